package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;

import com.nightonke.boommenu.R;
import com.nightonke.boommenu.ButtonEnum;

import java.util.ArrayList;

/**
 * Button of type ButtonEnum.TextOutsideCircle. Its outer size comes from az rather than from h, v, t and
 * u.
 */
public class TextOutsideCircleButton extends BoomButton {

    private TextOutsideCircleButton(Builder builder, Context context) {
        super(context);
        a_3 = context;
        p = ButtonEnum.TextOutsideCircle;
        a(builder);
    }

    private void a(Builder builder) {
        LayoutInflater.from(a_3).inflate(R.layout.bmb_text_outside_circle_button, this, true);
        b(builder);
        // Unlike SimpleCircleButton and TextInsideCircleButton, a() runs here before the size call.
        a();
        if (l) a(h + v);
        else a(w);
        d();
        a(aM);
        b();
        // J() and K() are both az * 2, so aQ is the centre of that square.
        aQ = new PointF(az, az);
    }

    private void b(Builder builder) {
        super.a(builder);
    }

    @Override
    public ButtonEnum G() {
        return ButtonEnum.TextOutsideCircle;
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
        if (n) result.add(aO);
        return result;
    }

    @Override
    public int J() {
        // For example, az=60 gives 120 for both width and height.
        return az * 2;
    }

    @Override
    public int K() {
        return az * 2;
    }

    @Override
    public int L() {
        // This is the inner size, h * 2, independent of az.
        return h * 2;
    }

    @Override
    public int M() {
        return h * 2;
    }

    @Override
    public void N() {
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
        aO.setPivotX(az - T.left);
        aO.setPivotY(az - T.top);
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
            // For example, at=40 and aj=100 give 100. Without I, the result is just 80.
            int se = at * 2;
            if (I != null) {
                return Math.max(se, aj);
            } else {
                return se;
            }
        }

        public int c() {
            int se = at * 2;
            if (I != null) {
                // For example, at=40, I.bottom=120 and k=l=10 give max(80, 100), which is 100.
                return Math.max(se, I.bottom - k - l);
            } else {
                return se;
            }
        }

        public TextOutsideCircleButton c(Context context) {
            TextOutsideCircleButton textOutsideCircleButton = new TextOutsideCircleButton(this, context);
            super.a(textOutsideCircleButton);
            return textOutsideCircleButton;
        }

    }
}
