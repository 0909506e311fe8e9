/*
 * Reports a server message as an error: for every kind, the msg member of the stored JSON object
 * is read as a string and passed to onError.
 */
package app.task;

import app.callback.LoadCallback;

import com.google.gson.JsonObject;

public final class MessageTask implements Runnable {

    public final int kind;
    public final LoadCallback callback;
    public final JsonObject object;

    public MessageTask(LoadCallback callback, JsonObject object, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.object = object;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The object must contain msg; otherwise reading it fails before the callback
                // runs.
                this.callback.onError(this.object.get("msg").getAsString());
                return;
            default:
                this.callback.onError(this.object.get("msg").getAsString());
                return;
        }
    }

}
