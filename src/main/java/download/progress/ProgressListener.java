/*
 * Callback receiving cumulative bytes read, total length and end-of-stream flag.
 */
package download.progress;

public interface ProgressListener {

    void update(long bytesRead, long contentLength, boolean done);

}
