// Stand-in for media3's HlsSampleStreamWrapper.Callback prepare half (R8 name L0.b0_2): only the members the app implements.
package L0;

public interface b0_2 {
    void onPrepared();
}
