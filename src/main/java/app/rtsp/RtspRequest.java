package app.rtsp;

/**
 * A request with its sequence number; the pending response is null when no reply is awaited.
 */
public class RtspRequest {

    public final int sequence;
    public final PendingResponse pending;

    public RtspRequest(int sequence, boolean awaitReply) {
        this.sequence = sequence;
        this.pending = awaitReply ? new PendingResponse(this) : null;
    }

    public int sequence() {
        return this.sequence;
    }

    public PendingResponse pendingResponse() {
        return this.pending;
    }
}
