/*
 * A Robolectric shadow of GLES20 that appends shader sources, program ids used and glUniform1f
 * values to static lists, plus a nested GLUtils shadow that keeps uploaded bitmaps. The static
 * lists keep growing across tests until clear empties them.
 */
package maa.ps.dynamic_waves.live_wallpaper;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Records what the app hands to GL, where Robolectric runs GL calls as no-ops.
 */
@Implements(GLES20.class)
public class GlRecorder extends ShadowGLES20 {
    public static final List<String> sources = new ArrayList<>();
    public static final List<Integer> programs = new ArrayList<>();
    public static final List<Float> uniforms = new ArrayList<>();
    public static final List<Bitmap> uploads = new ArrayList<>();

    public static void clear() {
        sources.clear();
        programs.clear();
        uniforms.clear();
        uploads.clear();
    }

    @Implementation
    protected static void glShaderSource(int shader, String source) {
        // ProgramLoader.load sends the vertex source, then the fragment source.
        sources.add(source);
    }

    @Implementation
    protected static void glUseProgram(int program) {
        programs.add(program);
    }

    @Implementation
    protected static void glUniform1f(int location, float value) {
        // Only the value is kept, not the location; ShaderRenderer's time uniform arrives here.
        uniforms.add(value);
    }

    @Implements(GLUtils.class)
    public static class Uploads {
        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            // Records the bitmaps TextureLoader.load uploads.
            uploads.add(bitmap);
        }
    }
}
