package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.nightonke.boommenu.R;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.Util;

import java.util.ArrayList;

/**
 * Button of type ButtonEnum.Ham. The constructor is private, so instances come only from the
 * nested Builder.
 */
public class HamButton extends BoomButton {

    private HamButton(Builder builder, Context context) {
        super(context);
        this.context = context;
        buttonEnum = ButtonEnum.Ham;
        init(builder);
    }

    private void init(Builder builder) {
        LayoutInflater.from(context).inflate(R.layout.bmb_ham_button, this, true);
        initAttrs(builder);
        initShadow(builder.shadowCornerRadius);
        initHamButton();
        initText(button);
        initSubText(button);
        initImage();
        // centerPoint sits at half of buttonWidth and buttonHeight plus shadowRadius and the offset
        // shadowOffsetX or shadowOffsetY. For example, buttonWidth=200, buttonHeight=60,
        // shadowRadius=5 and shadowOffsetX=shadowOffsetY=0 give (105, 35).
        centerPoint = new PointF(buttonWidth / 2.0F + shadowRadius + shadowOffsetX, buttonHeight / 2.0F + shadowRadius + shadowOffsetY);
    }

    private void initAttrs(Builder builder) {
        super.initAttrs(builder);
    }

    @Override
    public ButtonEnum type() {
        return ButtonEnum.Ham;
    }

    @Override
    public ArrayList<View> goneViews() {
        ArrayList<View> result = new ArrayList<>();
        result.add(image);
        result.add(text);
        // subText is optional, so the list holds either two or three views.
        if (subText != null) result.add(subText);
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
        // shadowRadius and shadowOffsetX are counted on both sides. For example, buttonWidth=200,
        // shadowRadius=5, shadowOffsetX=3 gives 216.
        return buttonWidth + shadowRadius * 2 + shadowOffsetX * 2;
    }

    @Override
    public int trueHeight() {
        return buttonHeight + shadowRadius * 2 + shadowOffsetY * 2;
    }

    @Override
    public int contentWidth() {
        return buttonWidth;
    }

    @Override
    public int contentHeight() {
        return buttonHeight;
    }

    @Override
    public void toHighlighted() {
        // This acts only when lastStateIsNormal and ableToHighlight are both true. Clearing
        // lastStateIsNormal makes repeat calls do nothing until toNormal() sets it again.
        if (lastStateIsNormal && ableToHighlight) {
            toHighlightedImage();
            toHighlightedText();
            toHighlightedSubText();
            lastStateIsNormal = false;
        }
    }

    @Override
    public void toNormal() {
        if (!lastStateIsNormal) {
            toNormalImage();
            toNormalText();
            toNormalSubText();
            lastStateIsNormal = true;
        }
    }

    @Override
    public void setRotateAnchorPoints() {

    }

    @Override
    public void setSelfScaleAnchorPoints() {

    }

    public static class Builder extends BoomButtonWithTextBuilder<Builder> {

        public Builder() {
            // These are builder defaults passed through Util.dp2px: a 60 by 60
            // rect at the origin, and a second rect spanning 70..280 by 10..40.
            imageRect = new Rect(0, 0, Util.dp2px(60.0F), Util.dp2px(60.0F));
            textRect = new Rect(Util.dp2px(70.0F), Util.dp2px(10.0F),
                    Util.dp2px(280.0F), Util.dp2px(40.0F));
            textGravity = Gravity.START | Gravity.CENTER_VERTICAL;
            textSize = 15;
        }

        @Override
        public BoomButton build(Context context) {
            return buildHamButton(context);
        }

        public int getButtonWidth() {
            return buttonWidth;
        }

        public int getButtonHeight() {
            return buttonHeight;
        }

        public HamButton buildHamButton(Context context) {
            HamButton hamButton = new HamButton(this, context);
            // The constructor has already read the builder, and this call then applies builder
            // state to the finished button.
            super.applyImage(hamButton);
            return hamButton;
        }

    }
}
