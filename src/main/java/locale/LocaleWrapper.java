/*
 * Builds a context whose resources follow the JVM default locale, for activities to wrap their
 * base context with.
 */
package locale;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public final class LocaleWrapper {
    private LocaleWrapper() {
    }

    /**
     * The context with its configuration set to the locale in force.
     */
    public static Context wrap(Context context) {
        // Copied so the original context's configuration stays untouched.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.getDefault());
        return context.createConfigurationContext(configuration);
    }
}
