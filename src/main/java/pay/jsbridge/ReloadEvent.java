package pay.jsbridge;

/** Posted (sticky) when an order page changed; open payment pages reload on it. */
public class ReloadEvent {
}
