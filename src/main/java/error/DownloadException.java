package error;

/** A failed file download (network or file write); ends the download's Rx chain with an error. */
public class DownloadException extends RuntimeException {

    public DownloadException(String message) {
        super(message);
    }
}
