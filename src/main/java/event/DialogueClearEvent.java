package event;

/**
 * Posted on the event bus before each step of the customer-service dialogue: the chat screen
 * clears its pending dialogue events.
 */
public class DialogueClearEvent {
}
