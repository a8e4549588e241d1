package com.quavinex.neolauncher.intro;

import com.quavinex.neolauncher.R;

/**
 * Third intro slide: long-press an app to give it a gesture.
 */
public class ThirdIntroSlide extends FirstIntroSlide {

    public static ThirdIntroSlide newInstance() {
        return new ThirdIntroSlide();
    }

    @Override
    protected int layout() {
        return R.layout.third_intro_slide;
    }
}
