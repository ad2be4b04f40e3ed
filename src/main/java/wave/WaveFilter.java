/*
 * Drives a wave fragment shader from Java-side values: onProgramCreated looks up the uniform
 * locations once the GL program exists, onPreDraw advances a time angle from the wall clock, and
 * bindUniforms sends time, frame size, amplitude, frequency, phase, strength and two RGB colours.
 * The setters forward to Effect and keep local copies that bindUniforms reads. The colours are
 * static, so the latest setFirstColor or setSecondColor on any instance applies to every instance.
 * Slider accessors map glow, speed, waves and position onto strength, frequency, amplitude and
 * phase with fixed bounds.
 */
package wave;

import android.opengl.GLES20;
import android.util.Size;

import com.blankj.utilcode.util.LogUtils;

import color.ShaderColor;
import color.ShaderColorConverter;

import display.ScreenMetrics;

import render.Effect;

import strings.StringDecoder;

public class WaveFilter extends Effect {
    /**
     * Angle in radians sent to the time uniform, recomputed in onPreDraw from the milliseconds
     * since createdAt.
     */
    private float elapsed;
    /**
     * Frame size fixed at construction; its width and height are sent as float uniforms on every
     * bindUniforms call.
     */
    private final Size size;
    /**
     * Uniform locations filled in by onProgramCreated; each stays 0 until then, so a bindUniforms
     * call before that sends every value to location 0.
     */
    private int timeLocation = 0;
    private int widthLocation = 0;
    private int heightLocation = 0;
    private int amplitudeLocation = 0;
    private int frequencyLocation = 0;
    private int phaseLocation = 0;
    private int strengthLocation = 0;
    private int firstRedLocation = 0;
    private int firstGreenLocation = 0;
    private int firstBlueLocation = 0;
    private int secondRedLocation = 0;
    private int secondGreenLocation = 0;
    private int secondBlueLocation = 0;
    /**
     * Local copies of the values passed to the Effect setters; bindUniforms sends these and the
     * slider getters return them.
     */
    private float amplitude_value = 1.2f;
    private float frequency = 2.0f;
    private float phase = 0.0f;
    private float strength = 1.0f;
    /**
     * The six colour channels are static, so all WaveFilter instances share one pair of colours;
     * both colours start with the same RGB values.
     */
    private static float first_red = 0.098f;
    private static float first_green = 0.208f;
    private static float first_blue = 0.671f;
    private static float second_red = 0.098f;
    private static float second_green = 0.208f;
    private static float second_blue = 0.671f;
    private long startTime = System.currentTimeMillis();
    private long createdAt;

    public WaveFilter(Size size) {
        this.size = size;
        // The fragment shader source comes from StringDecoder; createdAt then marks time zero for
        // elapsed, so the angle starts near 0 when the filter is built.
        setFragmentShader(StringDecoder.decode(0L));
        this.createdAt = System.currentTimeMillis();
    }


    /**
     * Выводит параметры в лог и собирает их в строку
     *
     * @return Строка со всеми переданными параметрами
     */
    public static String formatParams(
            float waves, float glow,
            float speed, float position,
            float firstRed, float firstGreen, float firstBlue, float secondRed, float secondGreen,
            float secondBlue) {
        // Only the two colors are logged. The returned string also carries waves, glow and
        // position, and it repeats speed several times.
        LogUtils.dTag(StringDecoder.decode(13267153977344L),
                StringDecoder.decode(13322988552192L) + firstRed + StringDecoder.decode(13391708028928L) + firstGreen +
                        StringDecoder.decode(13400297963520L) + firstBlue + StringDecoder.decode(13408887898112L) + secondRed +
                        StringDecoder.decode(13469017440256L) + secondGreen + StringDecoder.decode(13477607374848L) + secondBlue + StringDecoder.decode(13486197309440L));
        // Values appear in the order waves, glow, first red, green and blue, second red, green and
        // blue, position, then speed seven times, each after a separator from StringDecoder.
        return StringDecoder.decode(13494787244032L) + waves + StringDecoder.decode(17020955394048L) + glow + StringDecoder.decode(17124034609152L) + firstRed + StringDecoder.decode(20036022435840L) + firstGreen + StringDecoder.decode(20044612370432L) + firstBlue + StringDecoder.decode(20053202305024L) + secondRed + StringDecoder.decode(20255065767936L) + secondGreen + StringDecoder.decode(20263655702528L) + secondBlue + StringDecoder.decode(20272245637120L) + position + StringDecoder.decode(20482699034624L) + speed + StringDecoder.decode(21053929684992L) + speed + StringDecoder.decode(21504901251072L) + speed + StringDecoder.decode(21960167784448L) + speed + StringDecoder.decode(22419729285120L) + speed + StringDecoder.decode(22870700851200L) + speed + StringDecoder.decode(23321672417280L) + speed + StringDecoder.decode(23776938950656L);
    }

