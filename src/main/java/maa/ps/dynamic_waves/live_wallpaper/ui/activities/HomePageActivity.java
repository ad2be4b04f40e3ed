/*
 * Shows the app's landing screen and hands off to the customization screen. onCreate inflates the
 * layout, then initViews looks up the views in it, applies the shared typeface to both headings,
 * starts an endless shake on the arrow icon and creates the prompt manager. Taps on the start
 * button open LiveWallpaperCustomizationActivity, and taps on the info icon open an INFO prompt.
 * onDestroy stops the shake and closes any open prompt so neither outlives the screen.
 */
package maa.ps.dynamic_waves.live_wallpaper.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import prompts.PromptManager;
import helpers.FontProvider;
import helpers.PromptType;
import locale.LocaleWrapper;

import maa.ps.dynamic_waves.live_wallpaper.R;

public class HomePageActivity extends AppCompatActivity {
    private ImageView infoIcon;
    private ImageView arrowIcon;
    private TextView titleText;
    private TextView subTitleText;
    private LinearLayout getStartedButton;
    private PromptManager promptManager;
    private YoYo.YoYoString arrowShake;

    private void initViews() {
        infoIcon = findViewById(R.id.info);
        arrowIcon = findViewById(R.id.arrowIcon);
        titleText = findViewById(R.id.titleText);
        // Typeface is fetched with the application context rather than the activity.
        titleText.setTypeface(FontProvider.getTypeface(getApplicationContext()));
        subTitleText = findViewById(R.id.subTitleText);
        subTitleText.setTypeface(FontProvider.getTypeface(getApplicationContext()));
        getStartedButton = findViewById(R.id.getStartedButton);
        // Repeats until the screen is destroyed.
        arrowShake = YoYo.with(Techniques.Shake)
                .duration(1500)
                .repeat(YoYo.INFINITE)
                .playOn(arrowIcon);
        promptManager = new PromptManager(getApplicationContext(), this);
    }

    private void onGetStartedClicked(View view) {
        startActivity(new Intent(this, LiveWallpaperCustomizationActivity.class));
    }

    private void onInfoClicked(View view) {
        // Returns while a prompt is already open, so repeated taps never stack a second info
        // prompt.
        if (promptManager == null || promptManager.isShowing()) return;
        promptManager.show(PromptType.INFO, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initViews, or every findViewById there returns null.
        setContentView(R.layout.activity_main);
        initViews();
        getStartedButton.setOnClickListener(this::onGetStartedClicked);
        infoIcon.setOnClickListener(this::onInfoClicked);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        arrowShake.stop();
        if (promptManager != null && promptManager.isShowing()) {
            promptManager.dismiss();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrap happens here, before onCreate, so resources loaded later come through the
        // wrapped context.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }
}
