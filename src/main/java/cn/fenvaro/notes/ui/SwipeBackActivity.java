/*
 * Adds a version test that is true for API levels above KITKAT (20 and up), and a protected addbar
 * field for subclasses.
 */
package cn.fenvaro.notes.ui;

import android.os.Build;
import android.widget.LinearLayout;

/** Base of screens with an addbar, a bar at the top shown above Android 4.4. */
public class SwipeBackActivity extends BaseActivity {
    protected LinearLayout addbar;

    public boolean isHigherThan4_4() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
    }
}
