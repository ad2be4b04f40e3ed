/*
 * Packs three 0-to-1 channel floats, given directly or read from a ShaderColor, into a colour int
 * with full alpha through Color.rgb; toArgb returns the same value as toColor.
 */
package color;

import android.graphics.Color;

/**
 * Turns channels from 0 to 1 back into an opaque colour int.
 */
public class ShaderColorConverter {
    private final float red;
    private final float green;
    private final float blue;

    public ShaderColorConverter(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public ShaderColorConverter(ShaderColor color) {
        this(color.getRed(), color.getGreen(), color.getBlue());
    }

    public int toColor() {
        return Color.rgb(red, green, blue);
    }

    public int toArgb() {
        return toColor();
    }
}
