// Stand-in for a media3 helper object built with an int selector (R8 name A0.a_2): only the members the app calls.
package A0;

public class a_2 {
    // getConstructor of an optional extension extractor: none is bundled in this build.
    public java.lang.reflect.Constructor g() throws ClassNotFoundException {
        throw new ClassNotFoundException("extension extractor not bundled");
    }

    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }
}
