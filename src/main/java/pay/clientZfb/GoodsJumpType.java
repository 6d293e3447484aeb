package pay.clientZfb;

/** Where a goods list page is opened from; {@link #getType()} is the scene sent to the page. */
public enum GoodsJumpType {
    /** From the user's own pages (points mall, my courses). */
    my("my");

    private final String type;

    GoodsJumpType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
