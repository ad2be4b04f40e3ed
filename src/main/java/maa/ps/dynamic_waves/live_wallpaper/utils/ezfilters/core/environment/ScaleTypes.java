/*
 * Holds the scale modes SurfaceFitView checks; CENTER_CROP is the only one.
 */
package maa.ps.dynamic_waves.live_wallpaper.utils.ezfilters.core.environment;

public final class ScaleTypes {
    private ScaleTypes() {
    }

    public enum ScaleType {
        /**
         * Keeps the source's aspect ratio and fills the view; what overflows is cut off evenly.
         */
        CENTER_CROP
    }
}
