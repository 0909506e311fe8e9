// Stand-in for media3's RendererCapabilities.create and an R8 string-concat outline (R8 name v0.a0_2): only the members the app calls.
package v0;

public final class a0_2 {
    // formatSupport | adaptiveSupport | tunnelingSupport | hardwareAccelerationSupport
    public static int a(int formatSupport, int adaptiveSupport, int tunnelingSupport, int hardwareAccelerationSupport) {
        return formatSupport | adaptiveSupport | tunnelingSupport | hardwareAccelerationSupport;
    }

    public static String e(String first, String second) {
        return first + second;
    }
}
