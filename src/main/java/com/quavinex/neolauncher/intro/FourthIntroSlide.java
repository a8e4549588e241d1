package com.quavinex.neolauncher.intro;

import com.quavinex.neolauncher.R;

/**
 * Fourth intro slide: drawing a gesture on the home screen launches its app.
 */
public class FourthIntroSlide extends FirstIntroSlide {

    public static FourthIntroSlide newInstance() {
        return new FourthIntroSlide();
    }

    @Override
    protected int layout() {
        return R.layout.fourth_intro_slide;
    }
}
