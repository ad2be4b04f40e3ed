package bitmapcache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Holds the loaded bitmaps in memory

 */
public class BitmapMemoryCache implements ImageCache {

    //lru cache
    private LruCache<String,Bitmap> cache;
    /**
     * The budget is one eighth of the maximum heap, in bytes, matching sizeOf.
     */
    private static BitmapMemoryCache instance = new BitmapMemoryCache((int)(Runtime.getRuntime().maxMemory()/8));
    public BitmapMemoryCache(int maxSize) {
        this.cache =  new LruCache<String,Bitmap>(maxSize)
        {
            /**
             * @return the size of the entry in bytes
             */
            @Override
            protected int sizeOf(String key,Bitmap value)
            {
                // Row bytes times height is the pixel buffer size, so entries are weighed in
                // bytes.
                return value.getRowBytes() * value.getHeight();

            }
        };

    }

    public static BitmapMemoryCache getInstance()
    {
        return instance;
    }


}
