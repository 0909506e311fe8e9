// Stand-in for a media3 extractor-output holder (R8 name A0.k_2): only the members the app calls.
package A0;

public class k_2 {
    public final Object output;

    public k_2(Object output) {
        this.output = output;
    }
}
