package tasks;

import app.youtube.parser.MediaParser;

import engine.ResourceReference;

import java.lang.ref.ReferenceQueue;

/**
 * Kind 27: drains the reference queue of an active-resources table (MediaParser kind 21) and
 * releases every resource whose last user is gone.
 */
public final class Checks implements Runnable {
    public final MediaParser resources;
    public final int kind;

    public Checks(MediaParser resources, int kind) {
        this.resources = resources;
        this.kind = kind;
    }

    @Override
    public void run() {
        ReferenceQueue queue = (ReferenceQueue) this.resources.secondary;
        while (true) {
            try {
                this.resources.remove((ResourceReference) queue.remove());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
