package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.R;

import java.util.ArrayList;

/**
 * Stand-in for the boom menu library's boom button, the base of the kinds in HamButton,
 * SimpleCircleButton, TextInsideCircleButton and TextOutsideCircleButton: a FrameLayout holding a shadow and a body (g_3) with an image (aN), a text (aO) and a sub text
 * (aP), sized and placed from its builder. The body is centred in the button and the shadow sits
 * under it, v larger and shifted by t and u. While pressed the body and its views take their
 * highlighted look (N), and their normal one again when let go (O).
 */
public abstract class BoomButton extends FrameLayout {
    private static final int NORMAL_COLOUR = 0xFF546E7A, HIGHLIGHTED_COLOUR = 0xFF263238;
    public PointF aQ;
    protected Context a_3;
    protected ButtonEnum p;
    /**
     * The body, and the layout that holds the text of a button with its text outside the circle.
     */
    protected ViewGroup g_3, aM;
    /**
     * Radius of a round body (h); width (i) and height (j) of a bar body.
     */
    protected int h, i, j;
    /**
     * Shadow offsets right (t) and down (u), shadow radius (v), shadow corner radius (w).
     */
    protected int t, u, v, w;
    /**
     * Half the side of the square that a button with its text outside the circle fills.
     */
    protected int az;
    /**
     * l: the body is round; m, n: the image and the text turn in while booming.
     */
    protected boolean l = true, m = true, n = true;
    /**
     * e_3: the views have their normal look; f_3: they may take the highlighted one.
     */
    protected boolean e_3 = true, f_3 = true;
    protected ImageView aN;
    protected TextView aO, aP;
    /**
     * Where the image (F) and the text (T) sit.
     */
    protected Rect F, T;
    private View shadow;
    private int textGravity, textSize;

    protected BoomButton(Context context) {
        super(context);
    }

    /**
     * Reads the builder's sizes and finds the views of the inflated layout.
     */
    protected void a(BoomButtonBuilder<?> builder) {
        h = builder.at;
        v = builder.k;
        u = builder.l;
        w = builder.n;
        t = builder.shadowOffsetX;
        F = new Rect(builder.u);
        shadow = findViewById(R.id.shadow);
        g_3 = findViewById(R.id.layout);
        aN = findViewById(R.id.image);
    }

    /**
     * The same for a button with text, with the text's place and look and a bar's size.
     */
    protected void a(BoomButtonWithTextBuilder<?> builder) {
        a((BoomButtonBuilder<?>) builder);
        T = new Rect(builder.I);
        textGravity = builder.M;
        textSize = builder.O;
        i = builder.au;
        j = builder.av;
    }

    /**
     * The square of a button with its text outside the circle: it holds the circle with its
     * shadow and the text; the text goes in the button itself.
     */
    protected void a() {
        aM = this;
        az = Math.max(h + v + Math.max(t, u), (Math.max(T.right, T.bottom) + 1) / 2);
    }

    /**
     * The shadow, with the given corner radius.
     */
    protected void a(int cornerRadius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(0x55000000);
        shape.setCornerRadius(cornerRadius);
        shadow.setBackground(shape);
        shadow.setLayoutParams(place(L() + 2 * v, M() + 2 * v, (J() - L()) / 2 - v + t, (K() - M()) / 2 - v + u));
    }

    /**
     * A round body.
     */
    protected void d() {
        body(GradientDrawable.OVAL);
    }

    /**
     * A bar body, its corners rounded as its shadow's.
     */
    protected void f() {
        body(GradientDrawable.RECTANGLE);
    }

    private void body(int shape) {
        StateListDrawable looks = new StateListDrawable();
        looks.addState(new int[]{android.R.attr.state_pressed}, fill(shape, HIGHLIGHTED_COLOUR));
        looks.addState(new int[0], fill(shape, NORMAL_COLOUR));
        g_3.setBackground(looks);
        g_3.setLayoutParams(place(L(), M(), (J() - L()) / 2, (K() - M()) / 2));
    }

    private GradientDrawable fill(int shape, int colour) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setCornerRadius(w);
        drawable.setColor(colour);
        return drawable;
    }

    /**
     * The image, at F in the body.
     */
    protected void b() {
        aN.setLayoutParams(place(F.width(), F.height(), F.left, F.top));
    }

    /**
     * The text, found in the given layout and put at T.
     */
    protected void a(ViewGroup layout) {
        aO = layout.findViewById(R.id.text);
        text(aO, T);
    }

    /**
     * The sub text, found in the given layout and put under the text, down to the body's bottom.
     */
    protected void b(ViewGroup layout) {
        aP = layout.findViewById(R.id.sub_text);
        text(aP, new Rect(T.left, T.bottom, T.right, M()));
    }

    private void text(TextView view, Rect rect) {
        view.setLayoutParams(place(rect.width(), rect.height(), rect.left, rect.top));
        view.setGravity(textGravity);
        view.setTextSize(textSize);
    }

    private static LayoutParams place(int width, int height, int left, int top) {
        LayoutParams params = new LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        return params;
    }

    /**
     * Normal (o) and highlighted (p) image.
     */
    protected void o() {
        aN.setAlpha(1f);
    }

    protected void p() {
        aN.setAlpha(0.6f);
    }

    /**
     * Normal (q) and highlighted (r) text.
     */
    protected void q() {
        aO.setTextColor(Color.WHITE);
    }

    protected void r() {
        aO.setTextColor(Color.LTGRAY);
    }

    /**
     * Normal (s) and highlighted (t) sub text.
     */
    protected void s() {
        aP.setTextColor(Color.WHITE);
    }

    protected void t() {
        aP.setTextColor(Color.LTGRAY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            N();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            O();
        }
        return super.onTouchEvent(event);
    }

    /**
     * The kind of the button.
     */
    public abstract ButtonEnum G();

    /**
     * The views that fade in while booming.
     */
    public abstract ArrayList<View> H();

    /**
     * The views that turn in while booming.
     */
    public abstract ArrayList<View> I();

    /**
     * Width and height of the whole button, shadow included.
     */
    public abstract int J();

    public abstract int K();

    /**
     * Width and height of the body.
     */
    public abstract int L();

    public abstract int M();

    /**
     * To the highlighted look.
     */
    public abstract void N();

    /**
     * Back to the normal look.
     */
    public abstract void O();

    /**
     * Sets the pivots the turning views turn around.
     */
    public abstract void P();

    /**
     * Sets any other anchor its kind needs before booming.
     */
    public abstract void Q();
}
