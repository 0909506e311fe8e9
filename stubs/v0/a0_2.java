// Stand-in for an R8 string-concat outline (R8 name v0.a0_2): only the member the app calls.
package v0;

public final class a0_2 {
    public static String e(String first, String second) {
        return first + second;
    }
}
