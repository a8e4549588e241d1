package com.heinrichreimersoftware.materialintro.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.heinrichreimersoftware.materialintro.slide.FragmentSlide;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the intro library's activity: shows its slides one at a time, each in its colours,
 * with a next button that reads done on the last slide. Done finishes with RESULT_OK; back leaves
 * with RESULT_CANCELED, as any activity does.
 */
public class IntroActivity extends Activity {
    private final List<FragmentSlide> slides = new ArrayList<>();
    private FrameLayout page;
    private Button next;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = new FrameLayout(this);
        page.setId(android.R.id.custom);
        next = new Button(this);
        next.setOnClickListener(view -> {
            if (current < slides.size() - 1) {
                show(current + 1);
            } else {
                setResult(RESULT_OK);
                finish();
            }
        });
        page.addView(next, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setContentView(page);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (current < 0 && !slides.isEmpty()) {
            show(0);
        }
    }

    /**
     * Adds a slide.
     */
    public void addSlide(FragmentSlide slide) {
        slides.add(slide);
    }

    private void show(int index) {
        current = index;
        FragmentSlide slide = slides.get(index);
        page.setBackgroundColor(getColor(slide.background()));
        getWindow().setStatusBarColor(getColor(slide.backgroundDark()));
        getFragmentManager().beginTransaction().replace(page.getId(), slide.fragment()).commitNow();
        next.bringToFront();
        next.setText(index == slides.size() - 1 ? "Done" : "Next");
    }
}
