package maa.ps.dynamic_waves.live_wallpaper.utils.ezfilters.core.environment;

/**
 * Where a source is drawn; handed to the source when its texture or aspect ratio is asked for.
 */
public interface Environment {
}
