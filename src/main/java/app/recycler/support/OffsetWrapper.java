/*
 * One class serves several unrelated roles, and each role reads the shared delegate and bits
 * fields in its own way. As a bit set, bits holds 64 bits and delegate chains to another wrapper
 * holding the next 64. As an ExtractorInput or DashSegmentIndex, delegate is the wrapped input or
 * ChunkIndex, and bits is an offset subtracted from reported positions or times. As a
 * ResultListener, delegate is a SessionTimer and bits is the generation the answer must match. As
 * a failure collector, delegate is the first exception and bits its deadline.
 */
package app.recycler.support;

import android.os.SystemClock;

import androidx.media3.common.C;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.TimedValueQueue;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.video.VideoFrameReleaseControl;
import androidx.media3.extractor.ChunkIndex;

import java.io.IOException;

import app.auth.AuthManager;
import app.auth.PlayAuthResult;
import app.auth.RequestOptions;
import app.auth.ResultListener;
import app.auth.SequenceGuard;
import app.auth.SessionTimer;

import app.settings.AppSettings;

import T0.DefaultExtractorInput;
import T0.ExtractorInput;
import T0.ExtractorOutput;
import T0.SeekMap;
import T0.TrackOutput;

import R0.FrameRenderer;

import y0.DashSegmentIndex;

public final class OffsetWrapper implements ResultListener, ExtractorInput, ExtractorOutput, DashSegmentIndex {

    /**
     * Fixed at construction; toString gives binary output only for kind 0, and the constructor
     * treats kind 6 as a special case.
     */
    public final int kind;
    /**
     * Role-dependent: child wrapper, ExtractorInput, ExtractorOutput, ChunkIndex, SessionTimer,
     * pending Exception, or VideoFrameReleaseControl.
     */
    public Object delegate;

    /**
     * Low 64 bits of the set, position or time offset, expected generation, or elapsedRealtime
     * deadline, depending on role.
     */
    public long bits;

    /**
     * Kind 6 returns early, but bits still starts at 0 as the Java field default.
     */
    public OffsetWrapper(int kind) {
        this.kind = kind;
        switch (kind) {
            case 6:
                return;
            default:
                this.bits = 0L;
        }
    }

    public OffsetWrapper(long bits, Object delegate, int kind) {
        this.kind = kind;
        this.bits = bits;
        this.delegate = delegate;
    }

    public OffsetWrapper(Object delegate, long bits, int kind) {
        this.kind = kind;
        this.delegate = delegate;
        this.bits = bits;

    }

    /**
     * Sets up kind 4, so positions and length are reported relative to startPosition.
     */
    public OffsetWrapper(DefaultExtractorInput dataSource, long startPosition) {
        this.kind = 4;
        this.delegate = dataSource;
        // The start position must not exceed dataSource.position; that condition is passed to Assertions.checkArgument
        // before the value is stored.
        Assertions.checkArgument(dataSource.position >= startPosition);
        this.bits = startPosition;
    }

    public OffsetWrapper(FrameRenderer player, VideoFrameReleaseControl url) {
        this.kind = 2;
        this.delegate = url;
        SequenceGuard e = new SequenceGuard();
        TimedValueQueue first = new TimedValueQueue(5);
        TimedValueQueue second = new TimedValueQueue(5);
        // Integer.bitCount(16) is 1, so the array length is 16.
        long[] buffer = new long[Integer.bitCount(16) != 1 ? Integer.highestOneBit(15) << 1 : 16];
        VideoSize initial = VideoSize.UNKNOWN;
        this.bits = C.TIME_UNSET;
    }

