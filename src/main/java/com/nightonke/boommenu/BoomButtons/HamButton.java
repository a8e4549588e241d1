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
        a_3 = context;
        p = ButtonEnum.Ham;
        a(builder);
    }

    private void a(Builder builder) {
        LayoutInflater.from(a_3).inflate(R.layout.bmb_ham_button, this, true);
        b(builder);
        a(builder.n);
        f();
        a(g_3);
        b(g_3);
        b();
        // aQ sits at half of i and j plus v and the offset t or u. For example, i=200, j=60, v=5
        // and t=u=0 give (105, 35).
        aQ = new PointF(i / 2.0F + v + t, j / 2.0F + v + u);
    }

    private void b(Builder builder) {
        super.a(builder);
    }

    @Override
    public ButtonEnum G() {
        return ButtonEnum.Ham;
    }

    @Override
    public ArrayList<View> H() {
        ArrayList<View> result = new ArrayList<>();
        result.add(aN);
        result.add(aO);
        // aP is optional, so the list holds either two or three views.
        if (aP != null) result.add(aP);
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
        // v and t are counted on both sides. For example, i=200, v=5, t=3 gives 216.
        return i + v * 2 + t * 2;
    }

    @Override
    public int K() {
        return j + v * 2 + u * 2;
    }

    @Override
    public int L() {
        return i;
    }

    @Override
    public int M() {
        return j;
    }

    @Override
    public void N() {
        // This acts only when e_3 and f_3 are both true. Clearing e_3 makes repeat calls do
        // nothing until O() sets it again.
        if (e_3 && f_3) {
            p();
            r();
            t();
            e_3 = false;
        }
    }

    @Override
    public void O() {
        if (!e_3) {
            o();
            q();
            s();
            e_3 = true;
        }
    }

    @Override
    public void P() {

    }

    @Override
    public void Q() {

    }

    public static class Builder extends BoomButtonWithTextBuilder<Builder> {

        public Builder() {
            // These are builder defaults passed through Util.a: a 60 by 60
            // rect at the origin, and a second rect spanning 70..280 by 10..40.
            u = new Rect(0, 0, Util.a(60.0F), Util.a(60.0F));
            I = new Rect(Util.a(70.0F), Util.a(10.0F),
                    Util.a(280.0F), Util.a(40.0F));
            M = Gravity.START | Gravity.CENTER_VERTICAL;
            O = 15;
        }

        @Override
        public BoomButton a(Context context) {
            return c(context);
        }

        public int b() {
            return au;
        }

        public int c() {
            return av;
        }

        public HamButton c(Context context) {
            HamButton hamButton = new HamButton(this, context);
            // The constructor has already read the builder, and this call then applies builder
            // state to the finished button.
            super.a(hamButton);
            return hamButton;
        }

    }
}
