/*
 * Reads the display's width and height in pixels from the system resources' display metrics, so no
 * app context is needed.
 */
package display;

import android.content.res.Resources;

/**
 * The display's size in pixels.
 */
public final class ScreenMetrics {
    private ScreenMetrics() {
    }

    public static int getWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
