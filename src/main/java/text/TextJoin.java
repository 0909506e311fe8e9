package text;

public final class TextJoin {

    // Joins first, separator and second, writing null as "null".
    public static String join(String first, String separator, String second) {
        return String.valueOf(first) + separator + second;
    }
}
