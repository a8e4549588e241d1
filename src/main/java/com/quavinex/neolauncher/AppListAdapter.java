/*
 * Lists every launchable activity, sorted by display name, as RecyclerView rows with a label and
 * an icon, and exposes first-character sections for fast scrolling. The constructor runs loadApps
 * and then buildIndexMaps on the UI thread. loadApps fills the static apps list that getItemCount,
 * bindAppView and the section code all read, and it creates the tap and long-press GestureSaver
 * listeners that createAppHolder attaches to each row. getSections records where each section
 * starts in sectionStarts, which getPositionForSection then reads, so getSections must be called
 * first.
 */
package com.quavinex.neolauncher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.gesture.GestureLibrary;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> implements SectionIndexer
{

    final private Activity activity;
    /**
     * Static, so every adapter instance shares it; loadApps points it at the same list as apps.
     */
    private static List<ResolveInfo> sectionApps;
    private static List<ResolveInfo> apps;
    private final int layoutResId;
    /**
     * Maps a first character to a section index, built by buildSectionMap in first-seen order.
     */
    private HashMap<String, Integer> letterPositions;
    private GestureLibrary gestureLibrary;
    /**
     * Filled by getSections with the row index at which each header first appears.
     */
    private ArrayList<Integer> sectionStarts;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    /**
     * Inverse of letterIndexes, from 0..26 back to "#" or a letter.
     */
    private HashMap<Integer, String> indexLetters;
    private HashMap<String, Integer> letterIndexes;
    public static class AppViewHolder extends RecyclerView.ViewHolder
    {
        public TextView nameView;
        public ImageView iconView;

        public AppViewHolder(View customView)
        {
            super(customView);
            nameView = customView.findViewById(R.id.app_name);
            iconView = customView.findViewById(R.id.app_logo);
        }

    }

    public AppListAdapter(final Activity activity,int layoutResId,GestureLibrary gestureLibrary) {
        super();
        this.activity=activity;
        this.layoutResId=layoutResId;
        this.gestureLibrary=gestureLibrary;
        // Called on the UI thread, Activity.runOnUiThread runs this Runnable at once, so apps and
        // the listeners are ready before the count is asked; from another thread the Runnable is
        // only queued.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadApps();
                buildIndexMaps(); // called for loading the index of apps based on letters
            }
        });

    }

    /**
     * Walks sectionApps in sorted order and gives each new first character the next free index.
     */
    private HashMap<String, Integer> buildSectionMap() {
        HashMap<String, Integer> mapping = new LinkedHashMap<String, Integer>(); // linked to keep the order in which sections first appear

        // add to the sectionMap.
        for (int i = 0; i < sectionApps.size(); i++){
            String name = sectionApps.get(i).loadLabel(activity.getPackageManager()).toString();
            // The first character is upper-cased, so "alarm" and "Alarm" share the key "A".
            String letter = name.substring(0, 1).toUpperCase();

            if (!mapping.containsKey(letter)){ // If it contains this we have already dealt with it!
                if(Character.isLetter(letter.charAt(0))){
                    // A new letter takes the current map size as its index; labels 4K, Alarm,
                    // Browser give # 0, A 1, B 2.
                    mapping.put(letter, mapping.size());
                }else{
                    // A second non-letter start puts "#" again with the same value 0, which keeps
                    // its first position in the LinkedHashMap.
                    mapping.put("#", 0); // every non-letter start goes to the "#" section
                }
            }
        }

        return mapping;
    }


    /**
     * Inflates without attaching to parent, because RecyclerView adds the row itself; every row
     * shares the two listeners from loadApps, so loadApps must already have run.
     */
    public AppViewHolder createAppHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.single_app, parent,false);

        AppViewHolder appViewHolder = new AppViewHolder(customView);
        customView.setOnClickListener(clickListener);
        customView.setOnLongClickListener(longClickListener);
        return appViewHolder;
    }

    /**
     * Fixed table of "#" as 0 and A to Z as 1 to 26, independent of the loaded apps.
     */
    public void buildIndexMaps(){

        letterIndexes = new HashMap<>();
        letterIndexes.put("#", 0);
        letterIndexes.put("A", 1);
        letterIndexes.put("B", 2);
        letterIndexes.put("C", 3);
        letterIndexes.put("D", 4);
        letterIndexes.put("E", 5);
        letterIndexes.put("F", 6);
        letterIndexes.put("G", 7);
        letterIndexes.put("H", 8);
        letterIndexes.put("I", 9);
        letterIndexes.put("J", 10);
        letterIndexes.put("K", 11);
        letterIndexes.put("L", 12);
        letterIndexes.put("M", 13);
        letterIndexes.put("N", 14);
        letterIndexes.put("O", 15);
        letterIndexes.put("P", 16);
        letterIndexes.put("Q", 17);
        letterIndexes.put("R", 18);
        letterIndexes.put("S", 19);
        letterIndexes.put("T", 20);
        letterIndexes.put("U", 21);
        letterIndexes.put("V", 22);
        letterIndexes.put("W", 23);
        letterIndexes.put("X", 24);
        letterIndexes.put("Y", 25);
        letterIndexes.put("Z", 26);
        indexLetters = new HashMap<>();
        // The values are all distinct, so the inverse holds 27 entries; for example 3 maps back to
        // "C".
        for(Map.Entry<String,Integer> entry : letterIndexes.entrySet()){
           indexLetters.put(entry.getValue(),entry.getKey());
        }
    }

    /**
     * Asks the package manager for activities answering ACTION_MAIN with CATEGORY_LAUNCHER, the
     * set a home screen shows.
     */
    public void loadApps() {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = activity.getPackageManager();
        apps = pm.queryIntentActivities(intent, 0);
        // Sorting in place by display label gives rows and sections alphabetical order, and
        // buildSectionMap takes its indices from this order.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
        // Two separate GestureSaver objects are built over the same list, one for taps and one for
        // long presses.
        clickListener = new GestureSaver(apps,activity,gestureLibrary);
        longClickListener = new GestureSaver(apps,activity,gestureLibrary);
        // sectionApps must be set before buildSectionMap runs, because buildSectionMap reads it.
        sectionApps = apps;
        letterPositions = buildSectionMap();
    }

    public void bindAppView(final AppViewHolder holder, final int position){
        final String name = apps.get(position).loadLabel(this.activity.getPackageManager()).toString();
        // Labels over 25 characters keep the first 22 plus "..", so a 30-character label shows as
        // 24 characters; labels of 25 or fewer show whole.
        final String nameFinal = name.length() > 25 ? name.substring(0, 22) + ".." : name;

        holder.nameView.setText(nameFinal);
        // The row's package name is kept as the label view's tag, so code holding that view can
        // tell which app the row shows.
        holder.nameView.setTag(apps.get(position).activityInfo.packageName);
        PackageManager packageManager =  this.activity.getApplicationContext().getPackageManager();
        try{
            // position is final and captured by the Runnable, which looks up apps at that position
            // when it runs.
            this.activity.runOnUiThread(new  Runnable(){
                @Override
                public void run() {
                    try{
                        String packageName = apps.get(position).activityInfo.packageName;
                        // getApplicationInfo throws if the package is gone. The catch below then
                        // clears the icon, so a reused row shows no other app's icon.
                        Uri  imageUri = Uri.parse("android.resource://" + packageName + "/" + packageManager.getApplicationInfo(packageName, 0).icon);
                        // The icon resource URI is loaded by Picasso, scaled to 40 by 40 and
                        // center-cropped, into the holder's icon view.
                        Picasso.with(activity).load(imageUri).resize(40, 40).centerCrop().into(holder.iconView);
                    }catch (Exception e){
                        // the icon is cleared when it cannot be resolved
                        holder.iconView.setImageDrawable(null);
                    }
                }
            });
        }catch (Exception ex){
        }
    }

    @Override
    public int getItemCount() {
        // Reads the static apps list, so loadApps must have run before the RecyclerView asks for
        // the count.
        return apps.size();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAppHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        bindAppView(holder, position);
    }

    /**
     * Rebuilds the headers and sectionStarts on each call; labels 2048, Alarm, Apps, Browser give
     * headers #, A, B with starts 0, 1, 3.
     */
    @Override
    public Object[] getSections() {
        List<String> sectionHeaders = new ArrayList<String>(27);
        sectionStarts = new ArrayList<Integer>(27);
        int size = sectionApps.size();
        for (int i = 0; i < size; i++) {
            String app = sectionApps.get(i).loadLabel(activity.getPackageManager()).toString();
            String sectionHeaderName = String.valueOf(app.charAt(0)).toUpperCase();
            //check if it is a number
            if (sectionHeaderName.matches(".*\\d+.*")) {
                // A one-character header matches the digit pattern only when it is a digit;
                // another non-letter such as "@" stays as its own header.
                sectionHeaderName = "#";
            }
            // Only the first app with a given header records a start, so each start is the index
            // of that section's first row.
            if (!sectionHeaders.contains(sectionHeaderName)) {
                sectionHeaders.add(sectionHeaderName);
                sectionStarts.add(i);
            }

        }
        return sectionHeaders.toArray(new String[0]);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Reads sectionStarts from an earlier getSections call; sectionIndex must be below the
        // number of headers that call returned.
        return sectionStarts.get(sectionIndex);
    }


}
