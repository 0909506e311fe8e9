package app.net;

public final class UrlUtils {

    // Joins base and path with exactly one slash, so "https://h/api.php/vodapp/" and "/login"
    // give "https://h/api.php/vodapp/login".
    public static String buildUrl(String base, String path) {
        String left = base == null ? "" : base;
        String right = path == null ? "" : path;
        while (left.endsWith("/")) left = left.substring(0, left.length() - 1);
        while (right.startsWith("/")) right = right.substring(1);
        return left + "/" + right;
    }
}
