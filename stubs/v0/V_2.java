// Stand-in for media3's MediaSourceList.MediaSourceHolder (R8 name v0.V_2): the source a and a fresh uid b.
package v0;

public class V_2 {
    public final L0.MediaSource a;
    public final Object b = new Object();
    public final boolean c;

    public V_2(L0.MediaSource source, boolean useLazyPreparation) {
        this.a = source;
        this.c = useLazyPreparation;
    }
}
