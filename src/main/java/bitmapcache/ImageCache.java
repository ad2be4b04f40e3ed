package bitmapcache;

/**
 * What an in-memory image cache is; BitmapMemoryCache is the one the app has.
 */
public interface ImageCache {
}
