/*
 * Spreads a float range over 1000 integer steps, mapping value to progress and back linearly;
 * setRange changes only the mapping, not the current progress.
 */
package maa.ps.dynamic_waves.live_wallpaper.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar that carries a float from min to max over its integer progress.
 */
public class FloatSeekBar extends SeekBar {
    private static final int STEPS = 1000;
    private float min = 0.0f;
    private float max = 1.0f;

    public FloatSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(STEPS);
    }

    public void setRange(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public void setValue(float value) {
        // For example with range 0 to 2, a value of 0.5 gives progress 250, and getValue then
        // returns 0.5 again.
        setProgress(Math.round((value - min) / (max - min) * STEPS));
    }

    public double getValue() {
        return min + (max - min) * getProgress() / (double) STEPS;
    }
}
