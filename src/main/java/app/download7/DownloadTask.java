/*
 * Mutable holder that groups one course download: an int status, a course id and name, a duration,
 * and the linked file blob, download info and extra data.
 */
package app.download7;

public class DownloadTask {

    /**
     * The status is a bare int; this class defines no meaning or range for it.
     */
    private int status;

    private int duration;
    private String courseId;
    private String courseName;
    private FileBlob file;
    private DownloadInfo info;
    private DownloadExtra extra;
    private AgoraConfig agoraConfig;

    /**
     * The fields start as null or zero, and callers fill them through the setters before use.
     */
    public DownloadTask() { }

    public int getStatus() {
        return status;
    }

    public DownloadInfo getInfo() {
        return info;
    }

    public FileBlob getFile() {
        return file;
    }

    public String getCourseId() {
        return courseId;
    }

    public DownloadExtra getExtra() {
        return extra;
    }

    public AgoraConfig getAgoraConfig() {
        return agoraConfig;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setInfo(DownloadInfo info) {
        this.info = info;
    }

    public void setFile(FileBlob file) {
        this.file = file;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setExtra(DownloadExtra extra) {
        this.extra = extra;
    }

}
