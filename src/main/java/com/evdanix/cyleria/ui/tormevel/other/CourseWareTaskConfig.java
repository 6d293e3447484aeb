/*
 * Holds the data for one courseware download task, covering identity, URL and save path, progress,
 * timing, status and errors, retries, md5 and source. It has no behaviour, and every field is
 * public.
 */
package com.evdanix.cyleria.ui.tormevel.other;

public class CourseWareTaskConfig {
    /**
     * 任务key
     */
    public String taskKey;
    /**
     * 用户id
     */
    public long userId;
    /**
     * 课件id
     */
    public long courseId;
    /**
     * 课件类型
     */
    public int courseType;
    /**
     * 章节id
     */
    public long chapterId;
    /**
     * 记录id
     */
    public long recordId;
    /**
     * 下载链接地址
     */
    public String url;

    /**
     * 下载文件保存的地址
     */
    public String savePath;
    /**
     * 下载任务的名字
     */
    public String taskName;

    /**
     * No comment or rule in this class says what this id refers to; it is a free-form string.
     */
    public String categoryId;

    /**
     * 课程名（视频打点时为订单号）
     */
    public String courseName;

    /**
     * 章节名（视频打点时为流 id）
     */
    public String chapterName;

    /**
     * No range is enforced, and nothing here keeps progress, downloadedSize and totalSize
     * consistent.
     */
    public int progress;

    public long speed;

    /**
     * 上次更新时间
     */
    public long lastUpdate;

    public long downloadedSize;

    public long totalSize;

    /**
     * Holds the current status code, while lastStatus keeps the previous one and starts at -1.
     */
    public int taskStatus;

    public long createTime;

    public long startTime;

    public long endTime;

    public String coverUrl;

    public String remark;

    public String errorMessage;

    public int errorCode;

    /**
     * 上次的状态
     */
    public int lastStatus = -1;
    /**
     * 任务优先级
     */
    public int priority;

    public int flag;
    /**
     * 网络类型
     */
    public int netType;

    /**
     * 文件类型
     */
    public int taskType;

    /**
     * 文件的md5值
     */
    public String md5;

    /**
     * 失败重试的次数
     */
    public int retryCount;

    /**
     * pauseTime and resumeTime are plain longs with no unit or ordering enforced here.
     */
    public long pauseTime;

    public long resumeTime;

    /**
     * 文件名字
     */
    public String fileName;

    /**
     * 课件来源
     */
    public int sourceType;

    /**
     * 版本
     */
    public int version;

}
