// Stand-in for media3's IcyHeaders (R8 name f1.b_2): the app only tests it for null.
package f1;

public class b_2 {
}
