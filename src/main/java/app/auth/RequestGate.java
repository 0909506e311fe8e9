/*
 * Single-slot gate. acquire hands out a CapabilityCache tagged with a new sequence number unless
 * the slot is busy, in which case it returns null. release frees the slot.
 */
package app.auth;

public final class RequestGate {
    public long sequence;
    public boolean busy;
    public String lastMessage;

    public final synchronized CapabilityCache acquire() {
        if (this.busy) {
            return null;
        }
        long next = this.sequence + 1;
        this.sequence = next;
        this.lastMessage = "";
        this.busy = true;
        return new CapabilityCache(next, "");
    }

    public final synchronized void release() {
        // release also bumps the sequence, so the number handed out by the acquire that just ended
        // no longer equals the current one.
        this.sequence++;
        this.busy = false;
        this.lastMessage = "";
    }
}
