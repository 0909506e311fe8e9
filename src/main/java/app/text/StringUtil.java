package app.text;

public final class StringUtil {

    /**
     * text without its first start and its last end characters: trimEnd(1, 0, "a;b;") is "a;b".
     */
    public static String trimEnd(int end, int start, String text) {
        return text.substring(start, text.length() - end);
    }
}
