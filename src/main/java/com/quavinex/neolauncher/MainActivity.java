/*
 * Runs a home screen: the wallpaper fills the background, a gesture overlay launches apps from
 * drawn shapes, a left drawer lists apps, a right drawer lists contacts, and a search bar starts
 * voice search. onCreate starts background work for gestures, the drawers and the wallpaper. The
 * drawer task's UI step injects both drawers, wires their lists and search views, and only then
 * starts the two tasks that fill each drawer's circle menu. The drawers, palette colours and
 * gesture library live in static fields that these tasks read, and several readers null-check them
 * first. The contact list is rebuilt from the contacts provider when permissions are granted, when
 * the call log changes, and on returning from a contacts screen.
 */
package com.quavinex.neolauncher;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.lapism.searchview.SearchView;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceAlignmentEnum;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomButtons.SimpleCircleButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.yarolegovich.slidingrootnav.SlideGravity;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;
import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The activity's own fields are written from background tasks and read on the UI thread. The
 * static fields belong to the class, so they keep the values a previous instance left for as long
 * as the process lives.
 */
public class MainActivity extends AppCompatActivity
{
    /**
     * Fills the apps drawer's circle menu with four buttons: system settings, camera, messaging
     * and the saved-gesture list. It needs appsDrawer to be injected already, which holds because
     * only applyDrawers starts it, after its injection has run.
     */
    private class AppMenuTask extends AsyncTask<Void, Void, Void>
    {
        protected Void doInBackground(Void... params)
        {
            buildAppMenu(params);
            return null;
        }

        protected void onPostExecute(Void result)
        {
            applyAppMenu(result);
        }

