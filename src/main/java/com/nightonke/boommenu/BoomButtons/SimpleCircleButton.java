package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;

import com.nightonke.boommenu.R;
import com.nightonke.boommenu.ButtonEnum;

import java.util.ArrayList;

/**
 * Button of type ButtonEnum.SimpleCircle. It exposes only the single view image.
 */
public class SimpleCircleButton extends BoomButton {

    private SimpleCircleButton(Builder builder, Context context) {
        super(context);
        this.context = context;
        buttonEnum = ButtonEnum.SimpleCircle;
        init(builder);
    }

    private void init(Builder builder) {
        LayoutInflater.from(context).inflate(R.layout.bmb_simple_circle_button, this, true);
        initAttrs(builder);
        // With isRound set, the size passed on is buttonRadius + shadowRadius; otherwise it is
        // shadowCornerRadius.
        if (isRound) initShadow(buttonRadius + shadowRadius);
        else initShadow(shadowCornerRadius);
        initCircleButton();
        initImage();
        // For example, buttonRadius=40, shadowRadius=5 and shadowOffsetX=shadowOffsetY=2 give
        // (47, 47).
        centerPoint = new PointF(buttonRadius + shadowRadius + shadowOffsetX, buttonRadius + shadowRadius + shadowOffsetY);
    }

    private void initAttrs(Builder builder) {
        super.initAttrs(builder);
    }

    @Override
    public ButtonEnum type() {
        return ButtonEnum.SimpleCircle;
    }

    @Override
    public ArrayList<View> goneViews() {
        ArrayList<View> result = new ArrayList<>();
        result.add(image);
        return result;
    }

    @Override
    public ArrayList<View> rotateViews() {
        ArrayList<View> result = new ArrayList<>();
        if (rotateImage) result.add(image);
        return result;
    }

    @Override
    public int trueWidth() {
        // For example, buttonRadius=40, shadowRadius=5, shadowOffsetX=2 gives 94, while
        // contentWidth() gives only the 80 of buttonRadius * 2.
        return buttonRadius * 2 + shadowRadius * 2 + shadowOffsetX * 2;
    }

    @Override
    public int trueHeight() {
        return buttonRadius * 2 + shadowRadius * 2 + shadowOffsetY * 2;
    }

    @Override
    public int contentWidth() {
        return buttonRadius * 2;
    }

    @Override
    public int contentHeight() {
        return buttonRadius * 2;
    }

    @Override
    public void toHighlighted() {
        // The lastStateIsNormal flag keeps these calls paired, so each call acts at most once per
        // switch.
        if (lastStateIsNormal && ableToHighlight) {
            toHighlightedImage();
            lastStateIsNormal = false;
        }
    }

    @Override
    public void toNormal() {
        if (!lastStateIsNormal) {
            toNormalImage();
            lastStateIsNormal = true;
        }
    }

    @Override
    public void setRotateAnchorPoints() {
        // The pivot is buttonRadius from the left and top, shifted by imageRect's offset.
        image.setPivotX(buttonRadius - imageRect.left);
        image.setPivotY(buttonRadius - imageRect.top);
    }

    @Override
    public void setSelfScaleAnchorPoints() {
    }

    public static class Builder extends BoomButtonBuilder<Builder> {

        @Override
        public BoomButton build(Context context) {
            return buildSimpleCircleButton(context);
        }

        public int getButtonRadius() {
            return buttonRadius;
        }

        public SimpleCircleButton buildSimpleCircleButton(Context context) {
            SimpleCircleButton simpleCircleButton = new SimpleCircleButton(this, context);
            super.applyImage(simpleCircleButton);
            return simpleCircleButton;
        }

    }
}
