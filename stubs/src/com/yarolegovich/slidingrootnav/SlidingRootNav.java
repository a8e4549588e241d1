package com.yarolegovich.slidingrootnav;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

/**
 * Stand-in for the sliding drawer: a layer over the activity's content that holds the menu. A drag
 * from the edge of its side slides the menu in (the home content shrinks towards its scale and
 * moves to the far side, where it stays in view above the menu and takes the touches on it), a drag
 * back slides it out; a locked drawer ignores drags. The listener hears when a drag starts and
 * when the drawer comes to rest, open or closed.
 */
public class SlidingRootNav extends FrameLayout {
    private final FrameLayout menu;
    private final View content;
    private final boolean left;
    private final float contentScale;
    private final DragStateListener listener;
    private final int edge, slop;
    private float progress, startProgress, downX, downY;
    private boolean dragging, locked;

    SlidingRootNav(Context context, View content, SlideGravity side, float contentScale, DragStateListener listener) {
        super(context);
        this.content = content;
        this.left = side == SlideGravity.LEFT;
        this.contentScale = contentScale;
        this.listener = listener;
        edge = (int) (24 * getResources().getDisplayMetrics().density);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        menu = new FrameLayout(context);
        addView(menu, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        apply(0f);
    }

    /**
     * The view group that holds the menu layout's views.
     */
    public ViewGroup getLayout() {
        return menu;
    }

    /**
     * Whether the drawer is closed.
     */
    public boolean isMenuClosed() {
        return progress == 0f;
    }

    /**
     * Closes the drawer, animated or at once.
     */
    public void closeMenu(boolean animated) {
        settle(0f, animated);
    }

    /**
     * Closes the drawer.
     */
    public void closeMenu() {
        settle(0f, true);
    }

    public void setMenuLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (dragging) {
            return drag(event);
        }
        if (isMenuClosed()) {
            // closed: only a drag from the edge of its side reaches the drawer
            boolean atEdge = left ? event.getX() < edge : event.getX() > getWidth() - edge;
            if (event.getActionMasked() != MotionEvent.ACTION_DOWN || locked || !atEdge) {
                return false;
            }
            downX = event.getX();
            startDrag();
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !locked) {
            float towardsSide = (event.getX() - downX) * (left ? -1 : 1);
            if (towardsSide > slop && towardsSide > Math.abs(event.getY() - downY)) {
                startDrag();
                return true;
            }
        }
        return false;
    }

    /**
     * The open menu keeps the touches that none of its views (nor the shrunk home screen) takes,
     * and a drag back on them closes it too.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        onInterceptTouchEvent(event);
        return true;
    }

    private void startDrag() {
        dragging = true;
        startProgress = progress;
        if (listener != null) {
            listener.onDragStart();
        }
    }

    private boolean drag(MotionEvent event) {
        float moved = (event.getX() - downX) / Math.max(1, getWidth()) * (left ? 1 : -1);
        apply(Math.max(0f, Math.min(1f, startProgress + moved)));
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            settle(progress > 0.5f ? 1f : 0f, true);
        }
        return true;
    }

    private void settle(float target, boolean animated) {
        if (progress == target && !dragging) {
            return;
        }
        dragging = false;
        if (!animated) {
            apply(target);
            rest();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(progress, target).setDuration(200);
        animator.addUpdateListener(animation -> apply((Float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rest();
            }
        });
        animator.start();
    }

    private void rest() {
        if (listener != null) {
            listener.onDragEnd(!isMenuClosed());
        }
    }

    private void apply(float value) {
        progress = value;
        menu.setVisibility(value == 0f ? INVISIBLE : VISIBLE);
        menu.setTranslationX((left ? -1 : 1) * getWidth() * (1 - value));
        float scale = 1 - (1 - contentScale) * value;
        content.setScaleX(scale);
        content.setScaleY(scale);
        content.setTranslationX((left ? 1 : -1) * getWidth() * (1 - scale) / 2);
        // below the content while not closed, so the shrunk home screen is drawn and touched first
        setTranslationZ(value == 0f ? 0f : -1f);
    }
}
