package com.quavinex.neolauncher.intro;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavinex.neolauncher.R;

/**
 * First intro slide: the apps drawer. The other slides extend it and only name their own layout.
 */
public class FirstIntroSlide extends Fragment {

    public static FirstIntroSlide newInstance() {
        return new FirstIntroSlide();
    }

    protected int layout() {
        return R.layout.first_intro_slide;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layout(), container, false);
    }
}
