/*
 * Any thread hands over shader sources; the GL thread compares the handed object with the one last
 * built, rebuilds on change, and each frame sets time and resolution uniforms and draws the
 * full-screen quad. A new surface forgets the built program so it is rebuilt in the new context.
 */
package shader

import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.SystemClock
import glutil.ProgramLoader
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Draws the shader it is given over the whole surface, handing it the time in seconds and the
 * surface's size.
 */
class ShaderRenderer : GLSurfaceView.Renderer {
    private class Source(val vertexShader: String, val fragmentShader: String, val label: String)

    @Volatile
    private var source: Source? = null
    /**
     * Touched only on the GL thread; compared by identity, so setShader with the same strings
     * still forces a rebuild.
     */
    private var built: Source? = null
    private var program = 0
    private var width = 0
    private var height = 0
    private val startTime = SystemClock.elapsedRealtime()

    /**
     * May come from any thread: the program is built on the GL thread at the next frame.
     */
    fun setShader(vertexShader: String, fragmentShader: String, label: String) {
        source = Source(vertexShader, fragmentShader, label)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        // A new context holds none of the old programs.
        built = null
        program = 0
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        this.width = width
        this.height = height
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        val source = source ?: return
        if (source !== built) {
            // Program is 0 after onSurfaceCreated, so an id from a lost context is never deleted
            // in the new one.
            if (program != 0) GLES20.glDeleteProgram(program)
            program = ProgramLoader.load(source.label, source.vertexShader, source.fragmentShader)
            built = source
        }
        GLES20.glUseProgram(program)
        // For example 2500 ms since construction gives 2.5; a shader without this uniform gets
        // location -1, which GL ignores.
        GLES20.glUniform1f(
            GLES20.glGetUniformLocation(program, "time"),
            (SystemClock.elapsedRealtime() - startTime) / 1000f
        )
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "resolution"), width.toFloat(), height.toFloat())
        ProgramLoader.bindQuad(program, "position")
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }
}
