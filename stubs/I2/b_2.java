// Stand-in for Room's Migration (R8 name I2.b_2): only the members the app calls (startVersion a, endVersion b).
package I2;

public abstract class b_2 {
    public final int a;
    public final int b;

    public b_2(int startVersion, int endVersion) {
        this.a = startVersion;
        this.b = endVersion;
    }

    public abstract void migrate(L1.c database);
}
