// Stand-in for a RecyclerView base class (R8 name F1.I_2) whose member-less subclass the app keeps (EmptyState); the app calls none of its members.
package F1;

public class I_2 {
}
