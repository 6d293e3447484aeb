package duia.living.sdk.living.play.bean;

/**
 * Version of the emoji and gift package and where to download it.
 */
public class EmojiVersionEntity {
    private String version;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
