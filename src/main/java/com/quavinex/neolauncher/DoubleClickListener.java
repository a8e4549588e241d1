/*
 * Splits taps on a view into single and double clicks by the gap since the previous click.
 */
package com.quavinex.neolauncher;

import android.view.View;

public abstract class DoubleClickListener implements View.OnClickListener {

    long lastClickTime = 0;

    public abstract void onSingleClick(View v);
    public abstract void onDoubleClick(View v);

    @Override
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        // two clicks within 300 ms count as a double click
        if (clickTime - lastClickTime < 300)
            onDoubleClick(v);
        else
            onSingleClick(v);
        // Updated after every click, so taps at 0, 200 and 400 ms give single, double, double.
        lastClickTime = clickTime;
    }

}
