/*
 * Robolectric tests of the launcher's app gestures. They cover saving a gesture from an app's
 * long-press dialog, refusing one that matches another app's, updating and deleting it, launching
 * an app by drawing on the home screen, and the saved gestures list screen. Each test registers
 * two fake apps, seeds gestures straight into the file-backed GestureLibrary with save, then
 * drives views. Results are read from toasts, the latest dialog, started intents and a library
 * loaded afresh from the file.
 */
package com.quavinex.neolauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nightonke.boommenu.BoomButtons.BoomButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GestureTest {
    /**
     * Stroke shapes in overlay pixels, one {x, y} pair per point. ZIGZAG swings right, left and
     * right over four points, and LOOP is a ring of seven points ending near its start. SHORT is
     * three points on one diagonal about 78 px long, which both the dialog and the home screen are
     * expected to ignore.
     */
    private static final float[][] ZIGZAG = {{40, 40}, {160, 60}, {50, 120}, {170, 150}};
    private static final float[][] LOOP = {{100, 30}, {150, 60}, {160, 120}, {100, 160}, {45, 120}, {55, 60}, {95, 35}};
    private static final float[][] SHORT = {{40, 40}, {70, 70}, {95, 95}};

    /**
     * Clock and Maps get rows in the drawer to long-press, and saved gestures are named by these
     * package names. The refusal toast naming Clock relies on Clock being installed here.
     */
    @Before
    public void apps() {
        TestHost.app("org.example.clock", "Clock");
        TestHost.app("org.example.maps", "Maps");
    }

    /**
     * Loads the file named gestures in the app's files directory on every call, so checks see what
     * was last written rather than an earlier copy. Seeding and checking both go through this
     * file, so the assertions only hold if the launcher keeps its gestures there too.
     */
    private static GestureLibrary library() {
        GestureLibrary library = GestureLibraries.fromFile(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gestures"));
        library.load();
        return library;
    }

    /**
     * Saves the shape, its second point moved a little: drawn exactly alike, the library's cosine
     * of the two comes out a hair over 1 and its score NaN.
     */
    private static void save(String name, float[][] points) {
        ArrayList<GesturePoint> stroke = new ArrayList<>();
        for (int i = 0; i < points.length; i++) {
            // Points are 30 ms apart, and only index 1 is shifted. ZIGZAG's second point is
            // therefore stored at (166, 60), while the strokes the tests draw still pass through
            // (160, 60).
            stroke.add(new GesturePoint(points[i][0] + (i == 1 ? 6 : 0), points[i][1], i * 30));
        }
        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(stroke));
        GestureLibrary library = library();
        // Entries are keyed by package name. After a delete the tests expect getGestures on that
        // name to return null.
        library.addGesture(name, gesture);
        library.save();
    }

    /**
     * Whether the preview in the view, once loaded, draws its stroke in the colour of the resource.
     */
    private static boolean drawnIn(ImageView view, int colourRes) throws InterruptedException {
        // The preview may be set after the dialog or list is already showing, so this waits for a
        // drawable before casting it to BitmapDrawable.
        TestHost.until(() -> view.getDrawable() != null);
        Bitmap preview = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int colour = RuntimeEnvironment.getApplication().getColor(colourRes);
        // Returns on the first pixel that exactly equals the resource colour, so antialiased edges
        // don't matter as long as one stroke pixel is fully coloured. A blank or differently
        // tinted preview scans every pixel and yields false.
        for (int x = 0; x < preview.getWidth(); x++) {
            for (int y = 0; y < preview.getHeight(); y++) {
                if (preview.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches a Button by exact label anywhere under the dialog's decor view, so this also finds
     * buttons outside the dialog's content view.
     */
    private static Button button(Dialog dialog, String text) {
        return TestHost.withText(dialog.getWindow().getDecorView(), Button.class, text);
    }

    /**
     * Long-presses the app's row in the open apps drawer.
     */
    private static Dialog longPress(String label) {
        ((View) TestHost.withText(MainActivity.appsDrawer.getLayout(), TextView.class, label).getParent()).performLongClick();
        // The dialog is read back as the most recently shown one, so any dialog opened later would
        // be returned instead.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * For an app with no gesture, the dialog shows its header and both action buttons, and the
     * drawing overlay is visible straight away. SHORT opens nothing. ZIGZAG followed by Yes stores
     * exactly one entry and swaps the overlay for the saved preview.
     */
    @Test
    public void longPressDialogSavesANewGestureButNotAShortStroke() throws Exception {
        TestHost.openDrawer(true);
        Dialog dialog = longPress("Clock");
        assertTrue(TestHost.shows(dialog.getWindow(), "Clock"));
        assertNotNull(button(dialog, "Uninstall"));
        assertNotNull(button(dialog, "App Info"));
        View overlay = dialog.findViewById(R.id.app_new_gesture_overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        TestHost.stroke(overlay, SHORT);
        // No confirmation dialog appeared, so the latest dialog is still the app's own.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        TestHost.stroke(overlay, ZIGZAG);
        // ZIGZAG opens a confirmation dialog on top of the app dialog, and Yes is clicked in that
        // one.
        button(ShadowDialog.getLatestDialog(), "Yes").performClick();
        assertEquals("Gesture Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, library().getGestures("org.example.clock").size());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.app_saved_gesture).getVisibility());
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void aGestureCloseToASavedOneIsRefusedWithItsOwner() throws Exception {
        // Clock's zigzag is saved under an installed package and the loop under a package with no
        // app. The two refusals therefore differ: the first toast names Clock's label, the second
        // falls back to "an application".
        save("org.example.clock", ZIGZAG);
        save("org.example.gone", LOOP);
        TestHost.openDrawer(true);
        Dialog dialog = longPress("Maps");
        // The drawn ZIGZAG is 6 px off the stored one at its second point and is still judged a
        // match for Clock's.
        TestHost.stroke(dialog.findViewById(R.id.app_new_gesture_overlay), ZIGZAG);
        assertEquals("Looks like this gesture is allocated for Clock. Try again.", ShadowToast.getTextOfLatestToast());
        TestHost.stroke(dialog.findViewById(R.id.app_new_gesture_overlay), LOOP);
        assertEquals("Looks like this gesture is allocated for an application. Try again.", ShadowToast.getTextOfLatestToast());
        // Neither refusal opened a confirmation dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        dialog.cancel();

        dialog = longPress("Clock");
        // Redrawing Clock's own shape as its update is refused with its own message. Across all
        // three attempts, nothing was stored under Maps.
        dialog.findViewById(R.id.update_gesture_button).performClick();
        TestHost.stroke(dialog.findViewById(R.id.app_new_gesture_overlay), ZIGZAG);
        assertEquals("New gesture should be different. Try again.", ShadowToast.getTextOfLatestToast());
        assertNull(library().getGestures("org.example.maps"));
    }

    @Test
    public void savedGestureDialogUpdatesDeletesUninstallsAndShowsInfo() throws Exception {
        save("org.example.clock", ZIGZAG);
        Activity main = TestHost.openDrawer(true);
        Dialog dialog = longPress("Clock");
        // With a gesture saved, the dialog opens on the preview drawn in primary_color and the
        // overlay is hidden. Update shows the overlay and Cancel hides it again.
        assertEquals("Saved Gesture : ", ((TextView) dialog.findViewById(R.id.current_gesture_label)).getText().toString());
        assertTrue(drawnIn(dialog.findViewById(R.id.app_saved_gesture), R.color.primary_color));
        View overlay = dialog.findViewById(R.id.app_new_gesture_overlay);
        assertEquals(View.GONE, overlay.getVisibility());
        dialog.findViewById(R.id.update_gesture_button).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        dialog.findViewById(R.id.cancel_gesture_button).performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        button(dialog, "Uninstall").performClick();
        // Uninstall and App Info each start an intent whose data is a package: URI for Clock. Each
        // intent is taken off the started-activity queue before the next action.
        Intent uninstall = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:org.example.clock", uninstall.getDataString());
        // A fresh dialog is long-pressed open for App Info and again for Delete Gesture.
        button(longPress("Clock"), "App Info").performClick();
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:org.example.clock", info.getDataString());

        dialog = longPress("Clock");
        // Deleting removes the package's entries and closes the dialog.
        button(dialog, "Delete Gesture").performClick();
        assertNull(library().getGestures("org.example.clock"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void drawingASavedGestureOnTheHomeScreenLaunchesItsApp() throws Exception {
        save("org.example.clock", ZIGZAG);
        save("org.example.maps", LOOP);
        MainActivity main = TestHost.start(false).get();
        View overlay = main.findViewById(R.id.main_gesture_overlay);
        // SHORT matches nothing, so nothing is launched.
        TestHost.stroke(overlay, SHORT);
        assertNull(shadowOf(main).getNextStartedActivity());
        // the stroke is a tap on the overlay too: two taps within 300 ms are a double tap
        Thread.sleep(300);
        // LOOP matches the Maps entry rather than Clock's zigzag, and Maps is started.
        TestHost.stroke(overlay, LOOP);
        assertEquals("org.example.maps", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void gestureMenuButtonOpensTheSavedGesturesOrSaysThereAreNone() throws Exception {
        MainActivity main = TestHost.start(false).get();
        // Index 3 of the apps boom menu is the gestures button. With an empty library it starts
        // nothing and shows a hint instead.
        main.findViewById(R.id.app_bmb).performClick();
        TestHost.find(main.getWindow().getDecorView(), BoomButton.class).get(3).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(TestHost.shows(main.getWindow(), "No Saved Gesture found. Long-press an app to add Gesture."));

        save("org.example.clock", ZIGZAG);
        // After seeding the file, loadGestures makes the activity reread it before the button is
        // tried again.
        main.loadGestures();
        main.findViewById(R.id.app_bmb).performClick();
        TestHost.find(main.getWindow().getDecorView(), BoomButton.class).get(3).performClick();
        assertEquals(AppGestureListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedGesturesScreenListsByNameDeletesAndCloses() throws Exception {
        // Maps is saved before Clock, yet Clock is expected first, so rows follow app labels
        // rather than save order.
        save("org.example.maps", LOOP);
        save("org.example.clock", ZIGZAG);
        TestHost.start(false);
        // The launcher is started first, then the list screen is set up directly rather than
        // reached through the menu.
        Activity screen = Robolectric.setupActivity(AppGestureListActivity.class);
        TestHost.settle();
        List<TextView> names = TestHost.find(screen.getWindow().getDecorView(), TextView.class).stream()
                .filter(view -> view.getId() == R.id.mini_app_name).collect(Collectors.toList());
        assertEquals(List.of("Clock", "Maps"), names.stream().map(view -> view.getText().toString()).collect(Collectors.toList()));
        View row = (View) names.get(0).getParent();
        // Row previews are drawn in primary_color_dark, unlike the dialog's primary_color.
        assertTrue(drawnIn(row.findViewById(R.id.app_gesture), R.color.primary_color_dark));
        assertEquals(View.GONE, screen.findViewById(R.id.no_saved_gesture_text).getVisibility());

        // Deleting from a row removes the entry, tints that row holo red light and shows a message
        // with the app's label.
        row.findViewById(R.id.gesture_delete).performClick();
        assertNull(library().getGestures("org.example.clock"));
        assertEquals(screen.getColor(android.R.color.holo_red_light), ((ColorDrawable) row.getBackground()).getColor());
        assertTrue(TestHost.shows(screen.getWindow(), "Clock's gesture deleted"));

        // The first Button on the screen closes it; after settling, the activity is finishing.
        TestHost.find(screen.getWindow().getDecorView(), Button.class).get(0).performClick();
        TestHost.settle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savedGesturesScreenWithoutGesturesSaysSo() throws Exception {
        TestHost.start(false);
        Activity screen = Robolectric.setupActivity(AppGestureListActivity.class);
        // With no gestures saved, the empty-state text is visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_saved_gesture_text).getVisibility());
    }
}
