// Stand-in for media3's RtspMessageChannel and its Receiver: only the members the app calls.
package H0;

public class RtspMessageChannel {
    public boolean closed;
    public Object messageListener;

    public RtspMessageChannel(Object messageListener) {
        this.messageListener = messageListener;
    }

    // A loadable; the app calls none of its members.
    public static class Receiver implements P0.Loader.Loadable {
    }
}
