/*
 * Lets the user tune an animated wave shader and save the result for the live wallpaper. initViews
 * feeds a RendererFactory source through a WaveFilter into the full-screen SurfaceFitView. The two
 * color bars and four float sliders are seeded from that filter and write every change straight
 * back to it, so the preview redraws live. Tapping the set button serialises the current state
 * through WaveFilter.formatParams into the PSWavesShader preference and launches WallpaperSetter,
 * falling back to a helper screen if that fails. On the next resume a one-off rate prompt is
 * scheduled two seconds later, and onDestroy cancels it if the screen goes first.
 */
package maa.ps.dynamic_waves.live_wallpaper.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import prompts.PromptManager;
import helpers.PromptType;
import helpers.RendererFactory;
import color.ShaderColor;
import color.ShaderColorConverter;
import helpers.WallpaperSetter;
import pipeline.RenderBuilder;
import wave.WaveFilter;
import common.Preferences;
import display.ScreenMetrics;
import common.WindowHelper;
import locale.LocaleWrapper;

import maa.ps.dynamic_waves.live_wallpaper.R;
import maa.ps.dynamic_waves.live_wallpaper.ui.views.ColorSeekBar;
import maa.ps.dynamic_waves.live_wallpaper.ui.views.FloatSeekBar;
import maa.ps.dynamic_waves.live_wallpaper.utils.WallpaperSetterHelper;
import maa.ps.dynamic_waves.live_wallpaper.utils.ezfilters.core.environment.ScaleTypes;
import maa.ps.dynamic_waves.live_wallpaper.utils.ezfilters.core.environment.SurfaceFitView;

public class LiveWallpaperCustomizationActivity extends AppCompatActivity {
    private ImageView backButton;
    private SurfaceFitView renderView;
    private WaveFilter renderer;
    /**
     * Set by the set-wallpaper tap and read in onResume, so only a return from that flow can
     * trigger the rate prompt.
     */
    private boolean wallpaperSetRequested = false;
    /**
     * Becomes true only when showRatePrompt actually opens the prompt, which keeps it to at most
     * once per screen instance.
     */
    private boolean ratePromptShown = false;
    private LinearLayout setWallpaperButton;
    private ImageView phoneIcon;
    private ColorSeekBar primaryColorSeekBar, secondaryColorSeekBar;
    private FloatSeekBar glowSeekBar, speedSeekBar, wavesSeekBar, positionSeekBar;
    private TextView glowValue, speedValue, wavesValue, positionValue;
    private PromptManager promptManager;
    private YoYo.YoYoString phoneShake;
    /**
     * Created during field initialisation on the main thread, so its callbacks run on the UI
     * thread; it carries only the delayed rate-prompt callback.
     */
    private final Handler handler = new Handler();

    private void initViews() {
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this::onBackClicked);
        renderView = findViewById(R.id.renderView);
        // Continuous mode redraws every frame, which keeps the wave moving without explicit render
        // requests.
        renderView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        renderView.setScaleType(ScaleTypes.ScaleType.CENTER_CROP);
        // The filter and the source below both get the full screen size from ScreenMetrics, and
        // CENTER_CROP then fits that frame into the view.
        renderer = new WaveFilter(new Size(ScreenMetrics.getWidth(), ScreenMetrics.getHeight()));
        // The filter instance is kept in a field because every slider and color bar writes to it
        // and buildShaderParams reads from it.
        RenderBuilder.input(RendererFactory.create(ScreenMetrics.getWidth(), ScreenMetrics.getHeight())).addFilter(renderer).into(renderView);
        setWallpaperButton = findViewById(R.id.setWallpaperButton);
        phoneIcon = findViewById(R.id.phoneIcon);
        phoneShake = YoYo.with(Techniques.Shake)
                .duration(1500)
                .repeat(YoYo.INFINITE)
                .playOn(phoneIcon);
        primaryColorSeekBar = findViewById(R.id.colorSeekBar1);
        secondaryColorSeekBar = findViewById(R.id.colorSeekBar2);
        glowSeekBar = findViewById(R.id.glowSeekbar);
        speedSeekBar = findViewById(R.id.speedSeekbar);
        wavesSeekBar = findViewById(R.id.wavesSeekBar);
        positionSeekBar = findViewById(R.id.positionSeekBar);
        glowValue = findViewById(R.id.glowValue);
        speedValue = findViewById(R.id.speedValue);
        wavesValue = findViewById(R.id.wavesValue);
        positionValue = findViewById(R.id.positionValue);
        promptManager = new PromptManager(getApplicationContext(), this);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onSetWallpaperClicked(View view) {
        // Set before launching because onResume will run when the user comes back and needs to
        // know this flow happened.
        wallpaperSetRequested = true;

        // Written before launching so the stored parameters match what the preview showed at the
        // moment of the tap.
        Preferences.getInstance().putString(
                "PSWavesShader",
                buildShaderParams()
        );

        try {
            WallpaperSetter.launch(this);
        } catch (ActivityNotFoundException exception) {
            // Reached only when no activity can handle WallpaperSetter's launch.
            startActivity(new Intent(this, WallpaperSetterHelper.class));
        }
    }

