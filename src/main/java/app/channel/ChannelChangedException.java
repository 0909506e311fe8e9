/*
 * Interrupted-style exception signalling a VSTC channel change, with a fixed message.
 */
package app.channel;

public final class ChannelChangedException extends InterruptedException {
    public ChannelChangedException() {
        super("VSTC channel changed");
    }
}
