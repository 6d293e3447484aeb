/*
 * Plain data holder for one lecture-notes row: a long id, course and chapter numbers, a name, a
 * url, two path strings and two boolean flags. LectureNotesDao writes every field through the
 * getters and builds instances with the nine-argument constructor. That constructor's argument
 * order matches the table's column order 0 to 8 in LectureNotesDao, so reordering parameters here
 * means changing the DAO's cursor reads too.
 */
package com.evdanix.video.bean;

public class LectureNotes {
    private long id;
    private int courseId;
    private int chapterid;
    /**
     * Unlike the other fields this one is public, so code can change it without going through
     * setLectureName; the DAO still reads it through the getter.
     */
    public String lectureName;
    private String url;
    private String cachPath;
    private String savePath;
    private boolean isCache;
    private boolean isSave;
    /**
     * Leaves id and both numbers at 0, all strings null and both flags false.
     */
    public LectureNotes() {}
    /**
     * Argument order is id, courseId, chapterid, lectureName, url, cachPath, savePath, isCache,
     * isSave, the same order LectureNotesDao.readEntity reads cursor columns offset+0 to offset+8.
     */
    public LectureNotes(long id, int courseId, int chapterid, String lectureName,
               String url, String cachPath, String savePath, boolean isCache,
               boolean isSave) {
        this.id = id;
        this.courseId = courseId;
        this.chapterid = chapterid;
        this.lectureName = lectureName;
        this.url = url;
        this.cachPath = cachPath;
        this.savePath = savePath;
        this.isCache = isCache;
        this.isSave = isSave;
    }
    public String getCachPath() {
        return cachPath;
    }
    public void setCachPath(String cachPath) {
        this.cachPath = cachPath;
    }
    public int getChapterid() {
        return chapterid;
    }
    public void setChapterid(int chapterid) {
        this.chapterid = chapterid;
    }
    public int getCourseId() {
        return courseId;
    }
    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public boolean getIsCache() {
        return isCache;
    }
    public void setIsCache(boolean isCache) {
        this.isCache = isCache;
    }
    public boolean getIsSave() {
        return isSave;
    }
    public void setIsSave(boolean isSave) {
        this.isSave = isSave;
    }
    public String getLectureName() {
        return lectureName;
    }
    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }
    public String getSavePath() {
        return savePath;
    }
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

}
