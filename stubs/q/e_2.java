// Stand-in for androidx.collection's ArrayMap (R8 name q.e_2), a SimpleArrayMap (q.i_2); the app only creates them as the parcel caches.
package q;

public class e_2 extends i_2 {
}
