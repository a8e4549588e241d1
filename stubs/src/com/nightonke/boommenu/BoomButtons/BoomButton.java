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
 * SimpleCircleButton, TextInsideCircleButton and TextOutsideCircleButton: a FrameLayout holding a
 * shadow and a body (button) with an image, a text and a sub text, sized and placed from its
 * builder. The body is centred in the button and the shadow sits under it, shadowRadius larger
 * and shifted by shadowOffsetX and shadowOffsetY. While pressed the body and its views take their
 * highlighted look (toHighlighted), and their normal one again when let go (toNormal).
 */
public abstract class BoomButton extends FrameLayout {
    private static final int NORMAL_COLOUR = 0xFF546E7A, HIGHLIGHTED_COLOUR = 0xFF263238;
    public PointF centerPoint;
    protected Context context;
    protected ButtonEnum buttonEnum;
    /**
     * The body, and the layout that holds the text of a button with its text outside the circle.
     */
    protected ViewGroup button, layout;
    /**
     * Radius of a round body; width and height of a bar body.
     */
    protected int buttonRadius, buttonWidth, buttonHeight;
    /**
     * Shadow offsets right and down, shadow radius, shadow corner radius.
     */
    protected int shadowOffsetX, shadowOffsetY, shadowRadius, shadowCornerRadius;
    /**
     * Half the side of the square that a button with its text outside the circle fills.
     */
    protected int trueRadius;
    /**
     * isRound: the body is round; rotateImage, rotateText: the image and the text turn in while
     * booming.
     */
    protected boolean isRound = true, rotateImage = true, rotateText = true;
    /**
     * lastStateIsNormal: the views have their normal look; ableToHighlight: they may take the
     * highlighted one.
     */
    protected boolean lastStateIsNormal = true, ableToHighlight = true;
    protected ImageView image;
    protected TextView text, subText;
    /**
     * Where the image and the text sit.
     */
    protected Rect imageRect, textRect;
    private View shadow;
    private int textGravity, textSize;

    protected BoomButton(Context context) {
        super(context);
    }

    /**
     * Reads the builder's sizes and finds the views of the inflated layout.
     */
    protected void initAttrs(BoomButtonBuilder<?> builder) {
        buttonRadius = builder.buttonRadius;
        shadowRadius = builder.shadowRadius;
        shadowOffsetY = builder.shadowOffsetY;
        shadowCornerRadius = builder.shadowCornerRadius;
        shadowOffsetX = builder.shadowOffsetX;
        imageRect = new Rect(builder.imageRect);
        shadow = findViewById(R.id.shadow);
        button = findViewById(R.id.layout);
        image = findViewById(R.id.image);
    }

    /**
     * The same for a button with text, with the text's place and look and a bar's size.
     */
    protected void initAttrs(BoomButtonWithTextBuilder<?> builder) {
        initAttrs((BoomButtonBuilder<?>) builder);
        textRect = new Rect(builder.textRect);
        textGravity = builder.textGravity;
        textSize = builder.textSize;
        buttonWidth = builder.buttonWidth;
        buttonHeight = builder.buttonHeight;
    }

    /**
     * The square of a button with its text outside the circle: it holds the circle with its
     * shadow and the text; the text goes in the button itself.
     */
    protected void initTextOutsideCircleButtonLayout() {
        layout = this;
        trueRadius = Math.max(buttonRadius + shadowRadius + Math.max(shadowOffsetX, shadowOffsetY), (Math.max(textRect.right, textRect.bottom) + 1) / 2);
    }

    /**
     * The shadow, with the given corner radius.
     */
    protected void initShadow(int cornerRadius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(0x55000000);
        shape.setCornerRadius(cornerRadius);
        shadow.setBackground(shape);
        shadow.setLayoutParams(place(contentWidth() + 2 * shadowRadius, contentHeight() + 2 * shadowRadius, (trueWidth() - contentWidth()) / 2 - shadowRadius + shadowOffsetX, (trueHeight() - contentHeight()) / 2 - shadowRadius + shadowOffsetY));
    }

    /**
     * A round body.
     */
    protected void initCircleButton() {
        body(GradientDrawable.OVAL);
    }

    /**
     * A bar body, its corners rounded as its shadow's.
     */
    protected void initHamButton() {
        body(GradientDrawable.RECTANGLE);
    }

    private void body(int shape) {
        StateListDrawable looks = new StateListDrawable();
        looks.addState(new int[]{android.R.attr.state_pressed}, fill(shape, HIGHLIGHTED_COLOUR));
        looks.addState(new int[0], fill(shape, NORMAL_COLOUR));
        button.setBackground(looks);
        button.setLayoutParams(place(contentWidth(), contentHeight(), (trueWidth() - contentWidth()) / 2, (trueHeight() - contentHeight()) / 2));
    }

    private GradientDrawable fill(int shape, int colour) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setCornerRadius(shadowCornerRadius);
        drawable.setColor(colour);
        return drawable;
    }

    /**
     * The image, at imageRect in the body.
     */
    protected void initImage() {
        image.setLayoutParams(place(imageRect.width(), imageRect.height(), imageRect.left, imageRect.top));
    }

    /**
     * The text, found in the given layout and put at textRect.
     */
    protected void initText(ViewGroup parent) {
        text = parent.findViewById(R.id.text);
        text(text, textRect);
    }

    /**
     * The sub text, found in the given layout and put under the text, down to the body's bottom.
     */
    protected void initSubText(ViewGroup parent) {
        subText = parent.findViewById(R.id.sub_text);
        text(subText, new Rect(textRect.left, textRect.bottom, textRect.right, contentHeight()));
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
     * Normal and highlighted image.
     */
    protected void toNormalImage() {
        image.setAlpha(1f);
    }

    protected void toHighlightedImage() {
        image.setAlpha(0.6f);
    }

    /**
     * Normal and highlighted text.
     */
    protected void toNormalText() {
        text.setTextColor(Color.WHITE);
    }

    protected void toHighlightedText() {
        text.setTextColor(Color.LTGRAY);
    }

    /**
     * Normal and highlighted sub text.
     */
    protected void toNormalSubText() {
        subText.setTextColor(Color.WHITE);
    }

    protected void toHighlightedSubText() {
        subText.setTextColor(Color.LTGRAY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            toHighlighted();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            toNormal();
        }
        return super.onTouchEvent(event);
    }

    /**
     * The kind of the button.
     */
    public abstract ButtonEnum type();

    /**
     * The views that fade in while booming.
     */
    public abstract ArrayList<View> goneViews();

    /**
     * The views that turn in while booming.
     */
    public abstract ArrayList<View> rotateViews();

    /**
     * Width and height of the whole button, shadow included.
     */
    public abstract int trueWidth();

    public abstract int trueHeight();

    /**
     * Width and height of the body.
     */
    public abstract int contentWidth();

    public abstract int contentHeight();

    /**
     * To the highlighted look.
     */
    public abstract void toHighlighted();

    /**
     * Back to the normal look.
     */
    public abstract void toNormal();

    /**
     * Sets the pivots the turning views turn around.
     */
    public abstract void setRotateAnchorPoints();

    /**
     * Sets any other anchor its kind needs before booming.
     */
    public abstract void setSelfScaleAnchorPoints();
}
