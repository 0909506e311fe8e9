// Stand-in for androidx.core's ContentInfoCompat (R8 name L.f_2): only the members the app calls.
package L;

public class f_2 {
    public final c a;

    public f_2(c compat) {
        this.a = compat;
    }

    @Override
    public String toString() {
        return this.a.toString();
    }
}
