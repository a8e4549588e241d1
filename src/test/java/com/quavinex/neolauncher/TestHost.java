package com.quavinex.neolauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.yarolegovich.slidingrootnav.SlidingRootNav;

import dalvik.system.CloseGuard;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test support: puts host data in (apps, contacts, a wallpaper), starts the launcher as the
 * system does, waits for its background tasks and animations, and sends touches.
 */
final class TestHost {

    private TestHost() {
    }

    /**
     * Installs a launchable app with a label and the default icon.
     */
    static void app(String packageName, String label) {
        ApplicationInfo application = new ApplicationInfo();
        application.packageName = packageName;
        application.nonLocalizedLabel = label;
        application.icon = android.R.drawable.sym_def_app_icon;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = application;
        ShadowPackageManager packages = shadowOf(getApplication().getPackageManager());
        packages.installPackage(info);
        packages.setApplicationIcon(packageName, getApplication().getDrawable(android.R.drawable.sym_def_app_icon));
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".Main";
        activity.applicationInfo = application;
        activity.exported = true;
        ComponentName component = new ComponentName(packageName, activity.name);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addOrUpdateActivity(activity);
        packages.addIntentFilterForActivity(component, filter);
    }

    /**
     * Puts a contact into the contacts stand-in, with a number unless it is null; returns its id.
     */
    static long contact(String name, String number, int timesContacted, long lastTimeContacted, byte[] photo) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        values.put("times_contacted", timesContacted);
        values.put("last_time_contacted", lastTimeContacted);
        values.put("photo", photo);
        long id = Long.parseLong(getApplication().getContentResolver()
                .insert(ContactsContract.Contacts.CONTENT_URI, values).getLastPathSegment());
        if (number != null) {
            ContentValues phone = new ContentValues();
            phone.put("contact_id", id);
            phone.put("data1", number);
            getApplication().getContentResolver().insert(Uri.parse("content://com.android.contacts/data/phones"), phone);
        }
        return id;
    }

    static void wallpaper(Bitmap bitmap) throws Exception {
        WallpaperManager.getInstance(getApplication()).setBitmap(bitmap);
    }

    /**
     * Starts the launcher as the home screen, created, started and resumed in one go as the system
     * does, and lets its tasks run; unless firstRun, the intro was seen before.
     */
    static ActivityController<MainActivity> start(boolean firstRun) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().putBoolean("firstTime", !firstRun).commit();
        // the wallpaper task leaves its RenderScript allocations to the garbage collector; the
        // host's leak reports about them would bury the output
        CloseGuard.setEnabled(false);
        ReflectionHelpers.setStaticField(MainActivity.class, "installedAppCount", 0);
        ReflectionHelpers.setStaticField(MainActivity.class, "returnedFromContactsApp", false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                        .setComponent(new ComponentName(getApplication(), MainActivity.class))).setup();
        settle();
        return controller;
    }

    /**
     * Waits for the background tasks, the main thread and the animations, a few rounds, since
     * tasks start more tasks.
     */
    static void settle() throws InterruptedException {
        for (int round = 0; round < 4; round++) {
            awaitTasks();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /**
     * Waits for the background tasks queued so far, leaving what they hand to the main thread.
     */
    static void awaitTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
    }

    /**
     * Answers the launcher's pending request for the contacts and call permissions as the system
     * does once the user has chosen.
     */
    static void answerPermissions(Activity activity, boolean granted) {
        String[] names = {Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE};
        if (granted) {
            shadowOf(getApplication()).grantPermissions(names);
        }
        int result = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result, result});
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchActivityResult",
                ReflectionHelpers.ClassParameter.from(String.class, "@android:requestPermissions:"),
                ReflectionHelpers.ClassParameter.from(int.class, 100),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, answer),
                ReflectionHelpers.ClassParameter.from(String.class, null));
    }

    /**
     * Runs the main thread until the condition holds, for work that other threads hand back to it.
     */
    static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int tries = 0; tries < 250 && !condition.getAsBoolean(); tries++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /**
     * Starts the launcher and opens a drawer: the apps drawer, or the contacts drawer.
     */
    static MainActivity openDrawer(boolean apps) throws Exception {
        MainActivity main = start(false).get();
        drag(main.getWindow().getDecorView(), apps);
        return main;
    }

    /**
     * Opens a drawer and checks that while it is open the other drawer ignores drags and the main
     * search is hidden, and that a tap on the shrunk home screen beside it closes it and restores
     * both.
     */
    static void checkLocks(boolean apps) throws Exception {
        MainActivity main = openDrawer(apps);
        SlidingRootNav other = apps ? MainActivity.contactsDrawer : MainActivity.appsDrawer;
        View search = main.findViewById(R.id.main_search);
        assertEquals(View.INVISIBLE, search.getVisibility());
        drag(other, !apps);
        assertTrue(other.isMenuClosed());

        tapHome(main, apps);
        assertTrue((apps ? MainActivity.appsDrawer : MainActivity.contactsDrawer).isMenuClosed());
        assertEquals(View.VISIBLE, search.getVisibility());
        drag(other, !apps);
        assertFalse(other.isMenuClosed());
    }

    /**
     * A tap on the home screen, shrunk beside the open apps drawer, or the contacts drawer.
     */
    static void tapHome(Activity main, boolean apps) throws InterruptedException {
        View screen = main.getWindow().getDecorView();
        float x = screen.getWidth() * (apps ? 0.8f : 0.2f), y = screen.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /**
     * A drag across most of the view, halfway down, from its left edge or from its right edge.
     */
    static void drag(View view, boolean fromLeft) throws InterruptedException {
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f, fromX = fromLeft ? 2 : view.getWidth() - 2;
        float toX = fromLeft ? view.getWidth() * 0.8f : view.getWidth() * 0.2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, toX, y, 0));
        settle();
    }

    /**
     * A stroke through the points, as a finger draws it.
     */
    static void stroke(View overlay, float[][] points) throws InterruptedException {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            overlay.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 30, action, points[i][0], points[i][1], 0));
        }
        float[] last = points[points.length - 1];
        overlay.dispatchTouchEvent(MotionEvent.obtain(time, time + points.length * 30, MotionEvent.ACTION_UP, last[0], last[1], 0));
        settle();
    }

    /**
     * The first view of the type under the root that shows the text, or null.
     */
    static <T extends TextView> T withText(View root, Class<T> type, String text) {
        return find(root, type).stream().filter(view -> view.getText().toString().equals(text)).findFirst().orElse(null);
    }

    static boolean shows(Window window, String text) {
        return withText(window.getDecorView(), TextView.class, text) != null;
    }

    /**
     * The views of the given type under a view, in order.
     */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
