package com.quavinex.neolauncher;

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

import dalvik.system.CloseGuard;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(packageName,
                RuntimeEnvironment.getApplication().getDrawable(android.R.drawable.sym_def_app_icon));
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".Main";
        activity.applicationInfo = application;
        activity.exported = true;
        ComponentName component = new ComponentName(packageName, activity.name);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(activity);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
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
        long id = Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(ContactsContract.Contacts.CONTENT_URI, values).getLastPathSegment());
        if (number != null) {
            ContentValues phone = new ContentValues();
            phone.put("contact_id", id);
            phone.put("data1", number);
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(Uri.parse("content://com.android.contacts/data/phones"), phone);
        }
        return id;
    }

    static void wallpaper(Bitmap bitmap) throws Exception {
        WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(bitmap);
    }

    /**
     * Starts the launcher as the home screen; unless firstRun, the intro was seen before. The
     * tasks that onCreate starts run before it resumes, as they do on a device.
     */
    static ActivityController<MainActivity> start(boolean firstRun) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("firstTime", !firstRun).commit();
        // the wallpaper task leaves its RenderScript allocations to the garbage collector; the
        // host's leak reports about them would bury the output
        CloseGuard.setEnabled(false);
        ReflectionHelpers.setStaticField(MainActivity.class, "installedAppCount", 0);
        ReflectionHelpers.setStaticField(MainActivity.class, "returnedFromContactsApp", false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                        .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class))).create();
        settle();
        controller.start().postCreate(null).resume().visible();
        settle();
        return controller;
    }

    /**
     * Waits for the background tasks, the main thread and the animations, a few rounds, since
     * tasks start more tasks.
     */
    static void settle() throws InterruptedException {
        for (int round = 0; round < 4; round++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /**
     * Answers the launcher's pending request for the contacts and call permissions as the system
     * does once the user has chosen.
     */
    static void answerPermissions(Activity activity, boolean granted) {
        String[] names = {Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE};
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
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
        for (int tries = 0; tries < 100 && !condition.getAsBoolean(); tries++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /**
     * A drag across the view, from one x to another, halfway down.
     */
    static void drag(View view, float fromX, float toX) throws InterruptedException {
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, toX, y, 0));
        settle();
    }

    /**
     * Whether a text view under the window shows the text.
     */
    static boolean shows(Window window, String text) {
        return find(window.getDecorView(), TextView.class).stream().anyMatch(view -> view.getText().toString().equals(text));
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
