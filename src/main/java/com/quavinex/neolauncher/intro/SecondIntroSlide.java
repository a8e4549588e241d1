/*
 * Supplies the second slide's layout to the inflation FirstIntroSlide performs in onCreateView,
 * and newInstance creates the slide.
 */
package com.quavinex.neolauncher.intro;

import com.quavinex.neolauncher.R;

/**
 * Second intro slide: the contacts drawer.
 */
public class SecondIntroSlide extends FirstIntroSlide {

    public static SecondIntroSlide newInstance() {
        return new SecondIntroSlide();
    }

    @Override
    protected int layout() {
        return R.layout.second_intro_slide;
    }
}
