/*
 * Shows the saved gestures from MainActivity.gestureLibrary as a list inside a dragger panel
 * placed on the left with slide-dragging turned off, or a placeholder text when there are none.
 * dismissGestureList closes the panel.
 */
package com.quavinex.neolauncher;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.ppamorim.dragger.DraggerActivity;
import com.github.ppamorim.dragger.DraggerPosition;

public class AppGestureListActivity extends DraggerActivity {

    private RecyclerView gestureRecycler ;
    private AppGestureAdapter gestureAdapter;

    public void dismissGestureList(View view){
        getDraggerView().closeActivity();
    }

    @Override
    public void onCreate(Bundle savedInstance){
        // The title is set before super.onCreate and the layout after it.
        setTitle("Saved Gestures");
        super.onCreate(savedInstance);
        setContentView(R.layout.apps_gesture_list);
        setSlideEnabled(false);
        setDraggerPosition(DraggerPosition.LEFT);
        getWindow().setStatusBarColor(ContextCompat.getColor(this,android.R.color.transparent));
        // The adapter is built before any view is chosen because its hasGestures answer decides
        // whether the list or the placeholder text is shown.
        gestureAdapter = new AppGestureAdapter(this,R.layout.single_app_saved_gesture,MainActivity.gestureLibrary);
        // The recycler is looked up and configured only in this branch, so gestureRecycler stays
        // null when there are no gestures.
        if(gestureAdapter.hasGestures()){
            findViewById(R.id.no_saved_gesture_text).setVisibility(View.GONE);
            gestureRecycler = findViewById(R.id.app_gestures_recyclerview);
            gestureRecycler.setItemAnimator(new DefaultItemAnimator());
            gestureRecycler.setLayoutManager(new LinearLayoutManager(this));
            gestureRecycler.setAdapter(gestureAdapter);
        }
        else
            findViewById(R.id.no_saved_gesture_text).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


}
