package duia.living.sdk.core.model;

/**
 * The user's avatar address.
 */
public class HeadIMGEntity {
    private String headPic;

    public String getHeadPic() {
        return headPic;
    }
}
