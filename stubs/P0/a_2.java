// Stand-in for media3's Allocation (R8 name P0.a_2): the app only clears slots of an array of them.
package P0;

public class a_2 {
}
