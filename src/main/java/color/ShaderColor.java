/*
 * Gives a packed colour int's red, green and blue as the floats a shader takes, dividing each
 * 0–255 channel by 255; alpha is ignored.
 */
package color;

import android.graphics.Color;

/**
 * A colour as shaders take it: each channel a float from 0 to 1.
 */
public class ShaderColor {
    private final int color;

    public ShaderColor(int color) {
        this.color = color;
    }

    public float getRed() {
        return Color.red(color) / 255.0f;
    }

    public float getGreen() {
        return Color.green(color) / 255.0f;
    }

    public float getBlue() {
        return Color.blue(color) / 255.0f;
    }
}