    @Override // render.Effect
    public void onPreDraw() {
        super.onPreDraw();
        // Seconds since creation times 2 * 3.14159 * 0.75, which is three quarters of a turn per
        // second in radians; after 2 s the value is about 9.42.
        this.elapsed = (((((float) (System.currentTimeMillis() - this.createdAt)) / 1000.0f) * 2.0f) * 3.14159f) * 0.75f;
    }

    @Override // render.Effect
    public void setAmplitude(float amplitude) {
        // Each override passes the value to Effect first and then stores a copy, because
        // bindUniforms reads the copy.
        super.setAmplitude(amplitude);
        this.amplitude_value = amplitude;
    }

    @Override // render.Effect
    public void setPhase(float phase) {
        super.setPhase(phase);
        this.phase = phase;
    }

    @Override // render.Effect
    public void setFirstColor(ShaderColor shaderColor) {
        super.setFirstColor(shaderColor);
        // Writes the shared static channels, so every instance binds this colour and reports it
        // from firstColor.
        first_red = shaderColor.getRed();
        first_green = shaderColor.getGreen();
        first_blue = shaderColor.getBlue();
    }

    @Override // render.Effect
    public void setSecondColor(ShaderColor shaderColor) {
        super.setSecondColor(shaderColor);
        second_red = shaderColor.getRed();
        second_green = shaderColor.getGreen();
        second_blue = shaderColor.getBlue();
    }

    @Override // render.Effect
    public void setStrength(float strength) {
        super.setStrength(strength);
        this.strength = strength;
    }

    @Override // render.Effect
    public void setFrequency(float frequency) {
        super.setFrequency(frequency);
        this.frequency = frequency;
    }

    public ShaderColor firstColor() {
        // A channel equal to exactly -1 yields null; otherwise the three floats go back through
        // ShaderColorConverter into a new ShaderColor.
        if (first_red == -1.0f || first_green == -1.0f || first_blue == -1.0f) {
            return null;
        }
        return new ShaderColor(new ShaderColorConverter(first_red, first_green, first_blue).toColor());
    }

    public ShaderColor secondColor() {
        if (second_red == -1.0f || second_green == -1.0f || second_blue == -1.0f) {
            return null;
        }
        return new ShaderColor(new ShaderColorConverter(second_red, second_green, second_blue).toColor());
    }

    @Override // render.Effect
    public void bindUniforms() {
        // Effect binds its own uniforms first; the rest are all single floats, with each colour
        // split into three channel uniforms.
        super.bindUniforms();
        GLES20.glUniform1f(this.timeLocation, this.elapsed);
        GLES20.glUniform1f(this.widthLocation, this.size.getWidth());
        GLES20.glUniform1f(this.heightLocation, this.size.getHeight());
        GLES20.glUniform1f(this.amplitudeLocation, this.amplitude_value);
        GLES20.glUniform1f(this.frequencyLocation, this.frequency);
        GLES20.glUniform1f(this.phaseLocation, this.phase);
        GLES20.glUniform1f(this.strengthLocation, this.strength);
        GLES20.glUniform1f(this.firstRedLocation, first_red);
        GLES20.glUniform1f(this.firstGreenLocation, first_green);
        GLES20.glUniform1f(this.firstBlueLocation, first_blue);
        GLES20.glUniform1f(this.secondRedLocation, second_red);
        GLES20.glUniform1f(this.secondGreenLocation, second_green);
        GLES20.glUniform1f(this.secondBlueLocation, second_blue);
    }

