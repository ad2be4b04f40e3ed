/*
 * Robolectric tests of the live wallpaper engine. While visible it must draw the shader string
 * saved under PSWavesShader and follow each new write. While hidden it ignores writes, and on
 * destroy, or when a preview loses its surface, it stops its GL thread. createEngine makes the
 * device report OpenGL ES 2.0 before the engine is made. drawnShader drives one frame through the
 * engine's renderer and reads back the fragment source compiled.
 */
package maa.ps.dynamic_waves.live_wallpaper.utils.ui.wallpaper_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.service.wallpaper.WallpaperService;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import common.Preferences;
import glview.ShaderSurfaceView;
import maa.ps.dynamic_waves.live_wallpaper.GlRecorder;
import shader.ShaderRenderer;
import sun.misc.Unsafe;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GlRecorder.class})
public class ShaderShowcaseWallpaperServiceTest {

    /** The fragment shader that the renderer builds at its next frame, or null. */
    private static String drawnShader(ShaderRenderer renderer) {
        // Clearing first means an empty source list shows that nothing was compiled on this frame,
        // which is returned as null.
        GlRecorder.clear();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 300, 500);
        renderer.onDrawFrame(null);
        // The second recorded source is taken as the fragment shader.
        return GlRecorder.sources.isEmpty() ? null : GlRecorder.sources.get(1);
    }

    private static WallpaperService.Engine createEngine() {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // reqGlEsVersion packs the major version in the high 16 bits and the minor in the low 16,
        // so 0x20000 means 2.0.
        gles2.reqGlEsVersion = 0x20000;
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        return Robolectric.setupService(ShaderShowcaseWallpaperService.class).onCreateEngine();
    }

    @Test
    public void visibleEngineFollowsTheSavedShader() {
        WallpaperService.Engine engine = createEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        // Lets the engine's posted work run before its private fields are read by name.
        ShadowLooper.idleMainLooper();
        ShaderSurfaceView view = ReflectionHelpers.getField(engine, "glSurfaceView");
        ShaderRenderer renderer = ReflectionHelpers.getField(engine, "renderer");
        assertSame(engine.getSurfaceHolder(), view.getHolder());
        // Before anything is saved, a frame must compile no shader.
        assertNull(drawnShader(renderer));

        Preferences.getInstance().putString("PSWavesShader", "first");
        // Once the looper idles, each write must reach the renderer, and a later write replaces
        // the earlier one.
        ShadowLooper.idleMainLooper();
        assertEquals("first", drawnShader(renderer));
        Preferences.getInstance().putString("PSWavesShader", "second");
        ShadowLooper.idleMainLooper();
        assertEquals("second", drawnShader(renderer));

        // While hidden, writes are ignored and the last shader drawn stays.
        engine.onVisibilityChanged(false);
        Preferences.getInstance().putString("PSWavesShader", "hidden");
        ShadowLooper.idleMainLooper();
        assertEquals("second", drawnShader(renderer));

        // Destroy must null both fields and end the GL thread, read from the view captured before
        // destroy.
        engine.onDestroy();
        assertNull(ReflectionHelpers.getField(engine, "glSurfaceView"));
        assertNull(ReflectionHelpers.getField(engine, "renderer"));
        assertFalse(ReflectionHelpers.<Thread>getField(view, "mGLThread").isAlive());
    }

    @Test
    public void closedPreviewReleasesItsView() throws Exception {
        WallpaperService.Engine engine = createEngine();
        // The system's attach hands the engine this wrapper; under Robolectric its constructor
        // fails for want of a WallpaperManager, so it is made bare and marked as a preview.
        Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        // allocateInstance creates the object without running any constructor, so all its fields
        // keep default values until set below.
        Object preview = ((Unsafe) unsafe.get(null)).allocateInstance(
                Class.forName(WallpaperService.class.getName() + "$IWallpaperEngineWrapper"));
        ReflectionHelpers.setField(preview, "mIsPreview", true);
        // The engine's preview check reads mIsPreview through this field, so the engine behaves as
        // a preview without a real attach.
        ReflectionHelpers.setField(engine, "mIWallpaperEngine", preview);
        engine.onCreate(engine.getSurfaceHolder());
        ShaderSurfaceView view = ReflectionHelpers.getField(engine, "glSurfaceView");

        // For a preview, losing the surface alone must stop the GL thread, with no onDestroy.
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        assertFalse(ReflectionHelpers.<Thread>getField(view, "mGLThread").isAlive());
    }
}
