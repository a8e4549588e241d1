/*
 * Builds a round button that shows an image and a text inside the same circle. Builder.build goes
 * through buildTextInsideCircleButton to the private constructor, whose init inflates the layout,
 * copies the builder's values, sets up shadow, circle, text and image, and then fixes centerPoint;
 * applyImage runs only after that. The outer size adds shadowRadius and the shadow offset on both
 * sides of the diameter. toHighlighted and toNormal switch image and text together, guarded by
 * lastStateIsNormal.
 */
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;

import com.nightonke.boommenu.R;
import com.nightonke.boommenu.ButtonEnum;

import java.util.ArrayList;

/**
 * Button of type ButtonEnum.TextInsideCircle, with two views, image and text.
 */
public class TextInsideCircleButton extends BoomButton {

    private TextInsideCircleButton(Builder builder, Context context) {
        super(context);
        this.context = context;
        buttonEnum = ButtonEnum.TextInsideCircle;
        init(builder);
    }

    private void init(Builder builder) {
        LayoutInflater.from(context).inflate(R.layout.bmb_text_inside_circle_button, this, true);
        initAttrs(builder);
        // The shadow size is buttonRadius + shadowRadius when isRound is set, so buttonRadius=30
        // and shadowRadius=4 give 34; otherwise shadowCornerRadius is passed.
        if (isRound) initShadow(buttonRadius + shadowRadius);
        else initShadow(shadowCornerRadius);
        initCircleButton();
        // initText receives button here, whereas TextOutsideCircleButton passes layout.
        initText(button);
        initImage();
        // For example, buttonRadius=30, shadowRadius=4 and shadowOffsetX=shadowOffsetY=1 put
        // centerPoint at (35, 35), which is half of trueWidth() and trueHeight().
        centerPoint = new PointF(buttonRadius + shadowRadius + shadowOffsetX, buttonRadius + shadowRadius + shadowOffsetY);
    }

    private void initAttrs(Builder builder) {
        super.initAttrs(builder);
    }

    @Override
    public ButtonEnum type() {
        return ButtonEnum.TextInsideCircle;
    }

    @Override
    public ArrayList<View> goneViews() {
        ArrayList<View> result = new ArrayList<>();
        result.add(image);
        result.add(text);
        return result;
    }

    @Override
    public ArrayList<View> rotateViews() {
        ArrayList<View> result = new ArrayList<>();
        if (rotateImage) result.add(image);
        // Each view is listed only when its flag is set, so the list is empty when neither
        // rotateImage nor rotateText is true.
        if (rotateText) result.add(text);
        return result;
    }

    @Override
    public int trueWidth() {
        return buttonRadius * 2 + shadowRadius * 2 + shadowOffsetX * 2;
    }

    @Override
    public int trueHeight() {
        // For example, buttonRadius=40, shadowRadius=5, shadowOffsetY=2 gives 94.
        return buttonRadius * 2 + shadowRadius * 2 + shadowOffsetY * 2;
    }

    @Override
    public int contentWidth() {
        // Only the diameter counts here and the shadow is left out, so buttonRadius=40 gives 80
        // whatever shadowRadius is.
        return buttonRadius * 2;
    }

    @Override
    public int contentHeight() {
        return buttonRadius * 2;
    }

    @Override
    public void toHighlighted() {
        // lastStateIsNormal is cleared only here, and only after both toHighlightedImage() and
        // toHighlightedText() have run.
        if (lastStateIsNormal && ableToHighlight) {
            toHighlightedImage();
            toHighlightedText();
            lastStateIsNormal = false;
        }
    }

    @Override
    public void toNormal() {
        // Only a highlighted button is reset, so toNormal() on a normal button does nothing.
        if (!lastStateIsNormal) {
            toNormalImage();
            toNormalText();
            lastStateIsNormal = true;
        }
    }

    @Override
    public void setRotateAnchorPoints() {
        // For example, buttonRadius=40 and imageRect.left=20 give a pivot 20 pixels into the
        // image.
        image.setPivotX(buttonRadius - imageRect.left);
        image.setPivotY(buttonRadius - imageRect.top);
        // text pivots at the same distance buttonRadius as image, but it is shifted by textRect's
        // offset instead of imageRect's.
        text.setPivotX(buttonRadius - textRect.left);
        text.setPivotY(buttonRadius - textRect.top);
    }

    @Override
    public void setSelfScaleAnchorPoints() {
    }

    public static class Builder extends BoomButtonWithTextBuilder<Builder> {

        @Override
        public BoomButton build(Context context) {
            return buildTextInsideCircleButton(context);
        }

        public int getButtonRadius() {
            return buttonRadius;
        }

        public TextInsideCircleButton buildTextInsideCircleButton(Context context) {
            // applyImage gets the fully initialised button, since the constructor has already read
            // this builder.
            TextInsideCircleButton textInsideCircleButton = new TextInsideCircleButton(this, context);
            super.applyImage(textInsideCircleButton);
            return textInsideCircleButton;
        }

    }
}
