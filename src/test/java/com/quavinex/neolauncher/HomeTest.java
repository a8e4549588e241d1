/*
 * Robolectric tests of the home screen. They cover a double tap on the gesture overlay and the
 * timing of DoubleClickListener. They also cover the search bar, the colours taken from the
 * wallpaper, both boom menus, Back, and what happens on leaving while another app may be the home
 * app. Tests start MainActivity, act on views or call lifecycle methods directly, and read the
 * outcome from intents recorded by the shadow activity, static fields on MainActivity and pixels
 * drawn into bitmaps.
 */
package com.quavinex.neolauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.SimpleCircleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    /**
     * Columns 0 to 49 get left and columns 50 to 99 get right. With two flat halves, any colour
     * the launcher derives can only come from these two.
     */
    private static MainActivity withWallpaper(int left, int right) throws Exception {
        Bitmap wallpaper = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                wallpaper.setPixel(x, y, x < 50 ? left : right);
            }
        }
        TestHost.wallpaper(wallpaper);
        return TestHost.start(false).get();
    }

    /**
     * The view must already be laid out: a zero width or height makes createBitmap throw
     * IllegalArgumentException.
     */
    private static Bitmap draw(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Opens the boom menu and clicks its button of the index; returns what that started.
     */
    private static Intent boom(MainActivity main, int menu, int index) {
        // Buttons are looked up in the decor view after the click, and each boom menu is expected
        // to hold exactly four.
        main.findViewById(menu).performClick();
        List<BoomButton> buttons = TestHost.find(main.getWindow().getDecorView(), BoomButton.class);
        assertEquals(4, buttons.size());
        assertTrue(buttons.get(index) instanceof SimpleCircleButton);
        buttons.get(index).performClick();
        // Returns null if the click started no activity.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void doubleTapOnTheHomeScreenOffersWallpapers() throws Exception {
        MainActivity main = TestHost.start(false).get();
        View overlay = main.findViewById(R.id.main_gesture_overlay);
        // The first tap starts nothing. The second, right after it, starts a chooser titled Select
        // Wallpaper that wraps a set-wallpaper intent.
        overlay.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        overlay.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals("Select Wallpaper", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        assertEquals(Intent.ACTION_SET_WALLPAPER, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }

    @Test
    public void doubleClickIsTwoTapsWithin300MsAndSoIsAThird() throws Exception {
        // The trace gives "sdds". Click 1 has no earlier click, so it is single. Click 2 follows
        // at once, so it is double. Click 3 is within 300 ms of click 2, so it is double again
        // rather than resetting after a pair. After a 300 ms sleep, click 4 is single. Single
        // clicks fire at once instead of waiting to see if a second one follows.
        StringBuilder taps = new StringBuilder();
        DoubleClickListener listener = new DoubleClickListener() {
            public void onSingleClick(View v) {
                taps.append('s');
            }

            public void onDoubleClick(View v) {
                taps.append('d');
            }
        };
        // Neither override reads the view, so null is passed.
        listener.onClick(null);
        listener.onClick(null);
        listener.onClick(null);
        Thread.sleep(300);
        listener.onClick(null);
        assertEquals("sdds", taps.toString());
    }

    @Test
    public void openingTheSearchBarStartsTheSearchAppOrSaysWhatIsWrong() throws Exception {
        MainActivity main = TestHost.start(false).get();
        View bar = main.findViewById(R.id.main_search);
        EditText field = TestHost.find(bar, EditText.class).get(0);
        // Focusing the field does not keep focus. Instead it starts the search app named by this
        // package.
        field.requestFocus();
        assertFalse(field.hasFocus());
        assertEquals("com.google.android.googlequicksearchbox",
                shadowOf(main).getNextStartedActivity().getComponent().getPackageName());

        // With checkActivities on, starting an activity that nothing resolves throws. The same
        // focus then takes the error path: the bar stays visible and a generic message is shown.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        field.requestFocus();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(TestHost.shows(main.getWindow(), "Something went wrong."));

        // With no active network, the message names the missing connection instead.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        field.requestFocus();
        assertTrue(TestHost.shows(main.getWindow(), "No Internet connection."));
    }

    @Test
    public void wallpaperShowsGivesTheMenusItsColoursAndTheDrawersItBlurredAndDarker() throws Exception {
        // Colours for the two wallpaper halves. The right one is expected as primary and the left
        // one as accent.
        int darkVibrant = 0xFF080880, vibrant = 0xFFF82020;
        MainActivity main = withWallpaper(darkVibrant, vibrant);
        ImageView home = main.findViewById(R.id.wallpaper);
        // Pixel (99, 50) lies in the right half, so the home screen shows the wallpaper's own
        // colour there.
        assertEquals(vibrant, ((BitmapDrawable) home.getDrawable()).getBitmap().getPixel(99, 50));
        assertEquals(vibrant, MainActivity.primaryColor);
        assertEquals(darkVibrant, MainActivity.accentColor);
        View menu = main.findViewById(R.id.app_bmb);
        // The centre of the apps menu button is drawn in the accent colour.
        assertEquals(darkVibrant, draw(menu, menu.getWidth(), menu.getHeight()).getPixel(menu.getWidth() / 2, menu.getHeight() / 2));

        // The drawer background is drawn into its own 100 by 100 bitmap. Red sampled across row 50
        // at x 5, 50 and 95 must rise strictly and stay below full, so the halves are blended into
        // each other and darkened.
        MainActivity.appsDrawer.getLayout().getBackground().setBounds(0, 0, 100, 100);
        Bitmap background = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        MainActivity.appsDrawer.getLayout().getBackground().draw(new Canvas(background));
        int left = Color.red(background.getPixel(5, 50)), edge = Color.red(background.getPixel(50, 50));
        int right = Color.red(background.getPixel(95, 50));
        assertTrue(left < edge && edge < right && right < 0xFF);
    }

    @Test
    public void withoutVibrantColoursTheMutedOneAndLightAccentAreTaken() throws Exception {
        // A flat grey wallpaper has no vibrant colour. Primary falls back to the grey and the
        // accent to white.
        withWallpaper(0xFF808080, 0xFF808080);
        assertEquals(0xFF808080, MainActivity.primaryColor);
        assertEquals(Color.WHITE, MainActivity.accentColor);
    }

    @Test
    public void appsMenuOpensSettingsCameraAndMessages() throws Exception {
        MainActivity main = TestHost.start(false).get();
        // Indices 0 to 2 of the apps menu; index 3 is the gestures button, tested in GestureTest.
        assertEquals("android.settings.SETTINGS", boom(main, R.id.app_bmb, 0).getAction());
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", boom(main, R.id.app_bmb, 1).getAction());
        assertEquals("sms:", boom(main, R.id.app_bmb, 2).getDataString());
    }

    @Test
    public void contactsMenuOpensContactsNewContactDialerAndCallLogAndReloadsOnReturn() throws Exception {
        MainActivity main = TestHost.start(false).get();
        // Each entry is the intent's action, MIME type and data joined by spaces, with null where
        // the intent has none.
        String[] expected = {"android.intent.action.VIEW vnd.android.cursor.dir/contact null",
                "android.intent.action.INSERT vnd.android.cursor.dir/raw_contact null",
                "android.intent.action.DIAL null tel:", "android.intent.action.VIEW vnd.android.cursor.dir/calls null"};
        for (int i = 0; i < 4; i++) {
            // The flag is cleared before each button, so every button must set it by itself.
            MainActivity.returnedFromContactsApp = false;
            Intent intent = boom(main, R.id.contact_bmb, i);
            assertEquals(expected[i], intent.getAction() + " " + intent.getType() + " " + intent.getDataString());
            assertTrue(MainActivity.returnedFromContactsApp);
        }
    }

    @Test
    public void backClosesTheDrawersAndStaysHome() throws Exception {
        MainActivity main = TestHost.openDrawer(true);
        // Back with the apps drawer open closes it and leaves the activity running.
        main.onBackPressed();
        TestHost.settle();
        assertTrue(MainActivity.appsDrawer.isMenuClosed());
        assertFalse(main.isFinishing());
    }

    @Test
    public void leavingWhileAnotherAppIsHomeAsksForTheHomeAppAndRestarts() throws Exception {
        MainActivity main = TestHost.start(false).get();
        // No HOME preference is set yet, so leaving starts both a restart and a HOME chooser, and
        // the activity finishes.
        main.onUserLeaveHint();
        // the restart, then the HOME chooser (latest first)
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME) && chooser.getComponent() == null);
        assertTrue(main.isFinishing());
        PackageManager packages = main.getPackageManager();
        // FakeLauncherActivity's enabled state is found at its default afterwards.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                packages.getComponentEnabledSetting(new ComponentName(main, FakeLauncherActivity.class)));

        MainActivity home = TestHost.start(false).get();
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        // Once MainActivity is the preferred HOME activity, leaving starts nothing and the
        // activity keeps running.
        packages.addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_EMPTY, null, new ComponentName(home, MainActivity.class));
        home.onUserLeaveHint();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }
}
