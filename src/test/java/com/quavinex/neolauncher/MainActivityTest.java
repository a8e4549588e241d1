/*
 * Robolectric tests of how the launcher starts. The first checks that a set wallpaper is shown,
 * that both drawers hold their lists and that each boom menu opens with four buttons. The second
 * resumes the activity after its background tasks have run but while their results still wait on
 * the main thread, and expects no uncaught exception.
 */
package com.quavinex.neolauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.nightonke.boommenu.BoomButtons.BoomButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import host.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithWallpaperDrawersAndMenus() throws Exception {
        ContactsProvider.install();
        TestHost.app("org.example.clock", "Clock");
        Bitmap wallpaper = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.rgb(30, 90, 200));
        TestHost.wallpaper(wallpaper);
        // start(false) marks the intro as seen, creates, starts and resumes the activity, and
        // settles its tasks, so the drawers and their adapters exist before the checks below.
        MainActivity activity = TestHost.start(false).get();

        assertNotNull(((ImageView) activity.findViewById(R.id.wallpaper)).getDrawable());
        RecyclerView apps = MainActivity.appsDrawer.getLayout().findViewById(R.id.apps_picker);
        assertEquals(2, apps.getAdapter().getItemCount()); // the clock and the launcher itself
        assertNotNull(MainActivity.contactsDrawer.getLayout().findViewById(R.id.contact_list));
        for (int menu : new int[]{R.id.app_bmb, R.id.contact_bmb}) {
            // Counting before and after each click separates the buttons the current menu adds
            // from those a previous menu left in the decor view.
            int before = TestHost.find(activity.getWindow().getDecorView(), BoomButton.class).size();
            activity.findViewById(menu).performClick();
            assertEquals(before + 4, TestHost.find(activity.getWindow().getDecorView(), BoomButton.class).size());
        }
    }

    @Test
    public void resumingAfterTheDrawerTaskRanButBeforeItsResultCountsAppsWithoutFailing() throws Exception {
        // no app list yet, as when the process starts
        ReflectionHelpers.setStaticField(AppListAdapter.class, "apps", null);
        List<Throwable> failures = new ArrayList<>();
        // Failures on background task threads never reach JUnit, so this handler collects them for
        // the final assertion.
        Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> failures.add(failure));
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).create();
        for (int round = 0; round < 3; round++) {
            // Only the background queue is drained here, never the main looper, so the tasks'
            // results stay pending until resume.
            TestHost.awaitTasks();
        }
        launcher.start();
        // a call ends before the drawers are built
        ContactsProvider.install();
        // Without READ_CONTACTS, the provider's query throws a SecurityException.
        shadowOf(launcher.get()).grantPermissions("android.permission.READ_CONTACTS");
        ((ContentObserver) ReflectionHelpers.getField(launcher.get(), "callLogObserver")).onChange(false);
        launcher.resume();
        TestHost.settle();
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(List.of(), failures);
    }
}
