/*
 * A named vertex and fragment shader source pair for the wallpaper.
 */
package maa.ps.dynamic_waves.live_wallpaper.utils.ui.wallpaper_service

data class Shader(val name: String, val vertexShader: String, val fragmentShader: String)
