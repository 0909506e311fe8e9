// Stand-in for androidx.viewbinding's ViewBinding (R8 name S1.a_2): the real interface, under the R8 name the app uses.
package S1;

public interface a_2 extends androidx.viewbinding.ViewBinding {
}
