package app.download;

import java.io.Serializable;

/**
 * Receives the status changes of a subscribed download.
 */
public interface StatusCallback {

    void onStatus(int status, Serializable data);
}
