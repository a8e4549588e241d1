/*
 * Robolectric tests for the apps drawer: its sorted rows with cut names and icons, the letter
 * index beside the list, launching on tap, refreshing on resume, the lock between drawers and the
 * adapter's sections. Each test registers apps through TestHost and opens the drawer. It then
 * reads the visible rows back through rows() and names(), which gather the app_name TextViews of
 * MainActivity.appsDrawer's layout.
 */
package com.quavinex.neolauncher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.gesture.GestureLibraries;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppsDrawerTest {

    /**
     * Only TextViews with id app_name count, so the list has one entry per app row, in the order
     * TestHost.find returns them.
     */
    private static List<TextView> rows() {
        return TestHost.find(MainActivity.appsDrawer.getLayout(), TextView.class).stream()
                .filter(view -> view.getId() == R.id.app_name).collect(Collectors.toList());
    }

    private static List<String> names() {
        return rows().stream().map(view -> view.getText().toString()).collect(Collectors.toList());
    }

    @Test
    public void listsAppsByNameWithCutNamesAndIcons() throws Exception {
        TestHost.app("org.example.zebra", "Zebra Mail");
        TestHost.app("org.example.game", "2048");
        TestHost.app("org.example.notes", "Notes and lists for every day of the week");
        TestHost.app("org.example.calc", "Calculator");
        TestHost.openDrawer(true);

        // The third entry was not added by this test. The long label is cut to its first 22
        // characters plus two dots, and the digit label sorts first.
        assertEquals(List.of("2048", "Calculator", "NeoLauncher", "Notes and lists for ev..", "Zebra Mail"), names());
        // The row's parent holds the icon, and index 1 is the calculator row in the sorted list.
        ImageView calculator = ((View) rows().get(1).getParent()).findViewById(R.id.app_logo);
        assertEquals(40, calculator.getDrawable().getIntrinsicWidth());
        assertEquals(40, calculator.getDrawable().getIntrinsicHeight());
        // Index 2 is the entry the test did not register, and it still gets a drawable.
        assertNotNull(((View) rows().get(2).getParent()).<ImageView>findViewById(R.id.app_logo).getDrawable());
    }

    @Test
    public void touchingALetterOfTheIndexScrollsToItsFirstApp() throws Exception {
        for (String label : new String[]{"Alarm", "Atlas", "Books", "Camera", "Chess", "Docs", "Email",
                "Files", "Gallery", "Health", "Maps", "Music", "Photos", "Radio", "Weather"}) {
            TestHost.app("org.example." + label.toLowerCase(), label);
        }
        MainActivity main = TestHost.openDrawer(true);
        RecyclerView picker = main.findViewById(R.id.apps_picker);
        Object[] sections = ((AppListAdapter) picker.getAdapter()).getSections();
        int e = List.of(sections).indexOf("E");
        // The usable height is split evenly among the sections, so y lands in the middle of the
        // band for E, and x is 5 pixels inside the right edge.
        float step = (picker.getHeight() - picker.getPaddingTop() - picker.getPaddingBottom()) / (float) sections.length;
        float x = picker.getWidth() - 5, y = picker.getPaddingTop() + step * (e + 0.5f);
        long time = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
        TestHost.settle();

        View email = (View) rows().get(names().indexOf("Email")).getParent();
        // Scrolling to the section leaves the first E app flush with the top padding.
        assertEquals(picker.getPaddingTop(), email.getTop());
    }

    @Test
    public void tapLaunchesTheAppAndAnAppWithoutLaunchIntentDoesNothing() throws Exception {
        TestHost.app("org.example.clock", "Clock");
        TestHost.app("org.example.maps", "Maps");
        MainActivity main = TestHost.openDrawer(true);
        ((View) rows().get(names().indexOf("Clock")).getParent()).performClick();
        assertEquals("org.example.clock", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());

        // Disabling the app's activity component makes the second tap start nothing.
        RuntimeEnvironment.getApplication().getPackageManager().setComponentEnabledSetting(
                new ComponentName("org.example.maps", "org.example.maps.Main"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        ((View) rows().get(names().indexOf("Maps")).getParent()).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void appInstalledOrRemovedWhileAwayShowsOnResume() throws Exception {
        TestHost.app("org.example.clock", "Clock");
        ActivityController<MainActivity> launcher = TestHost.start(false);
        // The second app is installed while the activity is stopped, and only the resume that
        // follows shows it.
        launcher.pause().stop();
        TestHost.app("org.example.maps", "Maps");
        launcher.restart().start().resume();
        TestHost.settle();
        assertEquals(List.of("Clock", "Maps", "NeoLauncher"), names());
        launcher.pause().stop();
        // Both the activity and the package are removed, and after the next resume the list drops
        // back to one registered app plus the extra entry.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(
                new ComponentName("org.example.maps", "org.example.maps.Main"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("org.example.maps");
        launcher.restart().start().resume();
        TestHost.settle();
        assertEquals(List.of("Clock", "NeoLauncher"), names());
    }

    @Test
    public void openAppsDrawerLocksTheContactsDrawerAndHidesTheSearch() throws Exception {
        // The argument true selects the apps drawer, and ContactsTest calls the same check with
        // false.
        TestHost.checkLocks(true);
    }

    @Test
    public void sectionsPutDigitsUnderHashAndStartWhereTheirFirstAppIs() throws Exception {
        for (String label : new String[]{"ant", "2048", "_Tools", "Browser", "Alarm", "4 Pics"}) {
            // The hash of the label gives each app a distinct package name.
            TestHost.app("org.example.p" + Math.abs(label.hashCode()), label);
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gestures");
        AppListAdapter adapter = new AppListAdapter(Robolectric.setupActivity(android.app.Activity.class),
                R.layout.single_app, GestureLibraries.fromFile(file));

        // Sorted, the rows are _Tools, 2048, 4 Pics, Alarm, ant, Browser and the extra entry, so
        // each section's position is the index of its first row: # starts at 1 and A at 3. Since
        // ant comes before Browser, case is ignored.
        assertArrayEquals(new Object[]{"_", "#", "A", "B", "N"}, adapter.getSections());
        assertEquals(0, adapter.getPositionForSection(0));
        assertEquals(1, adapter.getPositionForSection(1));
        assertEquals(3, adapter.getPositionForSection(2));
        assertEquals(5, adapter.getPositionForSection(3));
        assertEquals(6, adapter.getPositionForSection(4));
    }
}
