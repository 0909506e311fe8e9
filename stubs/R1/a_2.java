// Stand-in for Guava's Ascii (R8 name R1.a_2): only the members the app calls.
package R1;

public final class a_2 {
    // toUpperCase: only ASCII letters change.
    public static String i0(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= 'a' && chars[i] <= 'z') {
                chars[i] = (char) (chars[i] - 32);
            }
        }
        return new String(chars);
    }
}
