/*
 * Checks that BitmapSource wraps a bitmap in one Texture of its size, and that drawing with a bare
 * Effect uploads the bitmap only on the first draw. Releasing the texture resets textureId to 0,
 * so the next draw uploads again under a new id. GlRecorder's shadows count the uploads.
 */
package render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bitmap.BitmapSource;
import maa.ps.dynamic_waves.live_wallpaper.GlRecorder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GlRecorder.class, GlRecorder.Uploads.class})
public class BitmapSourceTest {
    @Test
    public void textureUploadsOnTheFirstDrawAfterCreationOrRelease() {
        GlRecorder.clear();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        BitmapSource source = new BitmapSource(bitmap);
        // Width over height, 40/30, with null accepted as the argument.
        assertEquals(40f / 30f, source.getAspectRatio(null), 0.0f);
        Texture texture = source.getTexture(null);
        assertSame(texture, source.getTexture(null));
        assertEquals(40, texture.getWidth());
        assertEquals(30, texture.getHeight());

        // An anonymous subclass with no overrides exercises Effect's default draw.
        Effect effect = new Effect() {
        };
        effect.draw(texture);
        effect.draw(texture);
        assertEquals(1, GlRecorder.uploads.size());
        assertSame(bitmap, GlRecorder.uploads.get(0));
        int uploaded = texture.textureId;
        assertNotEquals(0, uploaded);

        texture.release();
        assertEquals(0, texture.textureId);
        effect.draw(texture);
        assertEquals(2, GlRecorder.uploads.size());
        // The id after the second upload must differ from the released one.
        assertNotEquals(uploaded, texture.textureId);
    }
}