    @Override // render.Effect
    public void onProgramCreated() {
        super.onProgramCreated();
        // Runs after Effect has built the program; names come from StringDecoder, and a name the
        // linked shader does not use gives -1, which glUniform1f ignores.
        this.timeLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(24215025614848L));
        this.widthLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(24240795418624L));
        this.heightLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(24266565222400L));
        this.amplitudeLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(24296629993472L));
        this.frequencyLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(24339579666432L));
        this.phaseLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(24378234372096L));
        this.strengthLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(24421184045056L));
        this.firstRedLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(24489903521792L));
        this.firstGreenLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(24524263260160L));
        this.firstBlueLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(24558622998528L));
        this.secondRedLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(24592982736896L));
        this.secondGreenLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(24627342475264L));
        this.secondBlueLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(24661702213632L));
    }

    /**
     * defaultFrequency and defaultAmplitude equal the starting frequency and amplitude fields,
     * while defaultIntensity, defaultSpeed and defaultAmplitude set the glow, speed and waves
     * maxima below.
     */
    public float defaultFrequency() {
        return 2.0f;
    }

    public float defaultSpeed() {
        return 10.0f;
    }

    public float defaultDecay() {
        return 0.5f;
    }

    public float defaultAmplitude() {
        return 1.2f;
    }

    public float defaultSpread() {
        return 5.5f;
    }

    public float defaultPhase() {
        return 0.5f;
    }

    public float defaultOffset() {
        return 0.0f;
    }

    public float leftBound() {
        // Position bounds are symmetric around zero at half the screen width from ScreenMetrics; a
        // 1080-pixel-wide screen gives -540 to 540.
        return (ScreenMetrics.getWidth() / 2.0f) * (-1.0f);
    }

    public float rightBound() {
        return ScreenMetrics.getWidth() / 2.0f;
    }

    public float defaultIntensity() {
        return 1.0f;
    }

    public float defaultDepth() {
        return 3.0f;
    }

    public float defaultCenter() {
        return 0.5f;
    }

    /**
     * The sliders: glow is strength, speed is frequency, waves is amplitude and position is
     * phase, each within its range.
     */
    public float getGlow() {
        return this.strength;
    }

    /**
     * Slider setters route through the overridden Effect setters so Effect and the local copy stay
     * in step; none of them clamps the value to its min and max.
     */
    public void setGlow(float glow) {
        setStrength(glow);
    }

    public float getGlowMin() {
        return 0.0f;
    }

    public float getGlowMax() {
        // Glow spans 0 to 2 * 1.0 = 2.0.
        return defaultIntensity() * 2.0f;
    }

    public float getSpeed() {
        return this.frequency;
    }

    public void setSpeed(float speed) {
        setFrequency(speed);
    }

    public float getSpeedMin() {
        return 0.0f;
    }

    public float getSpeedMax() {
        // Speed spans 0 to defaultSpeed, which is 10.
        return defaultSpeed();
    }

    public float getWaves() {
        return this.amplitude_value;
    }

    public void setWaves(float waves) {
        setAmplitude(waves);
    }

    public float getWavesMin() {
        return 0.0f;
    }

    public float getWavesMax() {
        // Waves span 0 to 2 * 1.2 = 2.4.
        return defaultAmplitude() * 2.0f;
    }

    public float getPosition() {
        return this.phase;
    }

    public void setPosition(float position) {
        setPhase(position);
    }

    public float getPositionMin() {
        return leftBound();
    }

    public float getPositionMax() {
        return rightBound();
    }
}
