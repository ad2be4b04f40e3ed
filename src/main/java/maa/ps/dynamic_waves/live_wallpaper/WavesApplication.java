/*
 * Sets up Preferences when the process starts, before any activity or service runs.
 */
package maa.ps.dynamic_waves.live_wallpaper;

import android.app.Application;

import common.Preferences;

public class WavesApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Preferences.init(this);
    }
}
