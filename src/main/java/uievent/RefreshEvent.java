package uievent;

/**
 * Asks the downloading lists to refresh their empty state.
 */
public class RefreshEvent {
}
