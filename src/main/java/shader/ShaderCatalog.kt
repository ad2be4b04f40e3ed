/*
 * Builds at most one Shader from the fragment source saved under ShaderRepository.SHADER_KEY,
 * paired with a position-only vertex shader; nothing saved gives an empty list.
 */
package shader

import android.content.Context
import common.Preferences
import maa.ps.dynamic_waves.live_wallpaper.utils.ui.wallpaper_service.Shader

/**
 * The shaders that the wallpaper can show: the one the customization screen saved, if any.
 */
object ShaderCatalog {
    private const val VERTEX_SHADER = "attribute vec4 position;\nvoid main() {\n    gl_Position = position;\n}\n"

    fun shaders(context: Context): List<Shader> {
        // Opens the preferences file by name, so Preferences.init is not needed here.
        val fragmentShader = context.getSharedPreferences(Preferences.NAME, Context.MODE_PRIVATE)
            .getString(ShaderRepository.SHADER_KEY, null) ?: return emptyList()
        return listOf(Shader(ShaderRepository.SHADER_KEY, VERTEX_SHADER, fragmentShader))
    }
}
