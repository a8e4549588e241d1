/*
 * Drives one long scripted session instead of asserting. It fails only if a step throws, and its
 * output is the pictures and printed texts. The fixed 360 by 640 dp xhdpi configuration gives
 * every picture the same size. All steps share one MainActivity and its decor view, and later
 * steps depend on state left by earlier ones, such as the Clock gesture saved in the dialog that
 * the final list screen then shows.
 */
package com.quavinex.neolauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nightonke.boommenu.BoomButtons.BoomButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import host.ContactsProvider;

/**
 * The start: runs the launcher as its host would. It puts host data in (apps, contacts, a
 * wallpaper), launches MainActivity, walks the first-run intro to its end, then opens each drawer,
 * a boom menu, the gesture dialog and the saved gestures screen as a user would. For each screen it
 * writes a picture under target/screens and prints the texts on it. Run it with
 * mvn -q test -Dtest=LauncherStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherStart {

    @Test
    public void start() throws Exception {
        ContactsProvider.install();
        // One label starts with digits and the last is long, so the drawer picture covers both.
        String[][] apps = {{"com.example.calculator", "Calculator"}, {"com.example.camera", "Camera"},
                {"com.example.clock", "Clock"}, {"com.example.game", "2048"}, {"com.example.maps", "Maps"},
                {"com.example.notes", "Notes and lists for every day of the week"}};
        for (String[] app : apps) {
            TestHost.app(app[0], app[1]);
        }
        // A flat orange 96 px PNG becomes Alice's photo. The other contacts have none, and Dan has
        // no number.
        Bitmap photo = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(255, 160, 0));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Times count back from now: one hour for Alice, one day for Bob, ten minutes for Carla,
        // and now itself for Dan.
        long now = System.currentTimeMillis();
        TestHost.contact("Alice Martin", "+15550101", 12, now - 3_600_000, png.toByteArray());
        TestHost.contact("Bob Chen", "+15550102", 30, now - 86_400_000, null);
        TestHost.contact("Carla Diaz", "+15550103", 2, now - 600_000, null);
        TestHost.contact("Dan Okafor", null, 50, now, null);
        Bitmap wallpaper = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 1280; y++) {
            for (int x = 0; x < 720; x++) {
                // Checkerboard of 120 by 160 px tiles in two colours. For example, (0, 0) gives (0
                // + 0) % 2 = 0, the first colour, and (120, 0) gives 1, the second.
                wallpaper.setPixel(x, y, (x / 120 + y / 160) % 2 == 0 ? Color.rgb(25, 118, 210) : Color.rgb(0, 150, 136));
            }
        }
        TestHost.wallpaper(wallpaper);

        MainActivity main = TestHost.start(true).get();
        ShadowActivity.IntentForResult intro = shadowOf(main).getNextStartedActivityForResult();
        Activity introActivity = Robolectric.buildActivity(MainIntroActivity.class, intro.intent).setup().get();
        show("intro-first", introActivity.getWindow());
        Button next = TestHost.find(introActivity.getWindow().getDecorView(), Button.class).get(0);
        // Clicks the first button until the intro finishes, so the loop works for any number of
        // slides. The slide whose button reads Done is pictured before its final click.
        while (!introActivity.isFinishing()) {
            if (next.getText().toString().equals("Done")) {
                show("intro-last", introActivity.getWindow());
            }
            next.performClick();
        }
        // The intro's actual result code and data are handed back, then the permission request is
        // answered as granted.
        shadowOf(main).receiveResult(intro.intent, shadowOf(introActivity).getResultCode(),
                shadowOf(introActivity).getResultIntent());
        TestHost.answerPermissions(main, true);
        show("home", main.getWindow());

        View screen = main.getWindow().getDecorView();
        // Dragging with true opens the apps drawer; the later drag with false opens the contacts
        // drawer.
        TestHost.drag(screen, true);
        show("apps-drawer", main.getWindow());
        main.findViewById(R.id.app_bmb).performClick();
        TestHost.settle();
        show("apps-menu", main.getWindow());
        TestHost.find(screen, BoomButton.class).get(3).performClick();
        TestHost.settle();
        // May be null because no gesture is saved yet; in that case the button is tried again at
        // the end.
        Intent gestures = shadowOf(main).getNextStartedActivity();

        ((View) TestHost.withText(MainActivity.appsDrawer.getLayout(), TextView.class, "Clock").getParent()).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The same points as GestureTest's ZIGZAG, confirmed with Yes. The wait lets the saved
        // preview appear before the picture is taken.
        TestHost.stroke(dialog.findViewById(R.id.app_new_gesture_overlay), new float[][]{{40, 40}, {160, 60}, {50, 120}, {170, 150}});
        TestHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, "Yes").performClick();
        TestHost.until(() -> ((ImageView) dialog.findViewById(R.id.app_saved_gesture)).getDrawable() != null);
        show("gesture-dialog", dialog.getWindow());
        dialog.cancel();
        TestHost.tapHome(main, true);
        // The drawer's state after the tap is printed rather than asserted.
        System.out.println("tap on the shrunk home screen: apps drawer " + (MainActivity.appsDrawer.isMenuClosed() ? "closed" : "open"));

        TestHost.drag(screen, false);
        show("contacts-drawer", main.getWindow());

        // The gestures button is pressed again only when the first press started nothing, now that
        // Clock has a gesture.
        if (gestures == null) {
            main.findViewById(R.id.app_bmb).performClick();
            TestHost.settle();
            TestHost.find(screen, BoomButton.class).get(3).performClick();
            gestures = shadowOf(main).getNextStartedActivity();
        }
        Activity list = Robolectric.buildActivity(AppGestureListActivity.class, gestures).setup().get();
        TestHost.settle();
        // Waits for the first row's preview so the picture includes it.
        TestHost.until(() -> ((ImageView) list.findViewById(R.id.app_gesture)).getDrawable() != null);
        show("saved-gestures", list.getWindow());
    }

    /**
     * Writes the window as target/screens/NAME.png and prints the texts shown on it.
     */
    private static void show(String name, Window window) throws Exception {
        // Settles first so pending layout and posted work appear in the picture. The decor view
        // needs a non-zero size, or createBitmap throws.
        TestHost.settle();
        View root = window.getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens when absent; a picture with the same name is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        for (TextView view : TestHost.find(root, TextView.class)) {
            // Keeps only visible, non-empty texts with newlines flattened, so each screen prints
            // on one line.
            if (view.isShown() && view.getText().length() > 0) {
                texts.append(" | ").append(view.getText().toString().replace('\n', ' '));
            }
        }
        System.out.println(name + " (" + file + "):" + texts);
    }
}
