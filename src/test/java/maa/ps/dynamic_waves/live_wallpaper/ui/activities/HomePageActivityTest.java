/*
 * Robolectric tests of the home screen, which must be the launcher activity. They check that both
 * titles use FontProvider's typeface, that the arrow shakes, that get-started opens the
 * customization screen, that info shows one prompt, and that the configuration follows the default
 * locale. Before each test, launch forces the French locale and pauses the choreographer, so
 * animation frames come only when playFrames moves the clock. Locale.setDefault changes the whole
 * JVM, so restoreLocale puts the previous default back after each test.
 */
package maa.ps.dynamic_waves.live_wallpaper.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import helpers.FontProvider;
import maa.ps.dynamic_waves.live_wallpaper.R;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
    private final Locale defaultLocale = Locale.getDefault();
    private ActivityController<HomePageActivity> controller;
    private HomePageActivity activity;

    @Before
    public void launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The locale is set before setup so that the activity's base context is built with it,
        // which the last test checks through the resource configuration.
        Locale.setDefault(Locale.FRANCE);
        // Animation frames follow the clock, not every idle.
        ShadowChoreographer.setPaused(true);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails at once if the manifest's launcher is not HomePageActivity, which every test here
        // relies on.
        assertEquals(HomePageActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(HomePageActivity.class, intent).setup();
        activity = controller.get();
    }

    /** Ten frames, 30 ms apart, for the shake animations. */
    static void playFrames() {
        // Moves the main looper clock 300 ms in 30 ms steps. With the choreographer paused, each
        // step delivers only the frames due by then. The customization tests reuse this helper.
        for (int frame = 0; frame < 10; frame++) {
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
        }
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void showsTitlesInTheAppFontWithAShakingArrow() {
        TextView title = activity.findViewById(R.id.titleText);
        TextView subTitle = activity.findViewById(R.id.subTitleText);
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
        assertSame(FontProvider.getTypeface(activity), title.getTypeface());
        assertSame(FontProvider.getTypeface(activity), subTitle.getTypeface());
        LinearLayout button = activity.findViewById(R.id.getStartedButton);
        assertEquals(activity.getString(R.string.get_started), ((TextView) button.getChildAt(0)).getText().toString());

        View arrow = activity.findViewById(R.id.arrowIcon);
        playFrames();
        // Any nonzero offset after 300 ms shows the shake is running. The exact value depends on
        // the animation's curve.
        assertNotEquals(0.0f, arrow.getTranslationX(), 0.0f);
    }

    @Test
    public void getStartedOpensTheCustomizationScreen() {
        activity.findViewById(R.id.getStartedButton).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveWallpaperCustomizationActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void infoShowsOnePromptAndLeavingClosesItAndStopsTheShake() {
        activity.findViewById(R.id.info).performClick();
        // A second tap must not add another dialog, so exactly one shown dialog is expected.
        activity.findViewById(R.id.info).performClick();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        // Destroying the activity must dismiss the prompt and cancel the shake, so the arrow stays
        // at zero offset while further frames play.
        controller.pause().stop().destroy();
        assertFalse(prompt.isShowing());
        View arrow = activity.findViewById(R.id.arrowIcon);
        playFrames();
        assertEquals(0.0f, arrow.getTranslationX(), 0.0f);
    }

    @Test
    public void baseContextTakesTheLocaleInForce() {
        assertEquals(Locale.FRANCE, activity.getResources().getConfiguration().getLocales().get(0));
    }
}
