/*
 * Robolectric tests of the customization screen. GlRecorder shadows capture shader sources, linked
 * programs, uniform values and bitmap uploads in place of a real GL context. open builds the
 * activity and reads its private renderer field as the WaveFilter that every test compares with
 * the controls. The tests cover the preview's uniforms, the colour bars, the sliders, saving the
 * shader string, the fallback helper when no setter resolves, the delayed rating prompt, and
 * cleanup on leaving.
 */
package maa.ps.dynamic_waves.live_wallpaper.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import color.ShaderColor;
import color.ShaderColorConverter;
import common.Preferences;
import display.ScreenMetrics;
import maa.ps.dynamic_waves.live_wallpaper.GlRecorder;
import maa.ps.dynamic_waves.live_wallpaper.R;
import maa.ps.dynamic_waves.live_wallpaper.ui.views.ColorSeekBar;
import maa.ps.dynamic_waves.live_wallpaper.ui.views.FloatSeekBar;
import maa.ps.dynamic_waves.live_wallpaper.utils.WallpaperSetterHelper;
import maa.ps.dynamic_waves.live_wallpaper.utils.ezfilters.core.environment.SurfaceFitView;
import maa.ps.dynamic_waves.live_wallpaper.utils.ui.wallpaper_service.ShaderShowcaseWallpaperService;
import strings.StringDecoder;
import wave.WaveFilter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GlRecorder.class, GlRecorder.Uploads.class})
public class LiveWallpaperCustomizationActivityTest {
    private ActivityController<LiveWallpaperCustomizationActivity> controller;
    private LiveWallpaperCustomizationActivity activity;
    private WaveFilter filter;

    @Before
    public void open() {
        // The recorder's lists are static, so they are emptied before each build. Otherwise index
        // reads such as uploads.get(0) would see data from earlier tests.
        GlRecorder.clear();
        controller = Robolectric.buildActivity(LiveWallpaperCustomizationActivity.class).setup();
        activity = controller.get();
        // The field is read by name, so these tests depend on it staying named renderer and
        // holding a WaveFilter.
        filter = ReflectionHelpers.getField(activity, "renderer");
        // Runs work posted during setup, so the controls show their starting values before any
        // assertion.
        ShadowLooper.idleMainLooper();
    }

    private SharedPreferences preferences() {
        return activity.getSharedPreferences(Preferences.NAME, Context.MODE_PRIVATE);
    }

