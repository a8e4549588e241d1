/*
 * Handles taps and long presses on launcher app views and manages each app's recorded gesture in a
 * GestureLibrary keyed by package name. A tap finds the ResolveInfo whose package matches the tag
 * on the view's app_name child and launches that package. A long press opens a dialog with
 * uninstall and app-info actions, the saved gesture if there is one, and an overlay for drawing a
 * new gesture. Drawn strokes pass through GestureTrackerListener, which drops short ones and hands
 * the rest to recognizeGesture. recognizeGesture rejects any gesture scoring above 2.0 against a
 * stored entry; otherwise it offers to save it under selectedPackage. The dialog fields are set in
 * onLongClick and read by later callbacks, so those callbacks act on the app most recently
 * long-pressed.
 */
package com.quavinex.neolauncher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import info.hoang8f.widget.FButton;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GestureSaver implements View.OnClickListener,View.OnLongClickListener {
    private List<ResolveInfo> resolveInfos;
    private Context context;
    /**
     * dialog is the app dialog built in onLongClick. saveDialog exists only once a drawn gesture
     * has passed recognizeGesture.
     */
    private MaterialDialog dialog,saveDialog;
    private GestureLibrary gestureLibrary;
    /**
     * Set by onLongClick when the pressed view's tag matches a package. The save, delete,
     * uninstall and app-info callbacks all use it.
     */
    private String selectedPackage;
    /**
     * Cleared when a stroke starts and set when it ends, so recognizeGesture only sees a finished
     * stroke.
     */
    private Gesture drawnGesture;
    private TextView newGestureLabel;
    private FButton updateButton,cancelButton;
    private GestureOverlayView gestureOverlay;
    private ImageView savedGestureView;
    public GestureSaver(List<ResolveInfo> resolveInfos, Context context, GestureLibrary library) {
        this.resolveInfos = resolveInfos;
        this.context = context;
        this.gestureLibrary = library;
        // Loads the stored gestures first, so getSavedGesture and recognizeGesture see what is
        // already saved.
        loadGestures();
    }

    /**
     * Closes the app dialog and, if one was created, the save prompt, so neither stays on screen
     * once an action leaves the launcher.
     */
    private void cancelDialogs() {
        dialog.cancel();
        if(saveDialog!=null)
            saveDialog.cancel();
    }

    public void loadGestures()
    {
        gestureLibrary.load();
    }

    /**
     * Reloads from storage before removing, then saves, so the entry is dropped from the current
     * stored state.
     */
    public void deleteGesture(String packageName)
    {
        gestureLibrary.load();
        gestureLibrary.removeEntry(packageName);
        gestureLibrary.save();
    }

    public Gesture getSavedGesture(String packageName)
    {
        // Returns the first gesture stored for the package, or null when the library has none for
        // it.
        ArrayList<Gesture> gestures=gestureLibrary.getGestures(packageName);
        if(gestures!=null)
            return gestures.get(0);
        return null;
    }

    public void recognizeGesture()
    {
        if(drawnGesture!=null) {
            // Each prediction carries the name of a stored entry, which is a package name, and a
            // similarity score.
            ArrayList<Prediction> predictions = gestureLibrary.recognize(drawnGesture);
            boolean alreadyUsed = false;
            for (Prediction prediction : predictions) {
                // a close match means this gesture is already stored for some app
                if (prediction.score > 2.0) {
                    final PackageManager packageManager = context.getApplicationContext().getPackageManager();
                    ApplicationInfo applicationInfo = null;
                    try {
                        applicationInfo = packageManager.getApplicationInfo(prediction.name, 0);
                    } catch (final PackageManager.NameNotFoundException e) {

                    }
                    // Falls back to "an application" when the matching package is no longer
                    // installed.
                    final String appName = (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "an application");
                    // A close match with the app's own stored gesture asks for a different one
                    // rather than naming another app.
                    if (selectedPackage.equals(prediction.name)) {
                        Toast.makeText(context, "New gesture should be different. Try again.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Looks like this gesture is allocated for " + appName + ". Try again.", Toast.LENGTH_SHORT).show();
                    }
                    alreadyUsed = true;
                }
            }
            // The save prompt appears only if no prediction passed the threshold. "Retry" just
            // closes it, leaving the overlay for another try.
            if (!alreadyUsed) {
                saveDialog = new MaterialDialog.Builder(context)
                        .title("Save Gesture?")
                        .content("Do you want to save this gesture?")
                        .cancelable(true)
                        .positiveText("Yes")
                        .negativeText("Retry")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // The old entry is removed first, so the package holds only the
                                // new gesture, which getSavedGesture then finds at index 0.
                                gestureLibrary.removeEntry(selectedPackage);
                                gestureLibrary.addGesture("" + selectedPackage, drawnGesture);
                                gestureLibrary.save();
                                Toast.makeText(context, "Gesture Saved Successfully", Toast.LENGTH_SHORT).show();
                                // The saved gesture is drawn into a 30 by 30 preview with a
                                // 5-pixel inset, passed to Glide as PNG bytes, and the drawing
                                // controls are hidden.
                                Bitmap bitmap = drawnGesture.toBitmap(30, 30, 5, context.getResources().getColor(R.color.primary_color));
                                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
                                Glide.with(context).load(bs.toByteArray()).asBitmap().into(savedGestureView);
                                savedGestureView.setVisibility(View.VISIBLE);
                                gestureOverlay.setVisibility(View.GONE);
                                newGestureLabel.setVisibility(View.GONE);
                                updateButton.setVisibility(View.GONE);
                                if(cancelButton!=null)
                                    cancelButton.setVisibility(View.GONE);
                            }
                        })
                        .show();
            }
        }
    }
    @Override
    public void onClick(View view) {
        ResolveInfo info=null;
        for(ResolveInfo r:resolveInfos)
        {
            if(r.activityInfo.packageName==view.findViewById(R.id.app_name).getTag().toString())
            {
                info=r;
                break;
            }
        }
        String packageName = info.activityInfo.packageName;
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            context.startActivity(launch);
        }
    }
    @Override
    public boolean onLongClick(View view) {
        ResolveInfo info=null;
        Iterator<ResolveInfo> iterator=resolveInfos.iterator();
        while(true)
        {
            if(!iterator.hasNext())
            {
                info=null;
                break;
            }
            info=iterator.next();
            if(info.activityInfo.packageName==view.findViewById(R.id.app_name).getTag().toString())
            {
                selectedPackage=info.activityInfo.packageName;
                break;
            }
        }
        Drawable appIcon=null;
        // The icon is scaled to 75 by 75. If it is not a BitmapDrawable, the cast fails and the
        // dialog keeps the unscaled icon; if the package lookup fails, the dialog has no icon.
        try {
            appIcon = context.getPackageManager().getApplicationIcon(view.findViewById(R.id.app_name).getTag().toString());
            Bitmap bitmap=((BitmapDrawable)appIcon).getBitmap();
            appIcon = new BitmapDrawable(context.getResources(),Bitmap.createScaledBitmap(bitmap, 75, 75, true));
        } catch (Exception e) { }
        dialog = new MaterialDialog.Builder(context)
                .title(info.loadLabel(context.getPackageManager()))
                .cancelable(true)
                .customView(R.layout.app_gesture_window,true)
                .positiveText("Uninstall")
                .neutralText("App Info")
                .icon(appIcon).build();
        // Returns true for every key, so the dialog consumes all key presses; back cancels it.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogInterface.cancel();
                }
                return true;
            }
        });
        dialog.getBuilder().onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                try {
                    // Opens the app's details screen and falls back to the general app list when
                    // that screen cannot be found.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse("package:" + selectedPackage);
                    intent.setData(uri);
                    context.startActivity(intent);
                }
                catch (ActivityNotFoundException anfe)
                {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    context.startActivity(intent);
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.getBuilder().onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // The dialogs are cancelled before the uninstall prompt for selectedPackage is
                // started.
                Intent intent = new Intent(Intent.ACTION_DELETE);
                intent.setData(Uri.parse("package:" + selectedPackage));
                cancelDialogs();
                context.startActivity(intent);
            }
        });
        newGestureLabel=dialog.findViewById(R.id.new_gesture_label);
        newGestureLabel.setVisibility(View.VISIBLE);
        updateButton=dialog.findViewById(R.id.update_gesture_button);
        cancelButton=dialog.findViewById(R.id.cancel_gesture_button);
        // Reveals the drawing overlay. Every press adds another GestureTrackerListener, and the
        // cancel button removes all of them.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gestureOverlay.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                newGestureLabel.setVisibility(View.VISIBLE);
                updateButton.setVisibility(View.GONE);
                gestureOverlay.addOnGestureListener(new GestureTrackerListener());
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gestureOverlay.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                newGestureLabel.setVisibility(View.GONE);
                updateButton.setVisibility(View.VISIBLE);
                gestureOverlay.removeAllOnGestureListeners();
            }
        });
        gestureOverlay=dialog.findViewById(R.id.app_new_gesture_overlay);
        gestureOverlay.setDrawingCacheEnabled(true);
        savedGestureView=dialog.findViewById(R.id.app_saved_gesture);
        // With a saved gesture, the dialog shows it with an update button and a "Delete Gesture"
        // action. Without one, the overlay is shown at once so the user can draw the first
        // gesture.
        Gesture gesture=getSavedGesture(selectedPackage);
        if(gesture!=null)
        {
            ((TextView)dialog.findViewById(R.id.current_gesture_label)).setText("Saved Gesture : ");
            dialog.findViewById(R.id.current_gesture_label).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.app_saved_gesture).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.update_gesture_button).setVisibility(View.VISIBLE);
            newGestureLabel.setVisibility(View.GONE);
            dialog.getBuilder().negativeText("Delete Gesture");
            Bitmap bitmap = gesture.toBitmap(30, 30, 5, context.getResources().getColor(R.color.primary_color));
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bs);
            Glide.with(context).load(bs.toByteArray()).asBitmap().into(savedGestureView);
            dialog.getBuilder().onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // Deletes through deleteGesture, which reloads the library before removing and
                    // saving.
                    deleteGesture(selectedPackage);
                    Toast.makeText(context, "Gesture deleted.", Toast.LENGTH_SHORT).show();
                    cancelDialogs();
                }
            });
        }
        else {
            dialog.findViewById(R.id.new_gesture_label).setVisibility(View.VISIBLE);
            gestureOverlay.setVisibility(View.VISIBLE);
            gestureOverlay.addOnGestureListener(new GestureTrackerListener());
        }
        dialog.getBuilder().show();
        return true;
    }
    /**
     * Passes each finished stroke drawn on the overlay to recognizeGesture. Short strokes are
     * cleared first.
     */
    private class GestureTrackerListener implements GestureOverlayView.OnGestureListener {
        @Override
        public void onGestureStarted(GestureOverlayView gestureOverlayView, MotionEvent motionEvent) {
            drawnGesture=null;
        }

        @Override
        public void onGesture(GestureOverlayView gestureOverlayView, MotionEvent motionEvent) {

        }

        @Override
        public void onGestureEnded(GestureOverlayView gestureOverlayView, MotionEvent motionEvent) {
            drawnGesture = gestureOverlayView.getGesture();
            // strokes that are too short are discarded
            if (drawnGesture.getLength() < 120.0f) {
                gestureOverlayView.clear(true);
            } else {
                recognizeGesture();
            }
        }

        @Override
        public void onGestureCancelled(GestureOverlayView gestureOverlayView, MotionEvent motionEvent) {

        }
    }
}
