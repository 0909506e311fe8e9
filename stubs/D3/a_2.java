// Stand-in for media3's ImageDecoder.Factory (R8 name D3.a_2): only the members the app implements.
package D3;

public interface a_2 {
    int getImageSupport(k0.p format);
}
