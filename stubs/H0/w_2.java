// Stand-in for media3's RtspMessageChannel.Receiver (R8 name H0.w_2): a loadable; the app calls none of its members.
package H0;

public class w_2 implements P0.l_2 {
}
