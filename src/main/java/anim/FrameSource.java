package anim;

/**
 * Receives one callback per display frame, with the frame time in milliseconds.
 */
public interface FrameSource {
    void onFrame(long frameTimeMs);
}
