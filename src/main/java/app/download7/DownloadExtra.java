package app.download7;

/**
 * Extra data a download task carries besides its info and file: for a live class, the live
 * engine's app id and the user's signature.
 */
public class DownloadExtra {

    private int sdkAppId;
    private String userSig;

    public int getSdkAppId() {
        return sdkAppId;
    }

    public String getUserSig() {
        return userSig;
    }
}