    @Test
    public void previewDrawsTheFilterOverAScreenSizedBitmap() {
        SurfaceFitView view = activity.findViewById(R.id.renderView);
        // The GL callbacks are called by hand with null GL objects because the shadows only
        // record. The surface is 300 by 500, yet the uploaded bitmap is expected at screen size.
        view.onSurfaceCreated(null, null);
        view.onSurfaceChanged(null, 300, 500);
        view.onDrawFrame(null);

        Bitmap uploaded = GlRecorder.uploads.get(0);
        assertEquals(ScreenMetrics.getWidth(), uploaded.getWidth());
        assertEquals(ScreenMetrics.getHeight(), uploaded.getHeight());
        // The second recorded source is compared with whatever decode(0L) returns, so the filter
        // must build that shader from string id 0.
        assertEquals(StringDecoder.decode(0L), GlRecorder.sources.get(1));
        assertEquals(1, GlRecorder.programs.size());
        // After the leading time value, the uniforms must arrive in this order: screen width and
        // height, waves, speed, position, glow, then red, green and blue of the first colour and
        // then of the second. Each value must match within 0.003.
        List<Float> expected = Arrays.asList((float) ScreenMetrics.getWidth(), (float) ScreenMetrics.getHeight(),
                filter.getWaves(), filter.getSpeed(), filter.getPosition(), filter.getGlow(),
                filter.firstColor().getRed(), filter.firstColor().getGreen(), filter.firstColor().getBlue(),
                filter.secondColor().getRed(), filter.secondColor().getGreen(), filter.secondColor().getBlue());
        // The first uniform is the time.
        List<Float> sent = GlRecorder.uniforms.subList(1, GlRecorder.uniforms.size());
        assertEquals(expected.size(), sent.size());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i), sent.get(i), 0.003f);
        }
    }

    @Test
    public void colourBarsStartAtAndSetTheFilterColours() {
        drag(R.id.colorSeekBar1, filter::firstColor);
        drag(R.id.colorSeekBar2, filter::secondColor);
    }

    // The bar's progress must equal the filter colour's hue in degrees, rounded. For example, pure
    // green has hue 120, so the bar must start at 120. A tap must then move the hue, and the
    // filter must hold the full-saturation, full-value colour of the new hue.
    private void drag(int barId, Supplier<ShaderColor> filterColor) {
        ColorSeekBar bar = activity.findViewById(barId);
        float[] hsv = new float[3];
        Color.colorToHSV(new ShaderColorConverter(filterColor.get()).toArgb(), hsv);
        assertEquals(Math.round(hsv[0]), bar.getProgress());

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point make a tap at a third of the bar's width. That point
        // must map to a hue different from the starting one, or the next assertion fails.
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 3f, 1, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, bar.getWidth() / 3f, 1, 0));
        assertNotEquals(Math.round(hsv[0]), bar.getProgress());
        // The whole ARGB value must match, so the filter's colour must carry saturation 1 and
        // value 1 whatever the old colour had.
        assertEquals(Color.HSVToColor(new float[]{bar.getProgress(), 1.0f, 1.0f}),
                new ShaderColorConverter(filterColor.get()).toArgb());
    }

    @Test
    public void slidersSetTheFilterAndShowAPercent() {
        slide(R.id.glowSeekbar, R.id.glowValue, filter::getGlow, filter.getGlowMax());
        slide(R.id.speedSeekbar, R.id.speedValue, filter::getSpeed, filter.getSpeedMax());
        slide(R.id.wavesSeekBar, R.id.wavesValue, filter::getWaves, filter.getWavesMax());
        slide(R.id.positionSeekBar, R.id.positionValue, filter::getPosition, filter.getPositionMax());
    }

    // The bar must start within max/100 of the filter value. The label shows that value as a
    // truncated percent of max: glow 0.5 with max 2 shows 25. Setting progress to a quarter of the
    // bar's max must pass the bar's value to the filter and refresh the label.
    private void slide(int barId, int labelId, Supplier<Float> filterValue, float max) {
        FloatSeekBar bar = activity.findViewById(barId);
        TextView label = activity.findViewById(labelId);
        assertEquals(filterValue.get(), bar.getValue(), max / 100);
        assertEquals(String.valueOf((int) (filterValue.get() / max * 100)), label.getText().toString());

        bar.setProgress(bar.getMax() / 4);
        // Tolerance is zero, so the filter must receive the bar's value unchanged.
        assertEquals((float) bar.getValue(), filterValue.get(), 0.0f);
        assertEquals(String.valueOf((int) (filterValue.get() / max * 100)), label.getText().toString());
    }

    @Test
    public void setWallpaperSavesTheShaderAndOpensTheSetter() {
        activity.findViewById(R.id.setWallpaperButton).performClick();

        // formatParams takes glow before speed, an order that differs from the preview's uniforms.
        String expected = WaveFilter.formatParams(filter.getWaves(), filter.getGlow(), filter.getSpeed(),
                filter.getPosition(), filter.firstColor().getRed(), filter.firstColor().getGreen(),
                filter.firstColor().getBlue(), filter.secondColor().getRed(), filter.secondColor().getGreen(),
                filter.secondColor().getBlue());
        // The saved string is kept under the PSWavesShader key, the same key the wallpaper service
        // test writes through Preferences.
        assertEquals(expected, preferences().getString("PSWavesShader", null));
        // Robolectric does not check activities by default, so the change-live-wallpaper intent
        // starts directly and must name ShaderShowcaseWallpaperService.
        Intent setter = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, setter.getAction());
        assertEquals(new ComponentName(activity, ShaderShowcaseWallpaperService.class),
                setter.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void withoutASetterTheHelperPointsToTheWallpaperList() {
        // With the check on, an intent that no activity resolves fails to start. The screen must
        // then fall back to WallpaperSetterHelper.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.setWallpaperButton).performClick();
        Intent helper = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperSetterHelper.class.getName(), helper.getComponent().getClassName());

        // Nor is there a list of live wallpapers.
        assertTrue(Robolectric.buildActivity(WallpaperSetterHelper.class, helper).setup().get().isFinishing());
        // When the chooser cannot be resolved either, the helper must finish at once and toast
        // set_from_home.
        assertEquals(activity.getString(R.string.set_from_home), ShadowToast.getTextOfLatestToast());

        // With the check off the chooser counts as available, so the helper must start
        // ACTION_LIVE_WALLPAPER_CHOOSER and toast pick_wallpaper.
        shadowOf(activity.getApplication()).checkActivities(false);
        WallpaperSetterHelper list = Robolectric.buildActivity(WallpaperSetterHelper.class, helper).setup().get();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(list).getNextStartedActivity().getAction());
        assertEquals(activity.getString(R.string.pick_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void comingBackFromTheSetterAsksForARatingOnce() {
        activity.findViewById(R.id.setWallpaperButton).performClick();
        shadowOf(activity).getNextStartedActivity();
        // Pausing and resuming after the setter started counts as coming back from it, which
        // schedules the prompt.
        controller.pause().resume();
        // No dialog at 1900 ms but one by 2000 ms, so the prompt's delay falls in between.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.rate_title), shadowOf(prompt).getTitle().toString());

        // Accepting must store isRated and open this package's store page.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(preferences().getBoolean("isRated", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), store.getData());

        // A second return while rated must add no dialog, so the count stays at one.
        controller.pause().resume();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void noRatingPromptWhileRated() {
        // isRated, written through the Preferences singleton before the return, must keep any
        // prompt from showing.
        Preferences.getInstance().putBoolean("isRated", true);
        activity.findViewById(R.id.setWallpaperButton).performClick();
        controller.pause().resume();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void backClosesTheScreen() {
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingStopsTheShakeAndTheRatePrompt() {
        // Animation frames follow the clock, not every idle.
        ShadowChoreographer.setPaused(true);
        // Builds a fresh activity now that the choreographer is paused, so its shake advances only
        // with the clock. The one built before the test is left as it is.
        open();
        activity.findViewById(R.id.setWallpaperButton).performClick();
        controller.pause().resume();
        // Going back and destroying the screen must cancel both the phone icon's shake and the
        // prompt the resume above scheduled, which must not appear even 3 s later.
        activity.findViewById(R.id.back).performClick();
        controller.pause().stop().destroy();
        View phone = activity.findViewById(R.id.phoneIcon);
        HomePageActivityTest.playFrames();
        assertEquals(0.0f, phone.getTranslationX(), 0.0f);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
