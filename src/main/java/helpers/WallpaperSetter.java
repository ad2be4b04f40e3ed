/*
 * Starts the system's live wallpaper setter for this app's ShaderShowcaseWallpaperService.
 */
package helpers;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import maa.ps.dynamic_waves.live_wallpaper.utils.ui.wallpaper_service.ShaderShowcaseWallpaperService;

public final class WallpaperSetter {
    private WallpaperSetter() {
    }

    /**
     * Opens the system's setter for the app's live wallpaper. Throws ActivityNotFoundException
     * where the system has none.
     */
    public static void launch(Activity activity) {
        // The extra names the service as a component of this package, so the system opens on that
        // wallpaper's preview.
        activity.startActivity(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, ShaderShowcaseWallpaperService.class)));
    }
}
