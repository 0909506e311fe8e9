// Stand-in for media3's SeekMap and SeekMap.Unseekable: only the members the app calls.
package T0;

public interface SeekMap {
    long getDurationUs();

    boolean isSeekable();

    class Unseekable implements SeekMap {
        public final long durationUs;

        public Unseekable(long durationUs) {
            this.durationUs = durationUs;
        }

        @Override
        public long getDurationUs() {
            return this.durationUs;
        }

        @Override
        public boolean isSeekable() {
            return false;
        }
    }
}
