/*
 * Plain carrier of one watch-time report. Every field is public and mutable, with no logic and no
 * defaults beyond Java's, so the caller must set each field the report needs before it is used.
 */
package duia.living.sdk.core.model;

/**
 * One watch-time report of a live class or replay (the polling statistics request).
 */
public class LivingDurationEntity {
    /**
     * Until the caller sets them, reference fields such as this stay null and numeric fields stay
     * 0.
     */
    public String serialNumber;
    public long userId;
    public long studentId;
    public int playType;
    public int liveType;
    public String version;
    public int appType;
    public int platform;
    public String channel;
    public long step;
    public String roomId;
    public String videoId;
    public int videoType;
    public long videoTime;
    public long videoProgress;
    public long skuCode;
    public String deviceId;
    public long publicCourseId;
    public int beginSign;
    public int workClass;
    public long attendClassId;
    public String classSource;
    public int courseKind;
    public long courseOfAI;
    public long currentChapterId;
    public long currentLectureId;
    public long currentScheduleId;
    public long defaultClassId;
    public int isAttend;
    public int isStandardClass;
    public int isVip;
    public String lectureSerialNum;
    public long mockExamId;
    public String orderId;
    public String pointOfAI;
    public String scheduleSerialNum;
    public long standardChapterId;
    public long standardLectureId;
    public long standardScheduleId;
    public long studentClassId;
}
