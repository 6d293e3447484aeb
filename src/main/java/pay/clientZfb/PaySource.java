package pay.clientZfb;

/** Which module a goods page is opened from; {@link #getType()} is the source sent to the page. */
public enum PaySource {
    /** From the video player's advert. */
    video("video");

    private final String type;

    PaySource(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