    // Bits past 63 live in the chained child wrapper.
    public int countSetBitsBefore(int index) {
        // Without a child, an index of 64 or more counts every bit; otherwise the mask keeps bits
        // below index, e.g. bits 0b1011 with index 2 keeps 0b11 and returns 2.
        if (this.delegate == null) {
            return Long.bitCount(index >= 64 ?
                    this.bits : this.bits & (1L << index) - 1L);
        }
        // Index 70 with a child counts all set bits here, plus the child's bits below 6.
        if (index >= 64) {
            int higherCount = ((OffsetWrapper) this.delegate).countSetBitsBefore(index - 64);
            return Long.bitCount(this.bits) + higherCount;
        }
        return Long.bitCount(this.bits & (1L << index) - 1L);
    }
    /**
     * The chain grows lazily, one wrapper per 64 bits; index 130 sets bit 2 of the child, which
     * itself creates a grandchild.
     */
    public void setBit(int bitIndex) {
        if (bitIndex >= 64) {
            ensureChild();
            ((OffsetWrapper)this.delegate).setBit(bitIndex - 64);
        }
        else {
            this.bits |= 1L << bitIndex;
        }
    }

    public void clearBit(int bitIndex) {
        if (bitIndex >= 64) {
            // A missing child already reads as all zeros, so no child is created.
            if (this.delegate == null)
                return;
            ((OffsetWrapper)this.delegate).clearBit(bitIndex - 64);
        }
        else {
            this.bits &= ~(1L << bitIndex);
        }
    }
    /**
     * Unlike clearBit, reading a high index allocates a child, which then answers false.
     */
    public boolean getBit(int bitIndex) {
        if (bitIndex >= 64) {
            ensureChild();
            return ((OffsetWrapper)this.delegate).getBit(bitIndex - 64);
        }
        return (this.bits & (1L << bitIndex)) != 0;
    }

    /**
     * New children use kind 0, so toString prints them in binary.
     */
    public void ensureChild() {
        if (this.delegate == null) {
            this.delegate = new OffsetWrapper(0);
        }
    }


    /**
     * Zeroes the whole chain but keeps the child wrappers allocated.
     */
    public void clearAll() {
        this.bits = 0L;
        if (this.delegate != null) {
            ((OffsetWrapper)this.delegate).clearAll();
        }
    }

    // Removes the bit and shifts the higher bits down, pulling bit 0 of the child into bit 63.
    public boolean removeBit(int bitIndex) {
        if (bitIndex >= 64) {
            ensureChild();
            return ((OffsetWrapper)this.delegate).removeBit(bitIndex - 64);
        }

        // changed reports whether the removed bit was set.
        long lo = 1L << bitIndex;
        boolean changed = (this.bits & lo) != 0;
        this.bits &= ~lo;

        long loMask = lo - 1L;
        // Bits below the index stay put and the rest move down one. The bit rotated into position
        // 63 is always 0, because the masked part's bit 0 is either below the index or the bit
        // just cleared. For example, bits 0b10110 with index 1 become 0b1010.
        this.bits = this.bits & loMask | Long.rotateRight(this.bits & ~loMask, 1);

        // Position 63 is then filled from the child's bit 0, and the child shifts down in turn, so
        // the chain acts as one long bit set.
        OffsetWrapper temp = (OffsetWrapper)this.delegate;
        if (temp != null) {
            if (temp.getBit(0)) {
                this.setBit(63);
            }
            temp.removeBit(0);
        }
        return changed;
    }

    // Inserts a bit and shifts the higher bits up, carrying bit 63 into the child.
    public void insertBit(int bitIndex, boolean value) {
        if (bitIndex >= 64) {
            ensureChild();
            ((OffsetWrapper)this.delegate).insertBit(bitIndex - 64, value);
            return;
        }
        // Bit 63 is lost by the shift below, so it is saved first to carry into the child.
        boolean carry = (this.bits & Long.MIN_VALUE) != 0L;
        long loMask = (1L << bitIndex) - 1L;
        // For bits 0b101 and index 1, the high part 0b100 becomes 0b1000 and the low part 0b1
        // stays, giving 0b1001; the inserted value then sets or clears bit 1.
        this.bits = (this.bits & ~loMask) << 1 | this.bits & loMask;
        if (value) {
            this.setBit(bitIndex);
        } else {
            this.clearBit(bitIndex);
        }
        // An existing child is shifted even for a false carry, so its bits move up in step with
        // this word.
        if (carry || this.delegate != null) {
            ensureChild();
            ((OffsetWrapper)this.delegate).insertBit(0, carry);
        }
    }



