/*
 * addBuilder only collects builders, and each click builds fresh buttons from all of them, so a
 * builder added later shows at the next boom. boom() sizes one grid cell to the widest and tallest
 * button and lays the buttons out row by row on a dimmed full-screen stage under
 * android.R.id.content, with each button's centerPoint at the middle of its cell. For example, two
 * columns of 100 px cells with a 16 px gap span 2 × 116 − 16 = 216 px, so a Center group starts at
 * (rootWidth − 216) × 0.5. dismiss() takes the stage off the screen again.
 */
package com.nightonke.boommenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.BoomButtonBuilder;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceAlignmentEnum;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the boom menu library's button: a round button with dots on it. A click booms the
 * buttons that its builders build over the screen, placed as its place enums say (bar buttons one
 * under another); a click on one calls its builder's listener with its index and closes them, a
 * click beside them closes them.
 */
public class BoomMenuButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<BoomButtonBuilder<?>> builders = new ArrayList<>();
    private int normalColor = Color.DKGRAY, highlightedColor = Color.BLACK;
    private PiecePlaceEnum piecePlace = PiecePlaceEnum.DOT_4_2;
    private ButtonPlaceAlignmentEnum alignment = ButtonPlaceAlignmentEnum.Center;
    private ButtonPlaceEnum buttonPlace = ButtonPlaceEnum.SC_4_1;
    private ButtonEnum buttonEnum = ButtonEnum.SimpleCircle;
    private FrameLayout stage;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> boom());
    }

    public void setNormalColor(int color) {
        normalColor = color;
        invalidate();
    }

    /**
     * The colour while pressed.
     */
    public void setHighlightedColor(int color) {
        highlightedColor = color;
        invalidate();
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlace) {
        this.piecePlace = piecePlace;
        invalidate();
    }

    public void setButtonPlaceAlignmentEnum(ButtonPlaceAlignmentEnum alignment) {
        this.alignment = alignment;
    }

    public void setButtonEnum(ButtonEnum buttonEnum) {
        this.buttonEnum = buttonEnum;
    }

    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlace) {
        this.buttonPlace = buttonPlace;
    }

    public void addBuilder(BoomButtonBuilder<?> builder) {
        builders.add(builder);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f, x = getWidth() / 2f, y = getHeight() / 2f;
        int colour = isPressed() ? highlightedColor : normalColor;
        paint.setColor(colour);
        canvas.drawCircle(x, y, radius, paint);
        // the dots show on any colour: dark on a light button, white on a dark one
        boolean light = Color.red(colour) * 299 + Color.green(colour) * 587 + Color.blue(colour) * 114 > 160000;
        paint.setColor(light ? Color.DKGRAY : Color.WHITE);
        for (int i = 0; i < piecePlace.offsets.length; i += 2) {
            canvas.drawCircle(x + piecePlace.offsets[i] * radius, y + piecePlace.offsets[i + 1] * radius, radius / 10, paint);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    /**
     * Shows the buttons over the screen, in rows, the group placed as the alignment says; their
     * views fade and turn in.
     */
    private void boom() {
        ViewGroup root = getRootView().findViewById(android.R.id.content);
        stage = new FrameLayout(getContext());
        stage.setBackgroundColor(0x99000000);
        stage.setOnClickListener(view -> dismiss());
        List<BoomButton> buttons = new ArrayList<>();
        int cellWidth = 0, cellHeight = 0;
        for (BoomButtonBuilder<?> builder : builders) {
            BoomButton button = builder.build(getContext());
            buttons.add(button);
            cellWidth = Math.max(cellWidth, button.trueWidth());
            cellHeight = Math.max(cellHeight, button.trueHeight());
        }
        int columns = buttonEnum == ButtonEnum.Ham ? 1 : buttonPlace.columns;
        int rows = (buttons.size() + columns - 1) / columns, gap = Util.dp2px(16);
        int left = Math.round((root.getWidth() - columns * (cellWidth + gap) + gap) * alignment.horizontal);
        int top = Math.round((root.getHeight() - rows * (cellHeight + gap) + gap) * alignment.vertical);
        for (int index = 0; index < buttons.size(); index++) {
            BoomButton button = buttons.get(index);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(button.trueWidth(), button.trueHeight());
            params.leftMargin = left + index % columns * (cellWidth + gap) + cellWidth / 2 - Math.round(button.centerPoint.x);
            params.topMargin = top + index / columns * (cellHeight + gap) + cellHeight / 2 - Math.round(button.centerPoint.y);
            stage.addView(button, params);
            BoomButtonBuilder<?> builder = builders.get(index);
            int clicked = index;
            button.setOnClickListener(view -> {
                dismiss();
                if (builder.clickListener != null) {
                    builder.clickListener.onBoomButtonClick(clicked);
                }
            });
            button.setRotateAnchorPoints();
            button.setSelfScaleAnchorPoints();
            for (View view : button.goneViews()) {
                view.setAlpha(0f);
                view.animate().alpha(1f).setDuration(300);
            }
            for (View view : button.rotateViews()) {
                view.setRotation(-90f);
                view.animate().rotation(0f).setDuration(300);
            }
        }
        root.addView(stage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void dismiss() {
        if (stage != null) {
            ((ViewGroup) stage.getParent()).removeView(stage);
            stage = null;
        }
    }
}
