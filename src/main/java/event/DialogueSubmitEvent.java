package event;

/**
 * Posted on the event bus when the user submits the dialogue choices of the customer-service chat:
 * the chat screen reports the chosen option ids once and clears them.
 */
public class DialogueSubmitEvent {
}
