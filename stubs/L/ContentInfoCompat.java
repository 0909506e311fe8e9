// Stand-in for androidx.core's ContentInfoCompat around the app's own Compat (the real constructor is private): only the members the app calls.
package L;

public class ContentInfoCompat {
    public final Compat compat;

    public ContentInfoCompat(Compat compat) {
        this.compat = compat;
    }

    @Override
    public String toString() {
        return this.compat.toString();
    }
}
