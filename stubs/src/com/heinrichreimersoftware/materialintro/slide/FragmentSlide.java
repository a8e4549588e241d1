package com.heinrichreimersoftware.materialintro.slide;

import android.app.Fragment;

/**
 * Stand-in for the intro library: a slide that shows a fragment in its colours.
 */
public class FragmentSlide {
    private final int background, backgroundDark;
    private final Fragment fragment;

    FragmentSlide(int background, int backgroundDark, Fragment fragment) {
        this.background = background;
        this.backgroundDark = backgroundDark;
        this.fragment = fragment;
    }

    /**
     * The background colour resource.
     */
    public int background() {
        return background;
    }

    /**
     * The dark colour resource, for the status bar.
     */
    public int backgroundDark() {
        return backgroundDark;
    }

    public Fragment fragment() {
        return fragment;
    }

    public static class Builder {
        private int background, backgroundDark;
        private Fragment fragment;

        /**
         * Background colour resource.
         */
        public Builder background(int background) {
            this.background = background;
            return this;
        }

        /**
         * Dark colour resource.
         */
        public Builder backgroundDark(int backgroundDark) {
            this.backgroundDark = backgroundDark;
            return this;
        }

        public Builder fragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public FragmentSlide build() {
            return new FragmentSlide(background, backgroundDark, fragment);
        }
    }
}
