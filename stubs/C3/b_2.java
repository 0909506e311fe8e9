// Stand-in for a merged pair holder (R8 name C3.b_2): Room's RoomOpenHelper.ValidationResult (isValid, expectedFoundMsg) and a two-slot holder read as (a, b) elsewhere.
package C3;

public class b_2 {
    public final boolean a;
    public final Object b;

    public b_2(boolean a, Object b) {
        this.a = a;
        this.b = b;
    }
}
