// Stand-in for Jetty's ServletHolder (R8 name D5.j_2): a holder for one servlet.
package D5;

public class j_2 extends c {
}
