// Stand-in for media3's DashSegmentIndex (R8 name y0.h_2): only the members the app overrides.
package y0;

public interface h_2 {
    // isExplicit
    boolean p();

    // getFirstSegmentNum
    long t();

    // getAvailableSegmentCount
    long i(long periodDurationUs, long nowUnixTimeUs);

    // getSegmentUrl
    z0.j_2 m(long segmentNum);

    // getNextSegmentAvailableTimeUs
    long l(long periodDurationUs, long nowUnixTimeUs);

    // getSegmentCount
    long v(long periodDurationUs);

    // getFirstAvailableSegmentNum
    long x(long periodDurationUs, long nowUnixTimeUs);

    // getTimeUs
    long d(long segmentNum);

    // getSegmentNum
    long e(long timeUs, long periodDurationUs);

    // getDurationUs
    long f(long segmentNum, long periodDurationUs);
}
