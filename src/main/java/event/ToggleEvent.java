package event;

/**
 * Posted when the user switches tabs on the offline-cache download screen, so open pages leave their
 * edit state.
 */
public class ToggleEvent {
}
