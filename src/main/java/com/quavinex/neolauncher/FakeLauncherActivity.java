/*
 * An empty Activity subclass with no members or overridden methods.
 */
package com.quavinex.neolauncher;

import android.app.Activity;

public class FakeLauncherActivity extends Activity {

}
