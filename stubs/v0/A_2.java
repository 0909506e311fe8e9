// Stand-in for ExoPlayerImpl.MediaSourceHolderSnapshot (R8 name v0.A_2): uid a and the source b whose timeline it shows.
package v0;

public class A_2 {
    public final Object a;
    public final L0.MediaSource b;

    public A_2(Object uid, L0.MediaSource source) {
        this.a = uid;
        this.b = source;
    }
}
