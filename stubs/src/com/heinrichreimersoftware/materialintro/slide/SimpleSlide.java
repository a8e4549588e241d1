/*
 * build() packs the title, text and scroll flag into a Bundle, sets it as a new TextFragment's
 * arguments and passes the two colour resources to the FragmentSlide base. onCreateView reads
 * those three keys back to lay out a centred column with 32 dp of padding, a white 28 sp title and
 * white 16 sp text.
 */
package com.heinrichreimersoftware.materialintro.slide;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Stand-in for the intro library: a slide with a title and a text, shown by a small fragment.
 */
public class SimpleSlide extends FragmentSlide {

    private SimpleSlide(int background, int backgroundDark, Fragment fragment) {
        super(background, backgroundDark, fragment);
    }

    /**
     * Shows the title and, under it, the text (in a scrolling view when asked).
     */
    public static class TextFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = inflater.getContext();
            int padding = (int) (32 * context.getResources().getDisplayMetrics().density);
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER);
            column.setPadding(padding, padding, padding, padding);
            TextView title = new TextView(context);
            title.setText(getArguments().getCharSequence("title"));
            title.setTextSize(28);
            title.setTextColor(Color.WHITE);
            column.addView(title);
            TextView text = new TextView(context);
            text.setText(getArguments().getCharSequence("text"));
            text.setTextSize(16);
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
            if (getArguments().getBoolean("scrollable")) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(text);
                column.addView(scroll);
            } else {
                column.addView(text);
            }
            return column;
        }
    }

    public static class Builder {
        private CharSequence title, text;
        private int background, backgroundDark;
        private boolean scrollable;

        /**
         * Title.
         */
        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Text.
         */
        public Builder description(CharSequence text) {
            this.text = text;
            return this;
        }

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

        /**
         * Whether the text scrolls.
         */
        public Builder scrollable(boolean scrollable) {
            this.scrollable = scrollable;
            return this;
        }

        public SimpleSlide build() {
            Bundle arguments = new Bundle();
            arguments.putCharSequence("title", title);
            arguments.putCharSequence("text", text);
            arguments.putBoolean("scrollable", scrollable);
            TextFragment fragment = new TextFragment();
            fragment.setArguments(arguments);
            return new SimpleSlide(background, backgroundDark, fragment);
        }
    }
}
