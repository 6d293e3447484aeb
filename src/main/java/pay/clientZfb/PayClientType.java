package pay.clientZfb;

/** Where a book page is opened from; {@link #getType()} is the scene sent to the page. */
public enum PayClientType {
    /** From elsewhere in the app (the flash-sale notice). */
    other("other");

    private final String type;

    PayClientType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
