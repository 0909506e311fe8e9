// Stand-in for media3's MimeTypes (R8 name k0.L_2): only the members the app calls.
package k0;

public final class L_2 {
    // isImage
    public static boolean k(String mimeType) {
        return mimeType != null && "image".equals(mimeType.substring(0, Math.max(mimeType.indexOf('/'), 0)));
    }
}
