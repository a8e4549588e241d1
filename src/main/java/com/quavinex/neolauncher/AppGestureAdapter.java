/*
 * Lists the launcher apps that have a saved gesture in the given GestureLibrary. Each row shows
 * the app icon, a shortened label, a drawing of the stored gesture and a delete button. The
 * constructor runs loadApps on the UI thread. loadApps keeps the launcher activities whose package
 * name is a gesture entry key and sorts them by display name into the static list that
 * getItemCount and bindAppItem read. Deleting a row's gesture removes the entry and saves the
 * library, but the row is only tinted red, not taken out of the list.
 */
package com.quavinex.neolauncher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class AppGestureAdapter extends RecyclerView.Adapter {
    private final Activity activity;
    /**
     * Static, so every adapter instance shares these lists. After loadApps both refer to the same
     * filtered, sorted list.
     */
    private static List<ResolveInfo> launcherActivities;
    private static List<ResolveInfo> gestureActivities;
    private final int layoutResId;
    private GestureLibrary gestureLibrary;
    public AppGestureAdapter(final Activity activity, int layoutResId, GestureLibrary gestureLibrary) {
        this.activity = activity;
        this.layoutResId = layoutResId;
        this.gestureLibrary=gestureLibrary;
        // When the constructor is called on the UI thread, runOnUiThread runs loadApps at once, so
        // the list is filled before getItemCount can read it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadApps();
            }
        });
    }
    @Override
    public int getItemCount() {
        return launcherActivities.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAppHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAppItem((AppHolder) holder, position);
    }

    /**
     * Fills one row from the shared list. The label and the package tag are set straight away; the
     * icon, the gesture drawing and the delete handler are set inside a UI-thread runnable.
     */
    public void bindAppItem(final AppHolder holder, final int position) {
        String label=launcherActivities.get(position).loadLabel(activity.getPackageManager()).toString();
        // Long labels are cut: a 30-character label keeps its first 22 characters plus "..",
        // giving 24; labels of 25 characters or fewer are kept whole.
        if(label.length()>25)
            label= label.substring(0,22)+"..";
        // Final copy so the delete listener can use the shortened label in its snackbar text.
        final String labelCopy=label;
        final String appPackage=launcherActivities.get(position).activityInfo.packageName;
        holder.nameView.setText(label);
        holder.nameView.setTag(appPackage);
        final PackageManager packageManager = activity.getApplicationContext()
                .getPackageManager();

        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any exception here, for example a package that can no longer be found, is
                    // swallowed, and the row keeps no icon, no gesture drawing and no delete
                    // handler.
                    try {
                        final String packageName = launcherActivities.get(position).activityInfo.packageName;
                        // Builds an android.resource URI from the package name and its icon
                        // resource id, which Picasso then loads as a 50 by 50 centre crop.
                        Uri uri = Uri.parse("android.resource://" + packageName + "/" +
                                packageManager.getApplicationInfo(packageName, 0).icon
                        );
                        // The first gesture stored under the package name is drawn to a 50 by 50
                        // bitmap with a 5-pixel inset in the dark primary colour.
                        Gesture gesture=gestureLibrary.getGestures(appPackage).get(0);
                        Bitmap bitmap=gesture.toBitmap(50,50,5, activity.getResources().getColor(R.color.primary_color_dark));
                        ByteArrayOutputStream bs=new ByteArrayOutputStream();
                        // Compressed to PNG bytes so that Glide can load it from a byte array.
                        bitmap.compress(Bitmap.CompressFormat.PNG,100,bs);
                        Picasso.with(activity)
                                .load(uri)
                                .resize(50, 50)
                                .centerCrop()
                                .into(holder.logoView);
                        Glide.with(activity)
                                .load(bs.toByteArray())
                                .asBitmap()
                                .into(holder.gestureView);
                        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                holder.itemView.setBackgroundColor(activity.getResources().getColor(android.R.color.holo_red_light));
                                // The entry is removed before save so that the removal is what
                                // gets written to storage.
                                gestureLibrary.removeEntry(packageName);
                                Snackbar.make(activity.findViewById(R.id.main_gesture_list_layout), labelCopy+"'s gesture deleted", Snackbar.LENGTH_SHORT).show();
                                gestureLibrary.save();
                            }
                        });
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception ignored) {

        }
    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    public AppHolder createAppHolder(ViewGroup parent, int viewType) {
        LinearLayout appShell = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.single_app_saved_gesture_reveal_layout, parent, false);
        return new AppHolder(appShell);
    }
    /**
     * Queries every activity that answers MAIN with the LAUNCHER category, keeps those whose
     * package name is a gesture entry in the library, and sorts them by label.
     */
    public void loadApps()
    {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launcherActivities = activity.getPackageManager()
                .queryIntentActivities(mainIntent, 0);
        gestureActivities=new ArrayList<ResolveInfo>();
        // keep only launcher apps that have a saved gesture
        Set<String> gestureApps=gestureLibrary.getGestureEntries();
        for(int i=0;i<launcherActivities.size();i++)
        {
            if(gestureApps.contains(launcherActivities.get(i).activityInfo.packageName)) {
                gestureActivities.add(launcherActivities.get(i));
            }
        }
        launcherActivities=gestureActivities;
        Collections.sort(launcherActivities,
                new ResolveInfo.DisplayNameComparator(activity.getPackageManager()));
        gestureActivities=launcherActivities;
    }
    /**
     * Counts the library's entries, including entries whose package has no launcher activity and
     * so never shows in the list.
     */
    public boolean hasGestures()
    {
        return gestureLibrary.getGestureEntries().size()>0;
    }
    /**
     * Holds the four views of one row, looked up once from the inflated layout.
     */
    public static class AppHolder extends RecyclerView.ViewHolder {
        public ImageView logoView;
        public TextView nameView;
        public ImageView gestureView;
        public CircleButton deleteButton;
        public AppHolder(View appShell) {
            super(appShell);
            logoView = appShell.findViewById(R.id.mini_app_logo);
            nameView = appShell.findViewById(R.id.mini_app_name);
            gestureView= appShell.findViewById(R.id.app_gesture);
            deleteButton=appShell.findViewById(R.id.gesture_delete);
        }
    }
}
