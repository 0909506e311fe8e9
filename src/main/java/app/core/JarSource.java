package app.core;

/**
 * A spider jar spec: the jar's address and the MD5 it must have ("url;md5;hash").
 */
public class JarSource {

    public final String url;
    public final String md5;

    public JarSource(String url, String md5) {
        this.url = url;
        this.md5 = md5;
    }

    /** null when the spec names no jar or no MD5 (a jar is only loaded when its MD5 matches). */
    public static JarSource parse(String spec) {
        if (spec == null) return null;
        String[] parts = spec.trim().split(";md5;");
        String url = parts[0].trim();
        if (url.isEmpty()) return null;
        String md5 = parts.length > 1 ? parts[1].trim() : "";
        if (md5.isEmpty()) return null;
        return new JarSource(url, md5);
    }
}
