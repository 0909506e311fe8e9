package app.event;

/**
 * A cast request received while the home screen loads; it is re-posted sticky for CastActivity.
 */
public final class CastEvent {
}
