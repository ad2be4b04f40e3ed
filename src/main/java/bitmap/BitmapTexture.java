/*
 * Holds an Android bitmap for GL drawing and defers the upload: storing a bitmap records it, sets
 * the size and marks it dirty, and the next beforeDraw deletes any earlier texture and loads the
 * bitmap through TextureLoader before Texture's own setup runs.
 */
package bitmap;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import glutil.TextureLoader;

import render.Texture;

public class BitmapTexture extends Texture {
    private Bitmap bitmap;
    /**
     * True while the stored bitmap is not yet in the current GL texture; it starts true because
     * the constructor goes through storeBitmap.
     */
    private boolean dirty;

    public BitmapTexture(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    private void storeBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.dirty = true;
        setSize(bitmap.getWidth(), bitmap.getHeight());
    }

    private void uploadTexture() {
        // Deleting the old texture name first keeps a replaced bitmap from leaving its earlier GL
        // texture behind; zero means none is held.
        if (this.textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
            this.textureId = 0;
        }
        this.textureId = TextureLoader.load(this.bitmap);
    }

    @Override // render.Texture
    public void release() {
        super.release();
        if (this.textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
            this.textureId = 0;
        }
        // Setting dirty lets the object be drawn again after release, because beforeDraw will then
        // upload the bitmap anew.
        this.dirty = true;
    }

    @Override // render.Texture
    protected void beforeDraw() {
        if (this.dirty) {
            uploadTexture();
            this.dirty = false;
        }
        super.beforeDraw();
    }

    @Override // render.Texture
    protected void initTextureBuffers() {
        // Four direct buffers of 32 bytes, each holding eight floats: the corners of the unit
        // square as x,y pairs, in four different orders.
        FloatBuffer[] floatBufferArr = new FloatBuffer[4];
        this.buffers = floatBufferArr;
        floatBufferArr[0] = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) this.buffers[0].put(new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f})).position(0);
        this.buffers[1] = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) this.buffers[1].put(new float[]{0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f})).position(0);
        this.buffers[2] = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) this.buffers[2].put(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f})).position(0);
        this.buffers[3] = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) this.buffers[3].put(new float[]{1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f})).position(0);
    }

    public void setBitmap(Bitmap bitmap) {
        storeBitmap(bitmap);
    }
}
