package event;

/**
 * The object an event comes from.
 */
public class EventSource {
}
