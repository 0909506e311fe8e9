// Stand-in for the shared resource slot of the unknown library holder (StateHolder.createResources): a counted value; release() drops one use.
package resource;

public class SharedResource {

    public final int kind;
    public final byte flags;
    public Object value;
    public int uses;

    public SharedResource(int kind, byte flags) {
        this.kind = kind;
        this.flags = flags;
    }

    /** the value goes when the last use is dropped */
    public synchronized void release() {
        if (this.uses > 0) this.uses--;
        if (this.uses == 0) this.value = null;
    }
}
