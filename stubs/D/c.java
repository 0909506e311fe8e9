// Stand-in for androidx.core's Insets (R8 name D.c): a left, b top, c right, d bottom.
package D;

public class c {
    public final int a;
    public final int b;
    public final int c;
    public final int d;

    public c(int left, int top, int right, int bottom) {
        this.a = left;
        this.b = top;
        this.c = right;
        this.d = bottom;
    }

    @Override
    public String toString() {
        return "Insets{left=" + this.a + ", top=" + this.b + ", right=" + this.c + ", bottom=" + this.d + "}";
    }
}