        /**
         * Creates the four button builders on the worker thread; each listener only starts
         * something when pressed. The button lookup is posted to the UI thread before this method
         * returns, so the main looper runs it ahead of onPostExecute and applyAppMenu finds
         * appMenuButton set.
         */
        protected Void buildAppMenu(Void... params)
        {
            // Each button icon gets 40 pixels of padding on every side, the same as the seven
            // other menu buttons.
            settingsItem = new SimpleCircleButton.Builder().normalImageRes(R.drawable.ic_settings_black_24dp).imagePadding(new Rect(40, 40, 40, 40)).listener(new OnBMClickListener()
            {
                public void onBoomButtonClick(int index)
                {
                    MainActivity.this.startActivity(new Intent("android.settings.SETTINGS"));
                }
            });
            cameraItem = new SimpleCircleButton.Builder().normalImageRes(R.drawable.ic_camera_black_24dp).imagePadding(new Rect(40, 40, 40, 40)).listener(new OnBMClickListener()
            {
                public void onBoomButtonClick(int index)
                {
                    MainActivity.this.startActivity(new Intent("android.media.action.STILL_IMAGE_CAMERA"));
                }
            });
            messageItem = new SimpleCircleButton.Builder().normalImageRes(R.drawable.ic_message_black_24dp).imagePadding(new Rect(40, 40, 40, 40)).listener(new OnBMClickListener()
            {
                public void onBoomButtonClick(int index)
                {
                    Intent messageIntent = new Intent("android.intent.action.VIEW");
                    // An sms: URI with no recipient opens the messaging app without a prefilled
                    // number.
                    messageIntent.setData(Uri.parse("sms:"));
                    MainActivity.this.startActivity(messageIntent);
                }
            });
            gestureItem = new SimpleCircleButton.Builder().normalImageRes(R.drawable.ic_gesture_black_24dp).imagePadding(new Rect(40, 40, 40, 40)).listener(new OnBMClickListener()
            {
                public void onBoomButtonClick(int index)
                {
                    // With no saved gestures, a hint is shown instead of the list screen.
                    if (!MainActivity.gestureLibrary.getGestureEntries().isEmpty()) {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, AppGestureListActivity.class));
                    } else {
                        Snackbar.make(MainActivity.this.rootLayout, "No Saved Gesture found. Long-press an app to add Gesture.", Snackbar.LENGTH_LONG).show();
                    }
                }
            });
            MainActivity.this.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    // View lookups must happen on the UI thread, so this is posted rather than run
                    // here.
                    appMenuButton = appsDrawer.getLayout().findViewById(R.id.app_bmb);
                }
            });
            return null;
        }

        /**
         * onPostExecute already runs on the UI thread, where runOnUiThread executes the block at
         * once. The piece layout and button layout both describe four places, matching the four
         * builders added here. The colour is whatever accentColor holds now; WallpaperTask later
         * repaints only the contacts menu button, not this one.
         */
        protected void applyAppMenu(Void result)
        {
            MainActivity.this.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    MainActivity.this.appMenuButton.setNormalColor(MainActivity.accentColor);
                    MainActivity.this.appMenuButton.setHighlightedColor(MainActivity.accentColor);
                    MainActivity.this.appMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_4_2);
                    MainActivity.this.appMenuButton.setButtonPlaceAlignmentEnum(ButtonPlaceAlignmentEnum.Center);
                    MainActivity.this.appMenuButton.setButtonEnum(ButtonEnum.SimpleCircle);
                    MainActivity.this.appMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_4_1);
                    MainActivity.this.appMenuButton.addBuilder(MainActivity.this.settingsItem);
                    MainActivity.this.appMenuButton.addBuilder(MainActivity.this.cameraItem);
                    MainActivity.this.appMenuButton.addBuilder(MainActivity.this.messageItem);
                    MainActivity.this.appMenuButton.addBuilder(MainActivity.this.gestureItem);
                }
            });
            super.onPostExecute(result);
        }
    }

    /**
     * Watches the call log, registered in onStart and removed in onStop, and rebuilds the
     * important-contacts list when calls change, since that list is drawn from contacts ordered by
     * last contact time and contact count.
     */
    private class CallLogObserver extends ContentObserver
    {
        public boolean deliverSelfNotifications()
        {
            // Returning true asks for callbacks even when this app itself caused the change.
            return true;
        }

        public CallLogObserver(Handler handler)
        {
            super(handler);
        }

        /**
         * onCreate builds the observer with a Handler made on the main thread, so this runs there
         * and may set the adapter directly.
         */
        public void onChange(boolean selfChange)
        {
            super.onChange(selfChange);
            // Without the contacts permission the provider refuses the query, and before the
            // drawers are built there is no list; it loads once granted, or when the drawer opens.
            if (ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED || MainActivity.this.contactList == null)
            {
                return;
            }
            // loadContacts replaces the contacts field with a new list, so a fresh adapter is made
            // around it; the old adapter still holds the previous list.
            MainActivity.this.loadContacts("Important", "30");
            MainActivity.this.contactAdapter = new ContactAdapter(MainActivity.this, MainActivity.this.contacts);
            MainActivity.this.contactList.setAdapter(MainActivity.this.contactAdapter);
        }
    }

    /**
     * Same two-step scheme as AppMenuTask, for the contacts drawer: builders for viewing contacts,
     * adding a contact, the dialer and the call log are made off the UI thread, then added to
     * contactMenuButton.
     */
    private class ContactMenuTask extends AsyncTask<Void, Void, Void>
    {
        protected Void doInBackground(Void... params)
        {
            buildContactMenu(params);
            return null;
        }

        protected void onPostExecute(Void result)
        {
            applyContactMenu(result);
        }

        protected Void buildContactMenu(Void... params)
        {
            viewContactsItem = new SimpleCircleButton.Builder().normalImageRes(R.drawable.ic_contacts_black_24dp).imagePadding(new Rect(40, 40, 40, 40)).listener(new OnBMClickListener()
            {
                public void onBoomButtonClick(int index)
                {
                    // Set before each contact-related screen starts, so onResume forces a contact
                    // reload when the user comes back and edits made there show up.
                    MainActivity.returnedFromContactsApp = true;
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // The contact directory MIME type asks for an app that shows the contact list.
                    intent.setType("vnd.android.cursor.dir/contact");
                    MainActivity.this.startActivity(intent);
                }
            });
            addContactItem = new SimpleCircleButton.Builder().normalImageRes(R.drawable.ic_add_circle_black_24dp).imagePadding(new Rect(40, 40, 40, 40)).listener(new OnBMClickListener()
            {
                public void onBoomButtonClick(int index)
                {
                    MainActivity.returnedFromContactsApp = true;
                    Intent intent = new Intent("android.intent.action.INSERT");
                    // Inserting with the raw_contact directory type opens an editor for a new
                    // contact.
                    intent.setType("vnd.android.cursor.dir/raw_contact");
                    MainActivity.this.startActivity(intent);
                }
            });
            dialerItem = new SimpleCircleButton.Builder().normalImageRes(R.drawable.ic_dialpad_black_24dp).imagePadding(new Rect(40, 40, 40, 40)).listener(new OnBMClickListener()
            {
                public void onBoomButtonClick(int index)
                {
                    MainActivity.returnedFromContactsApp = true;
                    Intent intent = new Intent("android.intent.action.DIAL");
                    // tel: with no number opens the dialer with nothing entered.
                    intent.setData(Uri.parse("tel:"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MainActivity.this.startActivity(intent);
                }
            });
            callLogItem = new SimpleCircleButton.Builder().normalImageRes(R.drawable.ic_communication_call).imagePadding(new Rect(40, 40, 40, 40)).listener(new OnBMClickListener()
            {
                public void onBoomButtonClick(int index)
                {
                    MainActivity.returnedFromContactsApp = true;
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // The calls directory type asks for a call log viewer.
                    intent.setType("vnd.android.cursor.dir/calls");
                    MainActivity.this.startActivity(intent);
                }
            });
            MainActivity.this.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    contactMenuButton = contactsDrawer.getLayout().findViewById(R.id.contact_bmb);
                }
            });
            return null;
        }

        protected void applyContactMenu(Void result)
        {
            MainActivity.this.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    MainActivity.this.contactMenuButton.setNormalColor(MainActivity.accentColor);
                    MainActivity.this.contactMenuButton.setHighlightedColor(MainActivity.accentColor);
                    MainActivity.this.contactMenuButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_4_2);
                    MainActivity.this.contactMenuButton.setButtonPlaceAlignmentEnum(ButtonPlaceAlignmentEnum.Center);
                    MainActivity.this.contactMenuButton.setButtonEnum(ButtonEnum.SimpleCircle);
                    MainActivity.this.contactMenuButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_4_1);
                    MainActivity.this.contactMenuButton.addBuilder(MainActivity.this.viewContactsItem);
                    MainActivity.this.contactMenuButton.addBuilder(MainActivity.this.addContactItem);
                    MainActivity.this.contactMenuButton.addBuilder(MainActivity.this.dialerItem);
                    MainActivity.this.contactMenuButton.addBuilder(MainActivity.this.callLogItem);
                }
            });
            super.onPostExecute(result);
        }
    }

    /**
     * Builds both side drawers. The builders are created in the background; the drawers and the
     * app adapter are built and wired in onPostExecute on the UI thread.
     */
    private class DrawerSetupTask extends AsyncTask<Void, Void, Void>
    {
        /**
         * Hold the builders between the worker step that configures them and the UI step that
         * injects them; both are null until buildDrawers runs.
         */
        private SlidingRootNavBuilder appsDrawerBuilder;
        private SlidingRootNavBuilder contactsDrawerBuilder;

        protected Void doInBackground(Void... params)
        {
            buildDrawers(params);
            return null;
        }

        protected void onPostExecute(Void result)
        {
            applyDrawers(result);
        }

        /**
         * Only configures builders and listeners; no drawer view exists until inject() is called
         * in applyDrawers.
         */
        protected Void buildDrawers(Void... params)
        {
            // Contacts slide in from the right; 0.4 is passed as the scale of the main view while
            // the menu is shown.
            this.contactsDrawerBuilder = new SlidingRootNavBuilder(MainActivity.this).withMenuLayout(R.layout.contacts_list).withGravity(SlideGravity.RIGHT).withRootViewScale(0.4f);
            this.contactsDrawerBuilder.addDragStateListener(new DragStateListener()
            {
                public void onDragStart()
                {
                    MainActivity.contactsDrawer.getLayout().requestLayout();
                }

                // While this drawer is open, the apps drawer gets setMenuLocked(true) and the main
                // search is hidden. Closing undoes both.
                public void onDragEnd(boolean opened)
                {
                    if (opened)
                    {
                        // refreshContacts(false) requests permissions if they are missing,
                        // otherwise loads only when no contact adapter exists yet.
                        MainActivity.this.refreshContacts(false);
                        MainActivity.this.mainSearch.setVisibility(View.INVISIBLE);
                        MainActivity.appsDrawer.setMenuLocked(true);
                        return;
                    }
                    // Closing clears the search focus and text so the next opening starts empty.
                    MainActivity.this.contactSearch.clearFocus();
                    MainActivity.this.contactSearch.setTextOnly("");
                    // getCurrentFocus is null when no view holds focus, and then there is no
                    // window token to hide a keyboard from.
                    View view = MainActivity.this.getCurrentFocus();
                    if (view != null)
                    {
                        ((InputMethodManager) MainActivity.this.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    MainActivity.appsDrawer.setMenuLocked(false);
                    MainActivity.this.mainSearch.setVisibility(View.VISIBLE);
                }
            });
            // Apps slide in from the left with the same scale.
            this.appsDrawerBuilder = new SlidingRootNavBuilder(MainActivity.this).withMenuLayout(R.layout.apps_list).withGravity(SlideGravity.LEFT).withRootViewScale(0.4f);
            this.appsDrawerBuilder.addDragStateListener(new DragStateListener()
            {
                public void onDragEnd(boolean opened)
                {
                    // Each drawer locks the other while it is open and unlocks it on close, so
                    // while one is open the other stays locked.
                    if (opened)
                    {
                        MainActivity.contactsDrawer.setMenuLocked(true);
                        MainActivity.this.mainSearch.setVisibility(View.INVISIBLE);
                        return;
                    }
                    MainActivity.contactsDrawer.setMenuLocked(false);
                    MainActivity.this.mainSearch.setVisibility(View.VISIBLE);
                }

                public void onDragStart()
                {
                }
            });
            return null;
        }

        /**
         * onPostExecute runs on the UI thread, where runOnUiThread executes the block immediately,
         * so both drawers and their lists exist before the two menu tasks below start.
         */
        protected void applyDrawers(Void result)
        {
            MainActivity.this.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    MainActivity.contactsDrawer = DrawerSetupTask.this.contactsDrawerBuilder.inject();
                    // contactList stays null until here; CallLogObserver skips its reload while it
                    // is null, and refreshContacts sets an adapter on it.
                    MainActivity.this.contactList = MainActivity.contactsDrawer.getLayout().findViewById(R.id.contact_list);
                    MainActivity.this.contactList.setItemAnimator(new DefaultItemAnimator());
                    MainActivity.this.contactList.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                    MainActivity.appsDrawer = DrawerSetupTask.this.appsDrawerBuilder.inject();
                    MainActivity.this.appsPicker = MainActivity.appsDrawer.getLayout().findViewById(R.id.apps_picker);
                    // Tells RecyclerView that item changes do not change the list's own size, so
                    // updates skip a full relayout.
                    MainActivity.this.appsPicker.setHasFixedSize(true);
                    // Keeps 30 off-screen app rows bound.
                    MainActivity.this.appsPicker.setItemViewCacheSize(30);
                    MainActivity.this.appsPicker.setPersistentDrawingCache(ViewGroup.PERSISTENT_ALL_CACHES);
                    MainActivity.this.appsPicker.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                    // The adapter receives the static gesture library that setupGestures loads on
                    // a worker thread started in onCreate.
                    MainActivity.this.appAdapter = new AppListAdapter(MainActivity.this, R.layout.single_app, MainActivity.gestureLibrary);
                    MainActivity.this.appsPicker.setAdapter(MainActivity.this.appAdapter);
                    MainActivity.this.setupContactSearch();
                    MainActivity.this.setupMainSearch();
                }
            });
            // An AsyncTask can execute only once, so a new instance is made; the constructor's
            // instance is still PENDING here and is replaced and started.
            if (MainActivity.this.contactMenuTask.getStatus() != Status.RUNNING)
            {
                MainActivity.this.contactMenuTask = new ContactMenuTask();
                MainActivity.this.contactMenuTask.execute();
            }
            if (MainActivity.this.appMenuTask.getStatus() != Status.RUNNING)
            {
                MainActivity.this.appMenuTask = new AppMenuTask();
                MainActivity.this.appMenuTask.execute();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Turns a drawn stroke into an app launch: the stroke is stored in currentGesture when it ends
     * and is then either cleared or matched by launchGestureApp.
     */
    private class GestureListener implements GestureOverlayView.OnGestureListener
    {
        public void onGestureStarted(GestureOverlayView overlay, MotionEvent event)
        {
            // Cleared at each start, so a cancelled stroke leaves no gesture behind.
            MainActivity.this.currentGesture = null;
        }

        public void onGesture(GestureOverlayView overlay, MotionEvent event)
        {
        }

        public void onGestureEnded(GestureOverlayView overlay, MotionEvent event)
        {
            MainActivity.this.currentGesture = overlay.getGesture();
            // Logs the stroke length, used as the tag, for tuning the 120 threshold below.
            Log.d(MainActivity.this.currentGesture.getLength() + "", "here");
            // short strokes are treated as taps, not gestures
            if (MainActivity.this.currentGesture.getLength() < 120.0f)
            {
                // clear(true) removes the drawn stroke with a fade.
                overlay.clear(true);
            }
            else
            {
                MainActivity.this.launchGestureApp();
            }
        }

        public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event)
        {
        }
    }

    /**
     * Reads the current wallpaper, derives the shared primaryColor and accentColor from its
     * palette, and builds a blurred, darkened copy as the drawers' background; the UI step then
     * applies them. onCreate and every onResume start a fresh run.
     */
    private class WallpaperTask extends AsyncTask<Void, Void, Void>
    {
        protected Void doInBackground(Void... params)
        {
            loadWallpaper(params);
            return null;
        }

        protected void onPostExecute(Void result)
        {
            applyWallpaper(result);
        }

        protected Void loadWallpaper(Void... params)
        {
            MainActivity.this.wallpaperManager = WallpaperManager.getInstance(MainActivity.this);
            MainActivity.this.wallpaper = MainActivity.this.wallpaperManager.getDrawable();
            // The cast expects getDrawable to return a BitmapDrawable; when its bitmap is null or
            // recycled, colours and the blurred copy keep their previous values.
            Bitmap bitmap = ((BitmapDrawable) MainActivity.this.wallpaper).getBitmap();
            if (!(bitmap == null || bitmap.isRecycled()))
            {
                Palette palette = Palette.from(bitmap).generate();
                // The palette answers with this colour where the wallpaper has no colour of a kind.
                int backgroundDark = MainActivity.this.getResources().getColor(android.R.color.background_dark);
                int primaryColorMuted = palette.getMutedColor(MainActivity.this.getResources().getColor(android.R.color.background_dark));
                int primaryColorVibrant = palette.getVibrantColor(MainActivity.this.getResources().getColor(android.R.color.background_dark));
                int primaryColorLight = palette.getLightVibrantColor(MainActivity.this.getResources().getColor(android.R.color.background_dark));
                int primaryColorDarkVibrant = palette.getDarkVibrantColor(MainActivity.this.getResources().getColor(android.R.color.background_dark));
                // primaryColor takes the first present swatch in the order vibrant, light vibrant,
                // dark vibrant, muted, falling back to holo red. Example: a wallpaper with no
                // vibrant swatch but a light vibrant one sets primaryColor to that light vibrant
                // colour. A swatch that equals background_dark exactly is treated as absent.
                if (primaryColorVibrant != backgroundDark)
                {
                    primaryColor = primaryColorVibrant;
                }
                else if (primaryColorLight != backgroundDark)
                {
                    primaryColor = primaryColorLight;
                }
                else if (primaryColorDarkVibrant != backgroundDark)
                {
                    primaryColor = primaryColorDarkVibrant;
                }
                else if (primaryColorMuted != backgroundDark)
                {
                    primaryColor = primaryColorMuted;
                }
                else
                {
                    primaryColor = MainActivity.this.getResources().getColor(android.R.color.holo_red_light);
                }
                // accentColor prefers dark vibrant, then light vibrant, then background_light,
                // chosen apart from primaryColor, so both can end up as the same swatch.
                if (primaryColorDarkVibrant != backgroundDark)
                {
                    accentColor = primaryColorDarkVibrant;
                }
                else if (primaryColorLight != backgroundDark)
                {
                    accentColor = primaryColorLight;
                }
                else
                {
                    accentColor = MainActivity.this.getResources().getColor(android.R.color.background_light);
                }
                // Radius 25 is the largest ScriptIntrinsicBlur accepts. The bitmap is read again
                // from the wallpaper drawable and blurred into a new bitmap.
                MainActivity.this.blurredWallpaper = new BitmapDrawable(MainActivity.this.blurBitmap(((BitmapDrawable) MainActivity.this.wallpaper).getBitmap(), 25, MainActivity.this.getBaseContext()));
                // MULTIPLY scales every channel by the filter colour's matching channel over 255,
                // so a dark colour darkens the whole blurred image.
                MainActivity.this.blurredWallpaper.setColorFilter(Color.parseColor("#322927"), PorterDuff.Mode.MULTIPLY);
            }
            return null;
        }

        /**
         * The task can finish before the drawers, search bar or contact menu button are set, hence
         * each null check; a part still missing keeps its defaults until a later resume runs this
         * task again.
         */
        protected void applyWallpaper(Void result)
        {
            MainActivity.this.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    ((ImageView) MainActivity.this.rootLayout.findViewById(R.id.wallpaper)).setImageDrawable(MainActivity.this.wallpaper);
                    if (MainActivity.this.contactMenuButton != null)
                    {
                        MainActivity.this.contactMenuButton.setNormalColor(MainActivity.accentColor);
                        MainActivity.this.contactMenuButton.setHighlightedColor(MainActivity.accentColor);
                    }
                    if (MainActivity.appsDrawer != null)
                    {
                        MainActivity.appsDrawer.getLayout().setBackground(MainActivity.this.blurredWallpaper);
                    }
                    if (MainActivity.contactsDrawer != null)
                    {
                        MainActivity.contactsDrawer.getLayout().setBackground(MainActivity.this.blurredWallpaper);
                    }
                    if (MainActivity.this.mainSearch != null)
                    {
                        // Brings the search bar back after startVoiceSearch hid it, since
                        // returning from the search screen resumes the activity and reruns this
                        // task.
                        MainActivity.this.mainSearch.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Both drawers are null until applyDrawers injects them.
     */
    public static SlidingRootNav appsDrawer;
    public static SlidingRootNav contactsDrawer;
    /**
     * Set by WallpaperTask from the wallpaper palette; 0 until its first run finishes.
     */
    public static int primaryColor;
    public static int accentColor;
    /**
     * Loaded from the gestures file by loadGestures and shared with the app adapter and the
     * gesture-list button.
     */
    public static GestureLibrary gestureLibrary;
    private AppListAdapter appAdapter;
    private BoomMenuButton appMenuButton;
    private AppMenuTask appMenuTask;
    private Gesture currentGesture;
    private Drawable blurredWallpaper;
    private BoomMenuButton contactMenuButton;
    private ContactMenuTask contactMenuTask;
    private RecyclerView contactList;
    private ContactAdapter contactAdapter;
    private SimpleCircleButton.Builder viewContactsItem, addContactItem, dialerItem, callLogItem, settingsItem, cameraItem, messageItem, gestureItem;
    private WallpaperManager wallpaperManager;
    private Drawable wallpaper;
    private DrawerSetupTask drawerSetupTask;
    private SearchView contactSearch, mainSearch;
    private IndexFastScrollRecyclerView appsPicker;
    public static boolean pendingRefresh = false;
    private CallLogObserver callLogObserver;
    private FrameLayout rootLayout;
    private GestureOverlayView gestureOverlay;
    private WallpaperTask wallpaperTask;
    /**
     * Launcher activity count from the last check in onResume; 0 means no count recorded yet.
     */
    private static int installedAppCount = 0;
    /**
     * Set by the contact menu buttons before they leave; onResume clears it and forces a contact
     * reload.
     */
    public static boolean returnedFromContactsApp = false;
    private File gesturesFile;

    private static final String[] contactProjection = {Phone._ID, Phone.LOOKUP_KEY, Phone.DISPLAY_NAME};
    /**
     * Request code for the intro activity, matched in onActivityResult.
     */
    private static int introRequestCode = 12345;

    /**
     * The order matters: onRequestPermissionsResult reads grantResults[0] as the contacts
     * permission and grantResults[1] as the phone permission.
     */
    private static String[] permissions = {"android.permission.READ_CONTACTS", "android.permission.CALL_PHONE"};

    private String fallbackLabel = "a";
    private String[] fallbackLabels = new String[]{fallbackLabel};
    /**
     * Replaced by a new list on every load, so each adapter holds the list that was current when
     * it was made.
     */
    ArrayList<AppInfo> contacts = new ArrayList<>();


    /**
     * Each task starts PENDING, so the status checks in onCreate, onResume and applyDrawers find a
     * non-null task that is not RUNNING and replace it with a fresh one.
     */
    public MainActivity()
    {
        this.wallpaperTask = new WallpaperTask();
        this.drawerSetupTask = new DrawerSetupTask();
        this.contactMenuTask = new ContactMenuTask();
        this.appMenuTask = new AppMenuTask();
    }

    /**
     * Copies pixel by pixel into an ARGB_8888 bitmap, the 4-byte format the U8_4 blur element
     * reads. The int array holds the whole image: a 1080 by 1920 wallpaper needs 2,073,600 ints,
     * about 8.3 MB.
     */
    private Bitmap copyToArgb(Bitmap src)
    {
        int[] pixels = new int[(src.getWidth() * src.getHeight())];
        src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Config.ARGB_8888);
        out.setPixels(pixels, 0, out.getWidth(), 0, 0, out.getWidth(), out.getHeight());
        return out;
    }

    /**
     * Blurs with radius range through RenderScript and returns a new ARGB_8888 bitmap of the same
     * size; the input is only read. If the copy fails, the original bitmap is used as input.
     */
    private Bitmap blurBitmap(Bitmap bitmap, int range, Context context)
    {
        try {
            bitmap = copyToArgb(bitmap);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        Bitmap finalBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, finalBitmap);
        theIntrinsic.setRadius(range);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // Moves the blurred pixels from the output allocation into finalBitmap; the allocations
        // are freed only after this.
        tmpOut.copyTo(finalBitmap);
        rs.destroy();
        return finalBitmap;
    }

    private void setupPlaceholder()
    {
    }

    /**
     * Makes the search bar act as a voice-search button: opening it closes it at once and, with a
     * connected network, starts the external search screen; offline, a snackbar is shown instead.
     * Both listeners return false.
     */
    private void setupMainSearch()
    {
        this.mainSearch = this.rootLayout.findViewById(R.id.main_search);
        this.mainSearch.setBackgroundColor(getResources().getColor(R.color.slighttransparent));
        this.mainSearch.hideKeyboard();
        this.mainSearch.setVoice(false);
        this.mainSearch.setOnOpenCloseListener(new SearchView.OnOpenCloseListener()
        {
            public boolean onClose()
            {
                return false;
            }

            public boolean onOpen()
            {
                ((InputMethodManager) MainActivity.this.getSystemService("input_method")).hideSoftInputFromWindow(MainActivity.this.getWindow().getCurrentFocus().getWindowToken(), 0);
                MainActivity.this.mainSearch.close(true);
                if (MainActivity.this.isNetworkAvailable())
                {
                    MainActivity.this.startVoiceSearch(MainActivity.this);
                }
                else
                {
                    Snackbar.make(MainActivity.this.rootLayout, "No Internet connection.", Snackbar.LENGTH_SHORT).show();
                }
                return false;
            }
        });
    }

    /**
     * True only when an active network exists and reports itself connected; no active network
     * counts as offline.
     */
    private boolean isNetworkAvailable()
    {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Runs on a worker thread from onCreate. It loads the gesture library first, so recognition
     * has entries to match, then adds the stroke listener and the click listener. A single tap
     * closes whichever drawer is open; a double tap opens a chooser of wallpaper pickers.
     */
    private void setupGestures() {
        loadGestures();
        this.gestureOverlay.addOnGestureListener(new MainActivity.GestureListener());
        this.gestureOverlay.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!MainActivity.appsDrawer.isMenuClosed()) {
                    MainActivity.appsDrawer.closeMenu(true);
                }

                if (!MainActivity.contactsDrawer.isMenuClosed()) {
                    MainActivity.contactsDrawer.closeMenu(true);
                }
            }

            @Override
            public void onDoubleClick(View v) {
                Intent setWallpaperIntent = new Intent("android.intent.action.SET_WALLPAPER");
                MainActivity.this.startActivity(Intent.createChooser(setWallpaperIntent, "Select Wallpaper"));
            }
        });
    }

    /**
     * Contact search has its own adapter that starts empty and is filled only through its filter,
     * so the drawer's contactList keeps its adapter. The list is hidden while the search is open
     * and shown again on close.
     */
    private void setupContactSearch()
    {
        this.contactSearch = contactsDrawer.getLayout().findViewById(R.id.contact_search);
        final ContactAdapter searchAdapter = new ContactAdapter(this, new ArrayList<AppInfo>());
        searchAdapter.setHasStableIds(true);
        this.contactSearch.setBackgroundColor(getResources().getColor(R.color.transparent));
        this.contactSearch.setTextColor(getResources().getColor(android.R.color.white));
        this.contactSearch.setAdapter(searchAdapter);
        this.contactSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            // queries shorter than three characters are replaced by a filter that matches nothing
            public boolean onQueryTextChange(String text) {
                if (text.length() < 3) {
                    searchAdapter.getFilter().filter("!@#$%^&*()");
                } else {
                    searchAdapter.getFilter().filter(text.toString());
                }
                return true;
            }

            public boolean onQueryTextSubmit(String text) {
                if (text.length() < 3) {
                    searchAdapter.getFilter().filter("!@#$%^&*()");
                } else {
                    searchAdapter.getFilter().filter(text.toString());
                }
                return true;
            }
        });
        this.contactSearch.setOnOpenCloseListener(new SearchView.OnOpenCloseListener()
        {
            public boolean onClose()
            {
                // Frees the apps drawer's drawing cache before the contact list is shown again.
                MainActivity.appsDrawer.getLayout().destroyDrawingCache();
                MainActivity.this.contactList.setVisibility(View.VISIBLE);
                return false;
            }

            public boolean onOpen()
            {
                // INVISIBLE, not GONE, so the list keeps its layout space while hidden.
                MainActivity.this.contactList.setVisibility(View.INVISIBLE);
                return false;
            }
        });
    }

    /**
     * Matches currentGesture against the library and launches the package whose gesture scores
     * highest above 2.0; prediction names are used as package names. Example: scores 1.5, 3.2 and
     * 2.7 for three packages pick the second; if no score exceeds 2.0, nothing starts.
     */
    private void launchGestureApp()
    {
        String result = "";
        double maxScore = -1.0d;
        ArrayList<Prediction> predictions = gestureLibrary.recognize(this.currentGesture);
        Log.d("" + gestureLibrary.getGestureEntries().size(), "there1");
        Iterator<Prediction> it = predictions.iterator();
        while (it.hasNext()) {
            Prediction prediction = it.next();
            Log.d("" + prediction.score, "there");
            if (prediction.score > 2.0d) {
                Log.println(Log.ASSERT, prediction.name + ":" + prediction.score, "qwerty");
                if (prediction.score > maxScore) {
                    maxScore = prediction.score;
                    result = prediction.name;
                }
            }
        }
        if (result!="") {
            // getLaunchIntentForPackage returns null for a package that is missing or has no
            // launcher activity, and then nothing starts.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(result);
            if (launchIntent != null) {
                startActivity(launchIntent);
            }
        }
    }

    /**
     * Asks the package manager for preferred activities matching a MAIN/HOME filter and returns
     * true if any belongs to this package, that is, if this launcher is the chosen default home.
     */
    private boolean isDefaultHome()
    {
        IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
        filter.addCategory("android.intent.category.HOME");
        List<IntentFilter> filters = new ArrayList<>();
        filters.add(filter);
        String packageName = getPackageName();
        List<ComponentName> activities = new ArrayList<>();
        getPackageManager().getPreferredActivities(filters, activities, null);
        for (ComponentName activity : activities)
        {
            if (packageName.equals(activity.getPackageName()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * preference picks the provider order: Recent by last contact, Frequent by times contacted,
     * Starred first, anything else by name. Important hands over to loadImportantContacts and
     * returns before limit is parsed. Only contacts with a phone number are kept, each with its
     * photo or a lettered circle as icon.
     */
    public void loadContacts(String preference, String limit)
    {
        ColorGenerator colors = ColorGenerator.MATERIAL;
        this.contacts = new ArrayList<>();
        Cursor cur = null;
        ContentResolver cr = getContentResolver();
        switch (preference)
        {
            case "Recent":
                cur = cr.query(Contacts.CONTENT_URI, null, null, null, "last_time_contacted DESC");
                break;
            case "Frequent":
                cur = cr.query(Contacts.CONTENT_URI, null, null, null, "times_contacted DESC");
                break;
            case "Starred":
                cur = cr.query(Contacts.CONTENT_URI, null, null, null, "starred DESC");
                break;
            case "Important":
                loadImportantContacts();
                return;
            default:
                cur = cr.query(Contacts.CONTENT_URI, null, null, null, "display_name ASC");
                break;
        }
        // limit must be a decimal string, since Integer.parseInt throws on anything else; it
        // bounds the total only in the background step.
        int loadTill = Integer.parseInt(limit);
        final Cursor cursor = cur;
        final Handler handler = new Handler();
        // Called on the UI thread, runOnUiThread runs this block at once; from another thread it
        // is posted and runs later.
        runOnUiThread(new Runnable()
        {
            // Counts contacts added; the background step keeps counting from where this step
            // stopped.
            int position = 0;

            public void run()
            {
                if (cursor.getCount() > 0)
                {
                    String id;
                    String name;
                    AppInfo info;
                    // the first few contacts are loaded at once, the rest in the background
                    while (cursor.moveToNext())
                    {
                        if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("has_phone_number"))) > 0)
                        {
                            id = cursor.getString(cursor.getColumnIndex("_id"));
                            name = cursor.getString(cursor.getColumnIndex("display_name"));
                            info = new AppInfo();
                            info.label = name;
                            // loadImportantContacts compares contactId to drop duplicates.
                            info.contactId = Long.parseLong(id);
                            // openContactPhotoInputStream returns null for a contact with no
                            // photo, which selects the lettered icon below.
                            InputStream photoStream = Contacts.openContactPhotoInputStream(MainActivity.this.getContentResolver(), ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(id)));
                            if (photoStream != null)
                            {
                                Bitmap bitmap = BitmapFactory.decodeStream(photoStream);
                                try
                                {
                                    photoStream.close();
                                }
                                catch (IOException e)
                                {
                                    e.printStackTrace();
                                }
                                RoundedBitmapDrawable roundedBitmap = RoundedBitmapDrawableFactory.create(MainActivity.this.getResources(), bitmap);
                                // A corner radius of half the width turns a square photo into a
                                // circle; a 96-pixel photo gets radius 48.
                                roundedBitmap.setCornerRadius(bitmap.getWidth() * 0.5f);
                                info.icon = roundedBitmap;
                            }
                            else
                            {
                                int color = colors.getRandomColor();
                                // The icon shows the name's first character on a random material
                                // colour, so a contact can get a different colour on each load.
                                info.icon = TextDrawable.builder().buildRound("" + name.charAt(0), color);
                            }
                            MainActivity.this.contacts.add(info);
                            this.position++;
                            // This step stops after nine contacts with numbers, whatever limit
                            // says. Example: of 20 rows, 12 with numbers, the first nine are kept
                            // and the cursor rests after the ninth.
                            if (MainActivity.this.contacts.size() == 9)
                            {
                                break;
                            }
                        }
                    }
                    // != compares references, so only a caller passing the literal "All" keeps the
                    // cursor open for the background step; any other preference closes it here. An
                    // empty cursor skips this branch and goes straight to the background step.
                    if (preference != "All")
                    {
                        cursor.close();
                        return;
                    }
                }
                // Continues from the cursor's current row on the shared AsyncTask executor,
                // appending to contacts and posting an insert notice for each to the handler made
                // on the calling thread. It stops once contacts reaches loadTill, for example 30,
                // and closes the cursor.
                AsyncTask.execute(new Runnable()
                {
                    public void run()
                    {
                        while (cursor.moveToNext())
                        {
                            if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("has_phone_number"))) <= 0)
                            {
                                continue;
                            }
                            String id = cursor.getString(cursor.getColumnIndex("_id"));
                            String name = cursor.getString(cursor.getColumnIndex("display_name"));
                            AppInfo info = new AppInfo();
                            info.label = name;
                            info.contactId = Long.parseLong(id);
                            InputStream photoStream = Contacts.openContactPhotoInputStream(MainActivity.this.getContentResolver(), ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(id)));
                            if (photoStream != null)
                            {
                                Bitmap bitmap = BitmapFactory.decodeStream(photoStream);
                                try
                                {
                                    photoStream.close();
                                }
                                catch (IOException e)
                                {
                                    e.printStackTrace();
                                }
                                RoundedBitmapDrawable roundedBitmap = RoundedBitmapDrawableFactory.create(MainActivity.this.getResources(), bitmap);
                                roundedBitmap.setCornerRadius(bitmap.getWidth() * 0.5f);
                                info.icon = roundedBitmap;
                            }
                            else
                            {
                                int color = colors.getRandomColor();
                                info.icon = TextDrawable.builder().buildRound("" + name.charAt(0), color);
                            }
                            MainActivity.this.contacts.add(info);
                            handler.post(new Runnable()
                            {
                                public void run()
                                {
                                    MainActivity.this.contactAdapter.notifyItemInserted(position);
                                }
                            });
                            position++;
                            if (MainActivity.this.contacts.size() == loadTill)
                            {
                                break;
                            }
                        }
                        cursor.close();
                    }
                });
            }
        });
    }

    /**
     * Starts a fixed search activity by explicit component name. The search bar is hidden first;
     * if the start throws, for example because that component is not installed, the bar is shown
     * again with a snackbar and false is returned.
     */
    public boolean startVoiceSearch(Context context)
    {
        boolean result = false;
        ComponentName cn = new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.apps.gsa.queryentry.QueryEntryActivity");
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setComponent(cn);
        // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            this.mainSearch.setVisibility(View.INVISIBLE);
            context.startActivity(intent);
            result = true;
        }
        catch (Throwable th)
        {
            this.mainSearch.setVisibility(View.VISIBLE);
            Snackbar.make(this.rootLayout, "Something went wrong.", Snackbar.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * On API 23 and above, missing either permission requests both under code 100 and loads
     * nothing now; onRequestPermissionsResult loads after a grant. Below 23 permissions come with
     * install, so only force and the adapter check decide. With force false, loading happens once,
     * while no adapter exists.
     */
    public void refreshContacts(boolean force)
    {
        if (Build.VERSION.SDK_INT >= 23 && (checkSelfPermission("android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED || checkSelfPermission("android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED))
        {
            requestPermissions(permissions, 100);
        }
        else if (force || this.contactAdapter == null)
        {
            loadContacts("Important", "30");
            this.contactAdapter = new ContactAdapter(this, this.contacts);
            // contactList must already be set by applyDrawers when this branch runs.
            this.contactList.setAdapter(this.contactAdapter);
        }
    }

    /**
     * Merges the most recently contacted and most contacted people into up to 30 contacts with
     * phone numbers, then sorts them by first letter. Both cursors are read in the block below,
     * which runs at once because its callers are on the UI thread, so the sort sees the filled
     * list.
     */
    public void loadImportantContacts()
    {
        ColorGenerator colors = ColorGenerator.MATERIAL;
        this.contacts = new ArrayList<>();
        ContentResolver cr = getContentResolver();
        ArrayList<Cursor> cursors = new ArrayList<>();
        // The first cursor orders by last contact time, the second by contact count.
        cursors.add(cr.query(Contacts.CONTENT_URI, null, null, null, "last_time_contacted DESC"));
        cursors.add(cr.query(Contacts.CONTENT_URI, null, null, null, "times_contacted DESC"));
        runOnUiThread(new Runnable()
        {
            int position = 0;

            public void run()
            {
                // every cursor may add up to 15 more contacts
                int cursorCount = 0;
                boolean alreadyListed;
                String id;
                String name;
                AppInfo info;
                for(Cursor cursor :  cursors){
                    cursorCount++;
                    if (cursor.getCount() > 0)
                    {
                        while (cursor.moveToNext())
                        {
                            if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("has_phone_number"))) > 0)
                            {
                                id = cursor.getString(cursor.getColumnIndex("_id"));
                                name = cursor.getString(cursor.getColumnIndex("display_name"));
                                info = new AppInfo();
                                info.label = name;
                                info.contactId = Long.parseLong(id);
                                InputStream photoStream = Contacts.openContactPhotoInputStream(MainActivity.this.getContentResolver(), ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(id)));
                                if (photoStream != null)
                                {
                                    Bitmap bitmap = BitmapFactory.decodeStream(photoStream);
                                    try
                                    {
                                        photoStream.close();
                                    }
                                    catch (IOException e)
                                    {
                                        e.printStackTrace();
                                    }
                                    RoundedBitmapDrawable roundedBitmap = RoundedBitmapDrawableFactory.create(MainActivity.this.getResources(), bitmap);
                                    roundedBitmap.setCornerRadius(bitmap.getWidth() * 0.5f);
                                    info.icon = roundedBitmap;
                                }
                                else
                                {
                                    int color = colors.getRandomColor();
                                    info.icon = TextDrawable.builder().buildRound("" + name.charAt(0), color);
                                }
                                // Duplicates are found by contact id, which is stored in
                                // contactId. A contact on both lists keeps its place from the
                                // recent list. The scan covers at most 30 entries.
                                alreadyListed=false;
                                for (AppInfo checkAppInfo : MainActivity.this.contacts){
                                    if (checkAppInfo.contactId == info.contactId){
                                        alreadyListed=true;
                                        break;
                                    }
                                }

                                if(!alreadyListed){
                                    MainActivity.this.contacts.add(info);
                                }

                                this.position=position+1;
                                // The bound grows with each cursor: the first stops at 15
                                // contacts, the second at 30 in total. Example: recent gives 15,
                                // the first 4 frequent rows are already listed and skipped, and
                                // reading goes on until 15 new ones bring the total to 30. If
                                // recent yields only 10, the second cursor may add up to 20.
                                if (MainActivity.this.contacts.size() == cursorCount * 15)
                                {
                                    break;
                                }
                            }
                        }
                    }
                    // Each cursor is closed after its pass, whether it broke early or ran out.
                    cursor.close();
                }
            }
        });
        // Orders by uppercased first letter only. Collections.sort is stable, so names sharing a
        // first letter keep their merged order: bob, Alice, Ben become Alice, bob, Ben.
        Collections.sort(this.contacts, new Comparator<AppInfo>()
        {
            public int compareInfos(AppInfo a, AppInfo b) {
                int res = 0;
                if (a.label.toUpperCase().charAt(0) > b.label.toUpperCase().charAt(0))
                {
                    res = 1;
                }
                else if (b.label.toUpperCase().charAt(0) > a.label.toUpperCase().charAt(0))
                {
                    res = -1;
                }
                return res;
            }
            @Override
            public int compare(AppInfo a, AppInfo b)
            {
                return compareInfos(a,b);
            }
        });
    }

    // Briefly enables a placeholder home activity so the system asks for the default launcher again.
    public static void refreshHomeLauncher(Context context)
    {
        PackageManager pm = context.getPackageManager();
        ComponentName cn = new ComponentName(context, FakeLauncherActivity.class);
        // DONT_KILL_APP keeps this process running.
        pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent selector = new Intent("android.intent.action.MAIN");
        selector.addCategory("android.intent.category.HOME");
        selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(selector);
        // The default state restores the manifest's as soon as the HOME intent has been sent.
        pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
    }

    /**
     * Makes sure the gestures file exists in app storage, then points the static library at it and
     * loads it; a failure to create the file is only logged, and loading still runs.
     */
    public void loadGestures() {
        try {
            this.gesturesFile = new File(getApplicationContext().getFilesDir(), "gestures");
            if (!this.gesturesFile.exists()) {
                this.gesturesFile.createNewFile();
            }
        } catch (Exception e) {
            Log.d(e.toString(), "lll");
        }
        gestureLibrary = GestureLibraries.fromFile(new File(getApplicationContext().getFilesDir(), "gestures"));
        gestureLibrary.load();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Contacts reload only when the intro finishes with RESULT_OK.
        if (requestCode == introRequestCode && resultCode == RESULT_OK)
        {
            refreshContacts(true);
        }
    }

    /**
     * super is not called, so back never finishes the launcher; it only calls closeMenu() on both drawers.
     */
    public void onBackPressed()
    {
        appsDrawer.closeMenu();
        contactsDrawer.closeMenu();
    }

    /**
     * Order matters: the layout is set before rootLayout and gestureOverlay are looked up, and
     * setupGestures runs only after the overlay is found. The intro check and gesture loading run
     * on the shared executor; the drawer and wallpaper tasks replace the PENDING instances from
     * the constructor. The call log observer is made here and registered in onStart.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AsyncTask.execute(new Runnable()
        {
            public void run()
            {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                // firstTime is written true right after the intro starts, so the intro is launched
                // only on the first run; commit writes synchronously, which this worker thread
                // allows.
                if (!preferences.getBoolean("firstTime", false))
                {
                    MainActivity.this.startActivityForResult(new Intent(MainActivity.this, MainIntroActivity.class), MainActivity.introRequestCode);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("firstTime", true);
                    editor.commit();
                }
            }
        });
        setContentView(R.layout.activity_main);
        this.rootLayout = findViewById(R.id.main_layout);
        this.gestureOverlay = findViewById(R.id.main_gesture_overlay);
        AsyncTask.execute(new Runnable()
        {
            public void run()
            {
                MainActivity.this.setupGestures();
            }
        });
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                // A transparent status bar lets the wallpaper show beneath it.
                MainActivity.this.getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, android.R.color.transparent));
            }
        });
        if (this.drawerSetupTask.getStatus() != Status.RUNNING)
        {
            this.drawerSetupTask = new DrawerSetupTask();
            this.drawerSetupTask.execute();
        }
        if (this.wallpaperTask.getStatus() != Status.RUNNING)
        {
            this.wallpaperTask = new WallpaperTask();
            this.wallpaperTask.execute();
        }
        this.callLogObserver = new CallLogObserver(new Handler());
        setupPlaceholder();
    }

    /**
     * Removes focus from the contact search whenever the activity is paused.
     */
    public void onPause()
    {
        super.onPause();
        if (contactsDrawer != null)
        {
            contactsDrawer.getLayout().findViewById(R.id.contact_search).clearFocus();
        }
    }

    /**
     * grantResults follows the requested order, READ_CONTACTS then CALL_PHONE. An empty array, as
     * for a cancelled request, counts as denied. On denial with the contacts drawer open, a
     * snackbar is shown and the drawer closes; on grant, the important contacts load into a new
     * adapter.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == 100)
        {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED)
            {
                if (!contactsDrawer.isMenuClosed())
                {
                    Snackbar.make(this.rootLayout, "Permissions needed", Snackbar.LENGTH_SHORT).show();
                    contactsDrawer.closeMenu();
                }
                Log.e("Permissions", "Access denied");
                return;
            }
            loadContacts("Important", "30");
            this.contactAdapter = new ContactAdapter(this, this.contacts);
            this.contactList.setAdapter(this.contactAdapter);
        }
    }

    /**
     * Each resume reloads the wallpaper colours, checks the launcher app count off the UI thread,
     * reloads contacts after a contacts screen, and empties the contact search text.
     */
    protected void onResume()
    {
        super.onResume();
        if (this.wallpaperTask.getStatus() != Status.RUNNING)
        {
            this.wallpaperTask = new WallpaperTask();
            this.wallpaperTask.execute();
        }
        if (this.appAdapter != null)
        {
            AsyncTask.execute(new Runnable()
            {
                public void run()
                {
                    // The count is captured from the first adapter, since the field is static and
                    // set here only while it is 0. After that, every resume compares it with the
                    // number of launcher activities and rebuilds the adapter on any difference,
                    // keeping the new count.
                    if (MainActivity.installedAppCount == 0)
                    {
                        MainActivity.installedAppCount = MainActivity.this.appAdapter.getItemCount();
                    }
                    Intent mainIntent = new Intent("android.intent.action.MAIN", null);
                    mainIntent.addCategory("android.intent.category.LAUNCHER");
                    // Counts every activity offering MAIN/LAUNCHER. Example: 50 recorded and 51
                    // after an install, so the count becomes 51 and the app list adapter is
                    // rebuilt on the UI thread.
                    int actualAppCount = MainActivity.this.getPackageManager().queryIntentActivities(mainIntent, 0).size();
                    if (MainActivity.installedAppCount != actualAppCount)
                    {
                        MainActivity.installedAppCount = actualAppCount;
                        MainActivity.this.runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                MainActivity.this.appAdapter = new AppListAdapter(MainActivity.this, R.layout.single_app, MainActivity.gestureLibrary);
                                MainActivity.this.appsPicker.setAdapter(MainActivity.this.appAdapter);
                                MainActivity.this.appsPicker.refreshDrawableState();
                            }
                        });
                    }
                }
            });
        }
        // contactList is null until applyDrawers runs, and the flag stays set until a resume finds
        // it present.
        if (this.contactList != null && returnedFromContactsApp)
        {
            returnedFromContactsApp = false;
            refreshContacts(true);
        }
        if (this.contactSearch != null)
        {
            this.contactSearch.setTextOnly("");
        }
    }

    /**
     * Registers for the call log URI and its descendants; the matching unregister is in onStop, so
     * changes are observed only while the activity is started.
     */
    public void onStart()
    {
        super.onStart();
        getApplicationContext().getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, this.callLogObserver);
    }

    public void onStop()
    {
        super.onStop();
        if (contactsDrawer != null)
        {
            contactsDrawer.getLayout().findViewById(R.id.contact_search).clearFocus();
        }
        getApplicationContext().getContentResolver().unregisterContentObserver(this.callLogObserver);
    }

    /**
     * Runs when the user leaves by navigation such as the home key. Both lists stop scrolling.
     * When this package is not the preferred home, the home chooser is triggered and this activity
     * is finished and started again from its own intent.
     */
    protected void onUserLeaveHint()
    {
        if (appsDrawer != null) {
            ((IndexFastScrollRecyclerView) appsDrawer.getLayout().findViewById(R.id.apps_picker)).stopScroll();
        }
        if (contactsDrawer != null) {
            ((RecyclerView) contactsDrawer.getLayout().findViewById(R.id.contact_list)).stopScroll();
        }
        if (!isDefaultHome()) {
            refreshHomeLauncher(this);
            Intent currentAppIntent = getIntent();
            finish();
            startActivity(currentAppIntent);
        }
    }
}