    private void showRatePrompt() {
        // Once isRated is stored as true, nothing happens. If a prompt is already open, it returns
        // without setting ratePromptShown, so a later resume can try again.
        if (!Preferences.getInstance().getBoolean("isRated", false)) {
            if (promptManager == null || promptManager.isShowing()) return;
            ratePromptShown = true;
            promptManager.show(PromptType.RATE, null);
        }
    }

    private void setupColorListeners() {
        try {
            // The starting colors are posted to each bar's queue instead of set during onCreate,
            // so they are applied after this setup pass.
            primaryColorSeekBar.post(this::updatePrimaryColor);
            secondaryColorSeekBar.post(this::updateSecondaryColor);
        } catch (Exception e) {
        }

        primaryColorSeekBar.setOnColorChangeListener(new ColorSeekBar.ColorChangeListener() {
            @Override
            public void onStartTrackingTouch() {
            }

            @Override
            public void onColorChanged(int color) {
                // Builds a fresh ShaderColor from the packed int on each change, so the preview
                // follows the thumb while it is dragged.
                renderer.setFirstColor(new ShaderColor(color));
            }

            @Override
            public void onStopTrackingTouch() {
            }
        });

        secondaryColorSeekBar.setOnColorChangeListener(new ColorSeekBar.ColorChangeListener() {
            @Override
            public void onStartTrackingTouch() {
            }

            @Override
            public void onColorChanged(int color) {
                renderer.setSecondColor(new ShaderColor(color));
            }

            @Override
            public void onStopTrackingTouch() {
            }
        });
    }

