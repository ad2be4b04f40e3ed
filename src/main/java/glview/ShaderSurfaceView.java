/*
 * Lets a GLSurfaceView render into a surface it need not own: getHolder is rerouted to
 * getSurfaceViewHolder, and setShaderRenderer both starts rendering and registers the view for
 * that holder's surface events.
 */
package glview;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

/**
 * A GLSurfaceView that draws into the surface of getSurfaceViewHolder(), by default its own; a
 * subclass can name another, such as a wallpaper engine's.
 */
public class ShaderSurfaceView extends GLSurfaceView {

    public ShaderSurfaceView(Context context) {
        super(context);
    }

    public SurfaceHolder getSurfaceViewHolder() {
        return super.getHolder();
    }

    @Override
    public SurfaceHolder getHolder() {
        // GLSurfaceView's constructor asks for the holder before a subclass has set its own.
        SurfaceHolder holder = getSurfaceViewHolder();
        return holder != null ? holder : super.getHolder();
    }

    /**
     * Sets the renderer and follows the holder's surface.
     */
    public void setShaderRenderer(Renderer renderer) {
        setRenderer(renderer);
        // GLSurfaceView is a SurfaceHolder.Callback, so this lets the GL thread learn of the
        // chosen surface's creation, size changes and destruction.
        getHolder().addCallback(this);
    }

    /**
     * Stops the GL thread.
     */
    public void release() {
        onDetachedFromWindow();
    }
}
