// Stand-in for media3's ListenerSet.ListenerHolder (private to ListenerSet): the listener, its pending event flags, whether an iteration-finished event is due, and whether it is released.
package n0;

import androidx.media3.common.FlagSet;

public class ListenerHolder {
    public final Object listener;
    public FlagSet.Builder flagsBuilder = new FlagSet.Builder();
    public boolean needsIterationFinishedEvent;
    public boolean released;

    public ListenerHolder(Object listener) {
        this.listener = listener;
    }

    public boolean equals(Object other) {
        return this == other || (other != null && getClass() == other.getClass() && this.listener.equals(((ListenerHolder) other).listener));
    }

    public int hashCode() {
        return this.listener.hashCode();
    }
}
