// Stand-in for EventBus's PendingPost (package-private in EventBus): the event, its subscription, and the next post in the queue.
package K5;

public class PendingPost {
    public Object event;
    public Object subscription;
    public PendingPost next;

    public PendingPost(Object event, Object subscription) {
        this.event = event;
        this.subscription = subscription;
    }
}
