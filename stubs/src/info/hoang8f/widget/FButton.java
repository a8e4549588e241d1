package info.hoang8f.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the flat button library: a Button on a flat colour, darker while pressed.
 */
public class FButton extends Button {

    public FButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFF00796B));
        background.addState(new int[0], new ColorDrawable(0xFF009688));
        setBackground(background);
        setTextColor(Color.WHITE);
    }
}