    @Override
    public long getPosition() {
        // If the underlying input is at 1500 and startPosition was 1000, this reports 500.
        return ((ExtractorInput) this.delegate).getPosition() - this.bits;
    }

    @Override
    public long getPeekPosition() {
        return ((ExtractorInput) this.delegate).getPeekPosition() - this.bits;
    }

    @Override
    public long getLength() {
        return ((ExtractorInput) this.delegate).getLength() - this.bits;
    }

    @Override
    public boolean isExplicit() {
        // Segments come from the ChunkIndex list, not from a template.
        return true;
    }

    @Override
    public long getFirstSegmentNum() {
        return 0L;
    }

    @Override
    public long getFirstAvailableSegmentNum(long timeUs, long serverTimeMs) {
        return 0L;
    }

    @Override
    public z0.RangedUri getSegmentUrl(long timeUs) {
        // Here timeUs is taken as a segment index, not a time.
        int index = (int)timeUs;
        ChunkIndex chunkIndex = (ChunkIndex) this.delegate;
        // Builds a RangedUri with a null reference, starting at the chunk's byte offset and
        // spanning its size.
        return new z0.RangedUri(null, chunkIndex.offsets[index], chunkIndex.sizes[index]);
    }

    @Override
    public long getNextSegmentAvailableTimeUs(long timeUs, long serverTimeMs) {
        return C.TIME_UNSET;
    }

    @Override
    public long getSegmentCount(long startTimeUs) {
        // Every chunk counts, whatever the start time.
        return ((ChunkIndex) this.delegate).length;
    }

    @Override
    public long getAvailableSegmentCount(long endTimeUs, long offsetMs) {
        // Same as getSegmentCount: the full chunk count, whatever the arguments.
        return ((ChunkIndex) this.delegate).length;
    }

    @Override
    public long getTimeUs(long timeUs) {
        // Subtracting bits puts the timesUs entry into the offset frame.
        return ((ChunkIndex) this.delegate).timesUs[(int)timeUs] - this.bits;
    }

    @Override
    public long getSegmentNum(long timeUs, long serverTimeMs) {
        // The offset is added back so the argument is compared in the same frame as timesUs, undoing the
        // subtraction in getTimeUs.
        timeUs += this.bits;
        // Finds the last chunk starting at or before timeUs, clamped to index 0. For example, with
        // timesUs {0, 2000, 4000}, bits 500 and timeUs 1600, the search value is 2100 and the
        // result is 1.
        return Util.binarySearchFloor(((ChunkIndex) this.delegate).timesUs, timeUs, true, true);
    }

    @Override
    public long getDurationUs(long timeUs, long serverTimeMs) {
        // Unlike getTimeUs, no offset is applied here.
        return ((ChunkIndex) this.delegate).durationsUs[(int)timeUs];
    }

    /**
     * Reads, peeks and skips pass straight to the underlying input, so only the reported positions
     * carry the offset.
     */
    @Override
    public void peekFully(byte[] target, int offset, int length) throws IOException {
        ((ExtractorInput) this.delegate).peekFully(target, offset, length);
    }

    @Override
    public void resetPeekPosition() {
        ((ExtractorInput) this.delegate).resetPeekPosition();
    }

    @Override
    public int read(byte[] target, int offset, int length) throws IOException {
        return ((ExtractorInput) this.delegate).read(target, offset, length);
    }

    @Override
    public void skipFully(int length) throws IOException {
        ((ExtractorInput) this.delegate).skipFully(length);
    }

    @Override
    public void advancePeekPosition(int length) throws IOException {
        ((ExtractorInput) this.delegate).advancePeekPosition(length);
    }

