// Stand-in for EventBus's PendingPost (R8 name K5.j_2): the event a, its subscription b, and the next post c in the queue.
package K5;

public class j_2 {
    public Object a;
    public Object b;
    public j_2 c;

    public j_2(Object event, Object subscription) {
        this.a = event;
        this.b = subscription;
    }
}
