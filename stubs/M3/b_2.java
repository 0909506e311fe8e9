// Stand-in for an unidentified cache object (R8 name M3.b_2) that TrackUtils creates and never reads.
package M3;

public class b_2 {
}
