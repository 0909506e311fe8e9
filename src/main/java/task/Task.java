package task;

/**
 * Runs one player job for a controller. Kind 14 opens a local media file.
 */
public final class Task implements Runnable {
    public final Object controller;
    public final Object payload;
    public final int kind;

    public Task(Object controller, Object payload, int kind) {
        this.controller = controller;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            default:
                ((player.PlayerController) this.controller).open((com.tornerix.android.tv.bean.MediaFile) this.payload);
        }
    }
}
