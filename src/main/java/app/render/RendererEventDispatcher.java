package app.render;

import app.exo.ComponentListener;

/**
 * Delivers a renderer's events to the player's component listener.
 */
public class RendererEventDispatcher {

    public final ComponentListener listener;

    public RendererEventDispatcher(ComponentListener listener) {
        this.listener = listener;
    }
}
