/*
 * Offers a bitmap to the render pipeline as a source: getTexture builds one BitmapTexture on its
 * first call and returns that same texture afterwards, and withEffect adds an effect while keeping
 * the BitmapSource type for chaining.
 */
package bitmap;

import android.graphics.Bitmap;

import maa.ps.dynamic_waves.live_wallpaper.utils.ezfilters.core.environment.Environment;

import pipeline.RenderBuilder;

import render.Effect;
import render.Texture;

public class BitmapSource extends RenderBuilder.Source {
    private BitmapTexture texture;
    private Bitmap bitmap;

    public BitmapSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override // pipeline.RenderBuilder.Source
    public Texture getTexture(Environment environment) {
        if (this.texture == null) {
            this.texture = new BitmapTexture(this.bitmap);
        }
        return this.texture;
    }

    @Override // pipeline.RenderBuilder.Source
    public float getAspectRatio(Environment environment) {
        // Multiplying by 1.0f forces float division, so a 1920x1080 bitmap gives about 1.778
        // instead of 1.
        return (this.bitmap.getWidth() * 1.0f) / this.bitmap.getHeight();
    }

    public BitmapSource withEffect(Effect effect) {
        return (BitmapSource) super.addEffect(effect);
    }
}
