/*
 * Draws one fragment shader over an input texture: the first draw builds the program, then each
 * draw binds the texture on unit 0, uses the program, lets the subclass set uniforms, binds quad,
 * coordinates and sampler, and draws four strip vertices.
 */
package render;

import android.opengl.GLES20;

import color.ShaderColor;
import glutil.ProgramLoader;

/**
 * A fragment shader drawn over its input texture on a full-screen quad. The program is built on
 * the GL thread at the first draw.
 */
public abstract class Effect {
    /**
     * Passes position and texture coordinate through unchanged, so the fragment shader sees the
     * input's coordinates interpolated.
     */
    private static final String VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate;\n"
            + "}\n";

    /**
     * Zero until the first draw builds it; ProgramLoader returns an id even when linking fails, so
     * such a build is not retried.
     */
    protected int program;
    private String fragmentShader;
    private Texture input;

    public void setFragmentShader(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    /**
     * Hooks for the wave parameters: the base keeps none of them, a subclass keeps what it binds.
     */
    public void setAmplitude(float amplitude) {
    }

    public void setPhase(float phase) {
    }

    public void setStrength(float strength) {
    }

    public void setFrequency(float frequency) {
    }

    public void setFirstColor(ShaderColor firstColor) {
    }

    public void setSecondColor(ShaderColor secondColor) {
    }

    public void onProgramCreated() {
    }

    public void onPreDraw() {
    }

    /**
     * Binds the quad, the input's texture coordinates and the input texture, on unit 0.
     */
    public void bindUniforms() {
        ProgramLoader.bindQuad(program, "position");
        ProgramLoader.bindAttribute(program, "inputTextureCoordinate", input.buffers[0]);
        // Sampler 0 matches the unit Texture.beforeDraw binds.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
    }

    /**
     * Runs on the GL thread.
     */
    public void draw(Texture input) {
        if (program == 0) {
            program = ProgramLoader.load(getClass().getSimpleName(), VERTEX_SHADER, fragmentShader);
            onProgramCreated();
        }
        this.input = input;
        input.beforeDraw();
        GLES20.glUseProgram(program);
        // onPreDraw runs after glUseProgram, so uniforms it sets go to this program.
        onPreDraw();
        bindUniforms();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