    private void setupSeekBars() {
        // Range and start value both come from the filter, so the slider opens at whatever the
        // filter currently holds.
        glowSeekBar.setRange(renderer.getGlowMin(), renderer.getGlowMax());
        glowSeekBar.setValue(renderer.getGlow());
        // The label is a truncated percentage of the larger bound. With bounds 0 and 2, a value of
        // 1.5 gives 1.5 / 2 * 100 = 75, and 1.999 shows 99.
        glowValue.setText(
                String.valueOf(
                        (int) ((renderer.getGlow() / Math.max(renderer.getGlowMax(), renderer.getGlowMin())) * 100)
                )
        );
        glowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The slider's mapped float is used, not the raw int progress passed to this
                // callback.
                float value = (float) glowSeekBar.getValue();
                int percentage = (int) ((value / Math.max(renderer.getGlowMax(), renderer.getGlowMin())) * 100);
                // The value goes to the filter before the label updates, and both happen on every
                // progress change, including programmatic ones.
                renderer.setGlow(value);
                glowValue.setText(String.valueOf(percentage));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Speed follows the same seed, percentage and write-back pattern as glow, with its own
        // bounds.
        speedSeekBar.setRange(renderer.getSpeedMin(), renderer.getSpeedMax());
        speedSeekBar.setValue(renderer.getSpeed());
        speedValue.setText(
                String.valueOf(
                        (int) ((renderer.getSpeed() / Math.max(renderer.getSpeedMax(), renderer.getSpeedMin())) * 100)
                )
        );
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float value = (float) speedSeekBar.getValue();
                int percentage = (int) ((value / Math.max(renderer.getSpeedMax(), renderer.getSpeedMin())) * 100);
                renderer.setSpeed(value);
                speedValue.setText(String.valueOf(percentage));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Waves uses the same pattern, and its percentage is also taken against the larger bound.
        wavesSeekBar.setRange(renderer.getWavesMin(), renderer.getWavesMax());
        wavesSeekBar.setValue(renderer.getWaves());
        wavesValue.setText(
                String.valueOf(
                        (int) ((renderer.getWaves() / Math.max(renderer.getWavesMax(), renderer.getWavesMin())) * 100)
                )
        );
        wavesSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float value = (float) wavesSeekBar.getValue();
                int percentage = (int) ((value / Math.max(renderer.getWavesMax(), renderer.getWavesMin())) * 100);
                renderer.setWaves(value);
                wavesValue.setText(String.valueOf(percentage));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Position uses the same pattern, and its value is what buildShaderParams later saves.
        positionSeekBar.setRange(renderer.getPositionMin(), renderer.getPositionMax());
        positionSeekBar.setValue(renderer.getPosition());
        positionValue.setText(
                String.valueOf(
                        (int) ((renderer.getPosition() / Math.max(renderer.getPositionMax(), renderer.getPositionMin())) * 100)
                )
        );
        positionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float value = (float) positionSeekBar.getValue();
                int percentage = (int) ((value / Math.max(renderer.getPositionMax(), renderer.getPositionMin())) * 100);
                renderer.setPosition(value);
                positionValue.setText(String.valueOf(percentage));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Sliders supply the scalars and the renderer supplies the colors; the argument order must
     * match what formatParams expects.
     */
    public String buildShaderParams() {
        // Colors are read back from the filter rather than from the color bars, so the saved
        // values are the ones last applied to the preview.
        float r1 = renderer.firstColor().getRed();
        float g1 = renderer.firstColor().getGreen();
        float b1 = renderer.firstColor().getBlue();
        float r2 = renderer.secondColor().getRed();
        float g2 = renderer.secondColor().getGreen();
        float b2 = renderer.secondColor().getBlue();
        // All ten arguments are floats, so swapping two of them would compile and silently store
        // values in the wrong slots.
        return WaveFilter.formatParams(
                (float) wavesSeekBar.getValue(),
                (float) glowSeekBar.getValue(),
                (float) speedSeekBar.getValue(),
                (float) positionSeekBar.getValue(),
                r1, g1, b1,
                r2, g2, b2
        );
    }

    private void updatePrimaryColor() {
        // Converts the filter's ShaderColor back to a packed ARGB int so the bar opens on the
        // color the preview starts with.
        primaryColorSeekBar.setColor(
                new ShaderColorConverter(renderer.firstColor()).toArgb()
        );
    }

    private void updateSecondaryColor() {
        secondaryColorSeekBar.setColor(
                new ShaderColorConverter(renderer.secondColor()).toArgb()
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_wallpaper_customization);
        WindowHelper.setStatusBarColor(this, Color.TRANSPARENT);
        WindowHelper.setLightStatusBar(this, false);
        // initViews creates the filter and looks up the bars that setupColorListeners and
        // setupSeekBars use, so it must run before both.
        initViews();
        setupColorListeners();
        setupSeekBars();
        // The set button is wired last, after the sliders have been seeded, so a tap always reads
        // initialised values.
        setWallpaperButton.setOnClickListener(this::onSetWallpaperClicked);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A rate prompt still waiting would open on the finished screen.
        handler.removeCallbacksAndMessages(null);
        // Stops the endless shake started in initViews.
        phoneShake.stop();
        // Closes a rate prompt left open when the screen is destroyed.
        if (promptManager != null && promptManager.isShowing()) {
            promptManager.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the wallpaper picker: offer the rate prompt once
        if (wallpaperSetRequested && !ratePromptShown) {
            // Posting through the handler field is what lets onDestroy remove this callback before
            // the two-second delay ends.
            handler.postDelayed(this::showRatePrompt, 2000);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here applies to every resource this screen resolves, slider labels included.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }
}
