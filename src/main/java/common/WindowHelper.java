/*
 * Sets the status bar's colour and whether its icons are drawn dark, both on the activity's
 * window.
 */
package common;

import android.app.Activity;
import android.view.View;

public final class WindowHelper {
    private WindowHelper() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * Light status bars get dark icons.
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        View decorView = activity.getWindow().getDecorView();
        // The current flags are read first so that only the light-status-bar bit changes and every
        // other system UI flag is kept.
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(light
                ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
