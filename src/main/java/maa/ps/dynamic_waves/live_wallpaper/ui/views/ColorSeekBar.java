/*
 * Maps progress 0 to 360 onto hue, over a gradient of seven stops sixty degrees apart from red
 * round to red, and reports colours at full saturation and value to one listener. Only user drags
 * report a colour; setColor moves the bar silently, while touch start and stop are always passed
 * on.
 */
package maa.ps.dynamic_waves.live_wallpaper.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A bar along the hue range; dragging it picks the fully bright colour of that hue.
 */
public class ColorSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private static final int[] HUES = {
            Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED
    };
    private ColorChangeListener listener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One step per degree of hue, so 0 and 360 both mean red.
        setMax(360);
        setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, HUES));
        setOnSeekBarChangeListener(this);
    }

    /**
     * Moves the bar to the colour's hue without telling the listener.
     */
    public void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Saturation and value are dropped: cyan and a dark cyan both set progress 180.
        setProgress(Math.round(hsv[0]));
    }

    public void setOnColorChangeListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && listener != null) {
            // Progress 120, for instance, reports opaque green, 0xFF00FF00.
            listener.onColorChanged(Color.HSVToColor(new float[]{progress, 1.0f, 1.0f}));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onStartTrackingTouch();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onStopTrackingTouch();
        }
    }

    public interface ColorChangeListener {
        void onStartTrackingTouch();

        void onColorChanged(int color);

        void onStopTrackingTouch();
    }
}
