/*
 * Holds one SharedPreferences file named NAME behind a static instance. init must run before
 * getInstance, which returns null until then, and each put writes with apply, so memory changes at
 * once and disk later.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences, set up once by the application.
 */
public final class Preferences {
    /**
     * ShaderCatalog and ShaderRepository open the file by this name directly.
     */
    public static final String NAME = "settings";

    private static Preferences instance;
    private final SharedPreferences preferences;

    private Preferences(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new Preferences(context);
    }

    public static Preferences getInstance() {
        return instance;
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
