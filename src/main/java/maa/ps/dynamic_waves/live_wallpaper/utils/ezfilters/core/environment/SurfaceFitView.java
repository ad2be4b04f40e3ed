/*
 * Renders on its own GL thread as its own renderer and Environment: UI-thread setters hand in a
 * source and scale type, and each frame clears, sets a cropping viewport for CENTER_CROP, and lets
 * every effect of the source draw its texture.
 */
package maa.ps.dynamic_waves.live_wallpaper.utils.ezfilters.core.environment;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import pipeline.RenderBuilder;

import render.Effect;
import render.Texture;

/**
 * A GL ES 2 view that draws the source it is handed through the source's effects. With no scale
 * type the source is stretched over the whole view.
 */
public class SurfaceFitView extends GLSurfaceView implements Environment, GLSurfaceView.Renderer {
    /**
     * Volatile because the setters run on the UI thread while frames read these on the GL thread.
     */
    private volatile RenderBuilder.Source source;
    private volatile ScaleTypes.ScaleType scaleType;
    private int width;
    private int height;

    public SurfaceFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before setRenderer, since the GL thread creates its context from this.
        setEGLContextClientVersion(2);
        setPreserveEGLContextOnPause(true);
        setRenderer(this);
    }

    public void setScaleType(ScaleTypes.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setRenderSource(RenderBuilder.Source source) {
        this.source = source;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        RenderBuilder.Source source = this.source;
        if (source == null) {
            return;
        }
        if (scaleType == ScaleTypes.ScaleType.CENTER_CROP) {
            float aspectRatio = source.getAspectRatio(this);
            int drawWidth = width;
            // Example: a 1080×1920 view and a square source give 1080×1080, too short, so
            // 1920×1920 at x −420 and y 0, cropping 420 pixels on each side.
            int drawHeight = Math.round(width / aspectRatio);
            if (drawHeight < height) {
                drawHeight = height;
                drawWidth = Math.round(height * aspectRatio);
            }
            GLES20.glViewport((width - drawWidth) / 2, (height - drawHeight) / 2, drawWidth, drawHeight);
        }
        Texture texture = source.getTexture(this);
        for (Effect effect : source.getEffects()) {
            // Every effect gets the same source texture, not the previous effect's output.
            effect.draw(texture);
        }
    }
}
