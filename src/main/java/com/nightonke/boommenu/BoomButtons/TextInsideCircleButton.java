package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;

import com.nightonke.boommenu.R;
import com.nightonke.boommenu.ButtonEnum;

import java.util.ArrayList;

/**
 * Button of type ButtonEnum.TextInsideCircle, with two views, aN and aO.
 */
public class TextInsideCircleButton extends BoomButton {

    private TextInsideCircleButton(Builder builder, Context context) {
        super(context);
        a_3 = context;
        p = ButtonEnum.TextInsideCircle;
        a(builder);
    }

    private void a(Builder builder) {
        LayoutInflater.from(a_3).inflate(R.layout.bmb_text_inside_circle_button, this, true);
        b(builder);
        if (l) a(h + v);
        else a(w);
        d();
        a(g_3);
        b();
        aQ = new PointF(h + v + t, h + v + u);
    }

    private void b(Builder builder) {
        super.a(builder);
    }

    @Override
    public ButtonEnum G() {
        return ButtonEnum.TextInsideCircle;
    }

    @Override
    public ArrayList<View> H() {
        ArrayList<View> result = new ArrayList<>();
        result.add(aN);
        result.add(aO);
        return result;
    }

    @Override
    public ArrayList<View> I() {
        ArrayList<View> result = new ArrayList<>();
        if (m) result.add(aN);
        // Each view is listed only when its flag is set, so the list is empty when neither m nor n
        // is true.
        if (n) result.add(aO);
        return result;
    }

    @Override
    public int J() {
        return h * 2 + v * 2 + t * 2;
    }

    @Override
    public int K() {
        // For example, h=40, v=5, u=2 gives 94.
        return h * 2 + v * 2 + u * 2;
    }

    @Override
    public int L() {
        return h * 2;
    }

    @Override
    public int M() {
        return h * 2;
    }

    @Override
    public void N() {
        // e_3 is cleared only here, and only after both p() and r() have run.
        if (e_3 && f_3) {
            p();
            r();
            e_3 = false;
        }
    }

    @Override
    public void O() {
        if (!e_3) {
            o();
            q();
            e_3 = true;
        }
    }

    @Override
    public void P() {
        aN.setPivotX(h - F.left);
        aN.setPivotY(h - F.top);
        // aO pivots at the same distance h as aN, but it is shifted by T's offset instead of F's.
        aO.setPivotX(h - T.left);
        aO.setPivotY(h - T.top);
    }

    @Override
    public void Q() {
    }

    public static class Builder extends BoomButtonWithTextBuilder<Builder> {

        @Override
        public BoomButton a(Context context) {
            return c(context);
        }

        public int b() {
            return at;
        }

        public TextInsideCircleButton c(Context context) {
            TextInsideCircleButton textInsideCircleButton = new TextInsideCircleButton(this, context);
            super.a(textInsideCircleButton);
            return textInsideCircleButton;
        }

    }
}
