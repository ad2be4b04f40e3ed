/*
 * Wraps a new ARGB_8888 bitmap of the given size in a BitmapSource; both sides must be positive,
 * or createBitmap throws.
 */
package helpers;

import android.graphics.Bitmap;

import bitmap.BitmapSource;

public final class RendererFactory {
    private RendererFactory() {
    }

    /**
     * The preview's input: a blank bitmap of that size, for the effects to draw over.
     */
    public static BitmapSource create(int width, int height) {
        return new BitmapSource(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }
}
