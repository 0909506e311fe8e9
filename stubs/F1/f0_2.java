// Stand-in for RecyclerView's ViewHolder as ViewInfoStore keys it (R8 name F1.f0_2).
package F1;

public class f0_2 {
}
