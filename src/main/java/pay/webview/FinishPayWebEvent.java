package pay.webview;

/** Posted when a payment finished outside the page; {@link #getResult()} is the page to load next. */
public class FinishPayWebEvent {

    private final String result;

    public FinishPayWebEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
