/*
 * A transient activity that opens the system's live wallpaper list with a hint to pick this
 * wallpaper, or, where no list exists, shows a hint to set it from the home screen, then finishes
 * at once.
 */
package maa.ps.dynamic_waves.live_wallpaper.utils;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import locale.LocaleWrapper;

import maa.ps.dynamic_waves.live_wallpaper.R;

/**
 * Where the system has no setter for one live wallpaper: opens its list of live wallpapers to
 * pick this one from, or says where to set it, and closes.
 */
public class WallpaperSetterHelper extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
            // Reached only when startActivity did not throw.
            Toast.makeText(this, R.string.pick_wallpaper, Toast.LENGTH_LONG).show();
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(this, R.string.set_from_home, Toast.LENGTH_LONG).show();
        }
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context makes the toasts' strings follow the default locale.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }
}
