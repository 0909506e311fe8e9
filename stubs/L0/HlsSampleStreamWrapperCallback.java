// Stand-in for media3's HlsSampleStreamWrapper.Callback, its prepare half: only the member the app implements.
package L0;

public interface HlsSampleStreamWrapperCallback {
    void onPrepared();
}
