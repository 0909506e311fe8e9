// Stand-in for media3's DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier (not public), built with an int selector: only the members the app calls.
package A0;

public class ConstructorSupplier {
    // The constructor of an optional extension extractor: none is bundled in this build.
    public java.lang.reflect.Constructor getConstructor() throws ClassNotFoundException {
        throw new ClassNotFoundException("extension extractor not bundled");
    }

    public final int kind;

    public ConstructorSupplier(int kind) {
        this.kind = kind;
    }
}
