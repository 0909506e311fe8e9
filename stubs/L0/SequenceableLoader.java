// Stand-in for media3's SequenceableLoader: a marker; the app calls none of its members.
package L0;

public interface SequenceableLoader {

    /** SequenceableLoader.Callback: only the member the app implements. */
    interface Callback {
        void onContinueLoadingRequested(SequenceableLoader source);
    }
}
