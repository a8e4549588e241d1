package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity (which needs the AppCompat themes and
 * resources): the launcher's activities get everything they use from Activity itself.
 */
public class AppCompatActivity extends Activity {
}
