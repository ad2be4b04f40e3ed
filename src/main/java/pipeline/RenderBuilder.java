/*
 * Chains the setup of a render: input wraps a source, addFilter appends effects to that source's
 * own list, and into hands the source to a SurfaceFitView, which draws it on later frames.
 */
package pipeline;

import java.util.ArrayList;
import java.util.List;

import maa.ps.dynamic_waves.live_wallpaper.utils.ezfilters.core.environment.Environment;
import maa.ps.dynamic_waves.live_wallpaper.utils.ezfilters.core.environment.SurfaceFitView;

import render.Effect;
import render.Texture;

/**
 * Joins a source and its effects and hands them to a view: input(source).addFilter(effect).into(view).
 */
public class RenderBuilder {
    private final Source source;

    private RenderBuilder(Source source) {
        this.source = source;
    }

    public static RenderBuilder input(Source source) {
        return new RenderBuilder(source);
    }

    public RenderBuilder addFilter(Effect effect) {
        // The effect goes onto the source itself, so a source reused with another builder brings
        // the effects already added.
        source.addEffect(effect);
        return this;
    }

    public void into(SurfaceFitView view) {
        view.setRenderSource(source);
    }

    /**
     * What is drawn, and the effects it is drawn through, in the order they were added.
     */
    public abstract static class Source {
        private final List<Effect> effects = new ArrayList<>();

        public abstract Texture getTexture(Environment environment);

        public abstract float getAspectRatio(Environment environment);

        public Source addEffect(Effect effect) {
            effects.add(effect);
            return this;
        }

        public List<Effect> getEffects() {
            // The live list, not a copy, so effects added after into still reach the view's
            // frames.
            return effects;
        }
    }
}
