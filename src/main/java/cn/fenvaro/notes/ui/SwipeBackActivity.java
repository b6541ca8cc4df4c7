package cn.fenvaro.notes.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * Base of screens that draw under a see-through status bar (above Android 4.4); their addbar
 * keeps the space of that bar.
 */
public class SwipeBackActivity extends BaseActivity {
    protected LinearLayout addbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isHigherThan4_4()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public boolean isHigherThan4_4() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
    }
}
