/*
 * Loads the bundled font resource once and keeps it in a static field, so later calls return the
 * same Typeface whatever context they pass.
 */
package helpers;

import android.content.Context;
import android.graphics.Typeface;

import maa.ps.dynamic_waves.live_wallpaper.R;

public final class FontProvider {
    private static Typeface typeface;

    private FontProvider() {
    }

    /**
     * The app's typeface, loaded on the first call.
     */
    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = context.getResources().getFont(R.font.dejavu_sans);
        }
        return typeface;
    }
}