    @Override
    public void readFully(byte[] target, int offset, int length) throws IOException {
        ((ExtractorInput) this.delegate).readFully(target, offset, length);
    }

    @Override
    public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
        return ((ExtractorInput) this.delegate).peekFully(target, offset, length, allowEndOfInput);
    }

    @Override
    public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
        return ((ExtractorInput) this.delegate).readFully(target, offset, length, allowEndOfInput);
    }

    /**
     * Track creation and endTracks go unchanged to the wrapped output.
     */
    @Override
    public TrackOutput track(int id, int type) {
        return ((ExtractorOutput)this.delegate).track(id, type);
    }

    @Override
    public void endTracks() {
        ((ExtractorOutput)this.delegate).endTracks();
    }

    @Override
    public void seekMap(SeekMap seekMap){
        // The seek map is not forwarded directly; an a1.ForwardingSeekMap built from this wrapper and
        // the map is passed instead.
        a1.ForwardingSeekMap adapter = new a1.ForwardingSeekMap(this, seekMap, seekMap);
        ((ExtractorOutput)this.delegate).seekMap(adapter);
    }

    /**
     * The generation check drops answers to requests that a later start has superseded.
     */
    @Override
    public void onSuccess(RequestOptions options) {
        SessionTimer timer = (SessionTimer)this.delegate;
        if (!timer.started || timer.generation != this.bits) return;
        timer.expired = false;
        // refTimeMs is reset even when the activity is finishing; only the rescheduling is skipped
        // then.
        timer.refTimeMs = System.currentTimeMillis();
        if (timer.activity.isFinishing() || timer.activity.isDestroyed()) return;
        // A second clock reading is taken after refTimeMs was set, for scheduling.
        long _currentTimeMillis = System.currentTimeMillis();
        // The next delay comes from the timeout, the fresh reference time and the play interval.
        long delay = AuthManager.nextPollTime(_currentTimeMillis, AppSettings.getTimeout(), timer.refTimeMs, AuthManager.getPlayIntervalMillis());
        timer.schedule(_currentTimeMillis, delay);
    }

    @Override
    public void onFailure(PlayAuthResult playAuthResult) {
        // Same generation check as onSuccess.
        SessionTimer timer = (SessionTimer)this.delegate;
        if (!timer.started || timer.generation != this.bits) return;
        timer.expired = false;
        // The timer is stopped before the activity check, so it stops even when no status is
        // delivered.
        timer.stop();
        if (timer.activity.isFinishing() || timer.activity.isDestroyed()) return;
        timer.callback.onStatus(playAuthResult);
    }

    // Collects failures for 100 ms after the first one, then throws the first with the rest suppressed.
    public void recordFailure(Exception err) {
        long now = SystemClock.elapsedRealtime();
        // The first failure is stored with a deadline 100 ms ahead, for example 1000 then 1100.
        if (this.delegate == null) {
            this.delegate = err;
            this.bits = now + 100L;
        }
        // A call at 1050 returns without keeping its exception. A call at 1120 adds its own
        // exception as suppressed and throws the first one.
        if (now >= this.bits) {
            if (this.delegate != err)
                ((Exception)this.delegate).addSuppressed(err);
            Exception exception = (Exception)this.delegate;
            // Clearing the slot lets the next failure open a new window.
            this.delegate = null;
            // sneakyThrow throws itself; the throw keyword only satisfies the compiler's flow
            // checks.
            throw sneakyThrow(exception);
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
                // A chain prints child words first, joined by "xx", so higher words lead.
                // Long.toBinaryString drops leading zeros.
                if (this.delegate == null) return Long.toBinaryString(this.bits);
                else return ((OffsetWrapper)this.delegate).toString() + "xx" + Long.toBinaryString(this.bits);
        }
        return super.toString();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original checked exception propagates unchanged;
        // T is inferred at the call site, so no throws clause is needed.
        throw (T) thrown;
    }
}
