/*
 * Plain holder for a label, an icon and a numeric contactId.
 */
package com.quavinex.neolauncher;

import android.graphics.drawable.Drawable;

public class AppInfo {
    public String label;
    public Drawable icon;
    public long contactId;

	public AppInfo() {
	}
}
