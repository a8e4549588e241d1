/*
 * Builds a round button whose text may sit outside the circle, so its full extent is the square of
 * side trueRadius * 2 rather than the circle plus shadow. The Builder hands itself to the private
 * constructor, whose init copies the builder, lays out the text-outside container, sets the
 * shadow, circle, text and image, and centres centerPoint in that square before applyImage runs.
 * The Builder's content width and height grow past the diameter to cover textWidth and
 * textRect.bottom. toHighlighted and toNormal switch image and text together under the
 * lastStateIsNormal guard.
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
 * Button of type ButtonEnum.TextOutsideCircle. Its outer size comes from trueRadius rather than
 * from buttonRadius, shadowRadius, shadowOffsetX and shadowOffsetY.
 */
public class TextOutsideCircleButton extends BoomButton {

    private TextOutsideCircleButton(Builder builder, Context context) {
        super(context);
        this.context = context;
        buttonEnum = ButtonEnum.TextOutsideCircle;
        init(builder);
    }

    private void init(Builder builder) {
        LayoutInflater.from(context).inflate(R.layout.bmb_text_outside_circle_button, this, true);
        initAttrs(builder);
        // Unlike SimpleCircleButton and TextInsideCircleButton, initTextOutsideCircleButtonLayout()
        // runs here before the size call.
        initTextOutsideCircleButtonLayout();
        if (isRound) initShadow(buttonRadius + shadowRadius);
        else initShadow(shadowCornerRadius);
        initCircleButton();
        // initText receives layout instead of button, which TextInsideCircleButton passes.
        initText(layout);
        initImage();
        // trueWidth() and trueHeight() are both trueRadius * 2, so centerPoint is the centre of
        // that square.
        centerPoint = new PointF(trueRadius, trueRadius);
    }

    private void initAttrs(Builder builder) {
        super.initAttrs(builder);
    }

    @Override
    public ButtonEnum type() {
        return ButtonEnum.TextOutsideCircle;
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
        // rotateImage and rotateText add their views independently, so the list holds zero, one or
        // two views.
        if (rotateImage) result.add(image);
        if (rotateText) result.add(text);
        return result;
    }

    @Override
    public int trueWidth() {
        // For example, trueRadius=60 gives 120 for both width and height.
        return trueRadius * 2;
    }

    @Override
    public int trueHeight() {
        return trueRadius * 2;
    }

    @Override
    public int contentWidth() {
        // This is the inner size, buttonRadius * 2, independent of trueRadius.
        return buttonRadius * 2;
    }

    @Override
    public int contentHeight() {
        // Like contentWidth(), this ignores trueRadius and textRect.
        return buttonRadius * 2;
    }

    @Override
    public void toHighlighted() {
        // Highlighting needs both a normal state and ableToHighlight, and after it, repeat calls
        // do nothing until toNormal() runs.
        if (lastStateIsNormal && ableToHighlight) {
            toHighlightedImage();
            toHighlightedText();
            lastStateIsNormal = false;
        }
    }

    @Override
    public void toNormal() {
        if (!lastStateIsNormal) {
            toNormalImage();
            toNormalText();
            lastStateIsNormal = true;
        }
    }

    @Override
    public void setRotateAnchorPoints() {
        // The image pivot is measured from buttonRadius, while the text pivot below uses
        // trueRadius; for example, trueRadius=60 and textRect.left=10 give a text pivot X of 50.
        image.setPivotX(buttonRadius - imageRect.left);
        image.setPivotY(buttonRadius - imageRect.top);
        text.setPivotX(trueRadius - textRect.left);
        text.setPivotY(trueRadius - textRect.top);
    }

    @Override
    public void setSelfScaleAnchorPoints() {
    }

    public static class Builder extends BoomButtonWithTextBuilder<Builder> {

        @Override
        public BoomButton build(Context context) {
            return buildTextOutsideCircleButton(context);
        }

        public int getButtonContentWidth() {
            // For example, buttonRadius=40 and textWidth=100 give 100. Without textRect, the
            // result is just 80.
            int diameter = buttonRadius * 2;
            // With no textRect only the diameter counts, and textWidth is not consulted.
            if (textRect != null) {
                return Math.max(diameter, textWidth);
            } else {
                return diameter;
            }
        }

        public int getButtonContentHeight() {
            int diameter = buttonRadius * 2;
            if (textRect != null) {
                // For example, buttonRadius=40, textRect.bottom=120 and
                // shadowRadius=shadowOffsetY=10 give max(80, 100), which is 100.
                return Math.max(diameter, textRect.bottom - shadowRadius - shadowOffsetY);
            } else {
                return diameter;
            }
        }

        /**
         * The constructor reads this builder first, and applyImage then works on the finished
         * button.
         */
        public TextOutsideCircleButton buildTextOutsideCircleButton(Context context) {
            TextOutsideCircleButton textOutsideCircleButton = new TextOutsideCircleButton(this, context);
            super.applyImage(textOutsideCircleButton);
            return textOutsideCircleButton;
        }

    }
}
