// Stand-in for media3's ImageDecoder.Factory: only the members the app implements.
package D3;

public interface ImageDecoder {

    interface Factory {
        int supportsFormat(k0.p format);
    }
}
