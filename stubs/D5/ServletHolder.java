// Stand-in for Jetty's ServletHolder (Jetty is not on the class path): a holder for one servlet.
package D5;

public class ServletHolder extends Holder {
}
