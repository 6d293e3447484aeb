/*
 * Mutable holder for one download's URL, title, local path, progress, version and finished flag,
 * with a getter and setter for each. It checks nothing, so any range for progress, or agreement
 * between finished and progress, is left to the code that fills it.
 */
package app.download7;

public class DownloadInfo {

    private String url;
    private String title;

    private String path;
    private int progress;
    private int version;
    private boolean finished;

    /**
     * The fields start as null strings, zero numbers and false until the setters run.
     */
    public DownloadInfo() { }

    public String getUrl() {
        return url;
    }

    public int getProgress() {
        return progress;
    }

    public int getVersion() {
        return version;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
