/*
 * Runs a shader-based live wallpaper in which each engine is its own LifecycleOwner, turning
 * engine callbacks into events on a LifecycleRegistry. onCreate opens a ShaderRepository, starts
 * watching the selected shader index, and builds a GL surface view with a ShaderRenderer only when
 * the device reports OpenGL ES 2.0. Each selected index is looked up in ShaderCatalog, stored as
 * currentShader and pushed to the renderer, creating the view on demand if it is missing.
 * Visibility changes resume or pause both the lifecycle and the view. Destruction, and surface
 * destruction in preview mode, pause, release and drop the view and then close the repository.
 */
package maa.ps.dynamic_waves.live_wallpaper.utils.ui.wallpaper_service

import android.app.ActivityManager
import android.app.WallpaperColors
import android.content.Context
import android.content.pm.ConfigurationInfo
import android.graphics.Color
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.LogUtils
import glview.ShaderSurfaceView
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import shader.ShaderCatalog
import shader.ShaderRenderer
import shader.ShaderRepository

class ShaderShowcaseWallpaperService : WallpaperService() {

    override fun onCreateEngine(): Engine = WallpaperEngine()

    inner class WallpaperEngine : Engine(), LifecycleOwner {
        private var glSurfaceView: ShaderSurfaceView? = null
        private var rendererSet = false
        private var renderer: ShaderRenderer? = null
        private var shaderRepository: ShaderRepository? = null
        private var currentShader: Shader? = null

        private val activityManager: ActivityManager? =
            applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // With no ActivityManager this is null, so the support check below falls back to version 0
        // and no GL view is ever created.
        private val configurationInfo: ConfigurationInfo? = activityManager?.deviceConfigurationInfo

        // OpenGL ES 2.0 or higher is required
        private val devSupportsOpenGlEs =
            (configurationInfo?.reqGlEsVersion ?: 0) >= 0x20000
        // lifecycleScope and repeatOnLifecycle follow this registry, so it decides when the shader
        // index is collected.
        private val lifecycleRegistry = LifecycleRegistry(this@WallpaperEngine)
        override val lifecycle: Lifecycle = lifecycleRegistry

        /**
         *  In preview mode, stops the service and releases the surface and the repository here.
         */
        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            super.onSurfaceDestroyed(holder)
            // Sending ON_DESTROY cancels lifecycleScope, which stops the collector before the
            // repository is closed.
            if (isPreview) {
                this@ShaderShowcaseWallpaperService.stopSelf()
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                glSurfaceView?.onPause()
                glSurfaceView?.release()
                glSurfaceView = null
                renderer = null
                shaderRepository?.close()
            }
        }

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            // The collector reads the repository through a null-safe call, so without this
            // assignment it would collect nothing.
            shaderRepository = ShaderRepository(this@ShaderShowcaseWallpaperService.applicationContext)
            observeSelectedShaderChanges()
            initSurface(surfaceHolder)
            // ON_CREATE comes last; the collector still waits in repeatOnLifecycle until a
            // visibility change brings the state to STARTED or beyond.
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        }

        // Primary, secondary and tertiary colors are all reported as black.
        override fun onComputeColors(): WallpaperColors {
            val color = Color.valueOf(Color.BLACK)
            return WallpaperColors(
                color,
                color,
                color
            )
        }

        override fun onDestroy() {
            super.onDestroy()
            // Same teardown order as the preview path in onSurfaceDestroyed, minus stopSelf.
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            glSurfaceView?.onPause()
            glSurfaceView?.release()
            glSurfaceView = null
            renderer = null
            shaderRepository?.close()
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // Going hidden sends ON_STOP, which drops the state to CREATED and cancels the
            // collection block; the next ON_RESUME restarts it and the flow is read again.
            val lifecycleEvent = if (visible) Lifecycle.Event.ON_RESUME else Lifecycle.Event.ON_STOP
            lifecycleRegistry.handleLifecycleEvent(lifecycleEvent)
            if (visible) glSurfaceView?.onResume() else glSurfaceView?.onPause()
        }

        private fun initSurface(surfaceHolder: SurfaceHolder) {
            // Without ES 2.0 support glSurfaceView stays null and nothing is rendered.
            if (devSupportsOpenGlEs) {
                glSurfaceView =
                    ShaderGlSurfaceView(
                        surfaceHolder,
                        this@ShaderShowcaseWallpaperService.applicationContext
                    )
                    .apply {
                        // Client version 2 matches the ES 2.0 requirement checked above.
                        setEGLContextClientVersion(2)
                        setPreserveEGLContextOnPause(true)
                    }
                val shaderRenderer = ShaderRenderer()
                renderer = shaderRenderer
                // While currentShader is still null this does nothing, and the collector applies
                // the shader once an index arrives.
                applyShader()
                setRenderer(shaderRenderer)
            }
        }

        private fun setRenderer(renderer: GLSurfaceView.Renderer) {
            glSurfaceView?.setShaderRenderer(renderer)
            rendererSet = true
        }

        private fun applyShader() {
            // Copying the mutable property to a local lets Kotlin smart-cast it to non-null.
            val shader = currentShader
            if (shader != null) {
                renderer?.setShader(
                    shader.vertexShader,
                    shader.fragmentShader, "LiveWallpaper ${shader.name}"
                )
            }
        }

        private fun observeSelectedShaderChanges() {
            // The bare collect() has no action; it only drives the side effects inside mapLatest.
            lifecycleScope.launch() {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // An index of -1 is skipped, so currentShader keeps its previous value.
                    shaderRepository?.selectedIndexFlow()?.filter { shaderSelectedIndex ->
                        shaderSelectedIndex != -1
                    }
                        ?.mapLatest { shaderIndexInList ->
                            val selectedShader =
                                ShaderCatalog.shaders(this@ShaderShowcaseWallpaperService.applicationContext)
                                    .get(shaderIndexInList)

                            currentShader = selectedShader
                            // If the view is missing it is built on the engine's current
                            // surfaceHolder; without ES 2.0 support it stays null, so this branch
                            // runs for every index.
                            if (glSurfaceView == null) {
                                LogUtils.iTag(
                                    "PSWAVESSS_TAG",
                                    "SurfaceView is null. Initializing it"
                                )
                                initSurface(this@WallpaperEngine.surfaceHolder)
                            }
                            applyShader()
                        }?.collect()
                }
            }
        }
    }

    companion object
}
