// Stand-in for Kotlin's Intrinsics (R8 name M4.g): only the members the app calls.
package M4;

public final class g {
    // checkNotNullParameter
    public static void f(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
    }
}
