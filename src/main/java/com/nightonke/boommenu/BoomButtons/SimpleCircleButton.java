package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;

import com.nightonke.boommenu.R;
import com.nightonke.boommenu.ButtonEnum;

import java.util.ArrayList;

/**
 * Button of type ButtonEnum.SimpleCircle. It exposes only the single view aN.
 */
public class SimpleCircleButton extends BoomButton {

    private SimpleCircleButton(Builder builder, Context context) {
        super(context);
        this.a_3 = context;
        p = ButtonEnum.SimpleCircle;
        a(builder);
    }

    private void a(Builder builder) {
        LayoutInflater.from(a_3).inflate(R.layout.bmb_simple_circle_button, this, true);
        b(builder);
        // With l set, the size passed on is h + v; otherwise it is w.
        if (l) a(h + v);
        else a(w);
        d();
        b();
        // For example, h=40, v=5 and t=u=2 give (47, 47).
        aQ = new PointF(h + v + t, h + v + u);
    }

    private void b(Builder builder) {
        super.a(builder);
    }

    @Override
    public ButtonEnum G() {
        return ButtonEnum.SimpleCircle;
    }

    @Override
    public ArrayList<View> H() {
        ArrayList<View> result = new ArrayList<>();
        result.add(aN);
        return result;
    }

    @Override
    public ArrayList<View> I() {
        ArrayList<View> result = new ArrayList<>();
        if (m) result.add(aN);
        return result;
    }

    @Override
    public int J() {
        // For example, h=40, v=5, t=2 gives 94, while L() gives only the 80 of h * 2.
        return h * 2 + v * 2 + t * 2;
    }

    @Override
    public int K() {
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
        // The e_3 flag keeps these calls paired, so each call acts at most once per switch.
        if (e_3 && f_3) {
            p();
            e_3 = false;
        }
    }

    @Override
    public void O() {
        if (!e_3) {
            o();
            e_3 = true;
        }
    }

    @Override
    public void P() {
        // The pivot is h from the left and top, shifted by F's offset.
        aN.setPivotX(h - F.left);
        aN.setPivotY(h - F.top);
    }

    @Override
    public void Q() {
    }

    public static class Builder extends BoomButtonBuilder<Builder> {

        @Override
        public BoomButton a(Context context) {
            return c(context);
        }

        public int b() {
            return at;
        }

        public SimpleCircleButton c(Context context) {
            SimpleCircleButton simpleCircleButton = new SimpleCircleButton(this, context);
            super.a(simpleCircleButton);
            return simpleCircleButton;
        }

    }
}
