/*
 * Holds a texture id, its coordinate buffers and a recorded size; subclasses set textureId and
 * fill buffers, and Effect reads buffers[0] and calls beforeDraw.
 */
package render;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * A GL texture and its texture-coordinate sets; drawing uses buffers[0].
 */
public abstract class Texture {
    protected int textureId;
    protected FloatBuffer[] buffers;
    private int width;
    private int height;

    protected Texture() {
        // Called from the base constructor, so it runs before the subclass's field initialisers
        // and constructor body.
        initTextureBuffers();
    }

    /**
     * Only recorded; nothing here passes it to GL.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The base holds no GL object of its own; subclasses free theirs.
     */
    public void release() {
    }

    /**
     * Runs on the GL thread before each draw: binds the texture to unit 0.
     */
    protected void beforeDraw() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    }

    protected abstract void initTextureBuffers();
}
