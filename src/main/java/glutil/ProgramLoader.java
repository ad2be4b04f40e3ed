/*
 * Compiles a vertex and a fragment shader, links them into a program, and points a program's
 * attributes at client-side vertex buffers, chiefly a full-screen quad of four corners stored as
 * eight floats. Failures never throw: they are logged under the caller's tag and the ids are still
 * returned, so callers draw with whatever GL made.
 */
package glutil;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Builds GL programs and feeds them the full-screen quad. Runs on the GL thread.
 */
public final class ProgramLoader {
    /**
     * The four corners of the screen as a triangle strip.
     */
    private static final FloatBuffer QUAD = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder())
            .asFloatBuffer();

    static {
        ((Buffer) QUAD.put(new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f})).position(0);
    }

    private ProgramLoader() {
    }

    /**
     * Compile and link errors go to the log under the tag; the program is returned either way.
     */
    public static int load(String tag, String vertexShader, String fragmentShader) {
        int program = GLES20.glCreateProgram();
        // Each shader is compiled and attached before linking; a failed compile is logged here and
        // then again as a failed link.
        GLES20.glAttachShader(program, compile(tag, GLES20.GL_VERTEX_SHADER, vertexShader));
        GLES20.glAttachShader(program, compile(tag, GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A link status of 0 is GL's false, meaning the link failed.
        if (status[0] == 0) {
            Log.e(tag, "Link failed: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    private static int compile(String tag, int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(tag, "Compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    public static void bindQuad(int program, String attribute) {
        bindAttribute(program, attribute, QUAD);
    }

    /**
     * Feeds two floats a vertex from the buffer to the program's attribute.
     */
    public static void bindAttribute(int program, String attribute, FloatBuffer values) {
        int location = GLES20.glGetAttribLocation(program, attribute);
        GLES20.glEnableVertexAttribArray(location);
        // Two floats a vertex, not normalized, with stride 0 meaning tightly packed; GL reads from
        // the buffer's current position, which is why QUAD is rewound to 0 after it is filled.
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, values);
    }
}
