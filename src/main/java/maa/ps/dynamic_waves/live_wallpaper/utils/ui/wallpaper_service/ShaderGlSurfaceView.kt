/*
 * Hands the base shader surface view an externally supplied SurfaceHolder, such as a wallpaper
 * engine's surface, through the getSurfaceViewHolder override.
 */
package maa.ps.dynamic_waves.live_wallpaper.utils.ui.wallpaper_service

import android.content.Context
import android.view.SurfaceHolder
import glview.ShaderSurfaceView

class ShaderGlSurfaceView(
    private val holder: SurfaceHolder,
    context: Context
) : ShaderSurfaceView(context) {
    override fun getSurfaceViewHolder(): SurfaceHolder = holder
}
