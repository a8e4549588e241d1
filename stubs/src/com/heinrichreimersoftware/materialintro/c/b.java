package com.heinrichreimersoftware.materialintro.c;

import android.app.Fragment;

/**
 * Stand-in for the intro library: a slide that shows a fragment in its colours.
 */
public class b {
    private final int background, backgroundDark;
    private final Fragment fragment;

    b(int background, int backgroundDark, Fragment fragment) {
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

    public static class a {
        private int background, backgroundDark;
        private Fragment fragment;

        /**
         * Background colour resource.
         */
        public a a(int background) {
            this.background = background;
            return this;
        }

        /**
         * Dark colour resource.
         */
        public a b(int backgroundDark) {
            this.backgroundDark = backgroundDark;
            return this;
        }

        public a a(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public b a() {
            return new b(background, backgroundDark, fragment);
        }
    }
}
