package app.text;

public final class StringUtil {

    /**
     * s without its first start and its last end characters: trimEnd(1, 0, "a;b;") is "a;b".
     */
    public static String trimEnd(int end, int start, String s) {
        return s.substring(start, s.length() - end);
    }
}
