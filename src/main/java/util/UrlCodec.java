package util;

public final class UrlCodec {
    // An audio quality name (low, medium, high, ...) to its code; unknown names throw.
    public static int parseQuality(String name) {
        switch (name) {
            case "unknown": return 0;
            case "low": return 1;
            case "medium": return 3;
            case "high": return 4;
            case "noaudio": return 2;
            default: throw new IllegalArgumentException("No enum constant " + name);
        }
    }


    // Joins two strings, writing null as "null".
    public static String concat(String first, String second) {
        return String.valueOf(first) + second;
    }
}
