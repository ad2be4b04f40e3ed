/*
 * Builds an info or rating AlertDialog on the activity, remembers the last one shown for isShowing
 * and dismiss, and runs an optional callback however the dialog closes. Pressing the rating button
 * marks the app rated in Preferences and opens the store page for this package.
 */
package prompts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import common.Preferences;
import helpers.PromptType;

import maa.ps.dynamic_waves.live_wallpaper.R;

/**
 * Shows one prompt at a time over the activity.
 */
public class PromptManager {
    private final Context context;
    private final Activity activity;
    private AlertDialog dialog;

    public PromptManager(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * onClosed, if not null, runs when the prompt closes.
     */
    public void show(PromptType type, Runnable onClosed) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (type == PromptType.INFO) {
            builder.setTitle(R.string.app_name)
                    .setMessage(R.string.info_message)
                    .setPositiveButton(R.string.ok, null);
        } else {
            builder.setTitle(R.string.rate_title)
                    .setMessage(R.string.rate_message)
                    .setPositiveButton(R.string.rate_now, (prompt, which) -> rate())
                    .setNegativeButton(R.string.later, null);
        }
        // The dismiss listener fires for button presses, back and dismiss() alike.
        builder.setOnDismissListener(prompt -> {
            if (onClosed != null) {
                onClosed.run();
            }
        });
        dialog = builder.show();
    }

    private void rate() {
        Preferences.getInstance().putBoolean("isRated", true);
        // NEW_TASK lets this start from a context that need not be an activity.
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        // Needs an earlier show(); it closes the last dialog shown and so also runs its onClosed.
        dialog.dismiss();
    }
}
