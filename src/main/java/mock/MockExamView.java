/*
 * Lets the host app serve the mock-exam screens. The host implements the abstract methods; the
 * default methods take the names those screens call and forward them to those methods, sometimes
 * reordering or converting arguments. The two live-class defaults do not forward. They fill an
 * APPLivingVodBean and hand it to APPLivingVodHelper, one for a live room and one for playback.
 */
package mock;

import com.evdanix.mock.entity.MockPdfRecordBean;
import com.evdanix.mock.entity.MockPdfUploadEntity;
import com.evdanix.module_frame.living.APPLivingVodBean;
import com.evdanix.module_frame.living.APPLivingVodHelper;

public interface MockExamView {
    MockPdfRecordBean getPdfRecord(int skuId, int mockExamType, int eliteMock);

    void uploadPdf(MockPdfUploadEntity entity, String paperName, String skuName);

    void refreshList();

    boolean isUploading();

    boolean isWXAppInstalled();

    /** Whether the mock list shows its "more" entry. */
    boolean isFeatureEnabled();

    void deleteRecord(String ossurl, int examId, int score, String userAnswer, String rightAnswer);

    void shareImage(String path);

    void uploadRecord(int packId, int classId, String title, int courseType, String extra);

    void toMockRecord(String jsonStr, String pdfPath, int odId, long learningLong, int id, String title, String path, String className, String courseName, String duiaClassas, String beginArea, int courseId, String classScheduleCode, String back, int isFinish);

    void toMockLiving(String jsonStr, String title, int id, long learningLong, int userId, String path, String className, String courseName, String cumtomJson, int courseId, String classScheduleCode, String back, int mlcMaxScore, int isFinish, int status);

    void shareToWechat(int mockType, int maxScore);

    void openGoodsList();

    // The names the mock screens call, led to the host's answers above.

    default boolean isShowMore() {
        return isFeatureEnabled();
    }

    /** The host lets users start a mock without sharing it first while uploads run in the host. */
    default boolean isSkipShare() {
        return isUploading();
    }

    default void onMoreClick() {
        openGoodsList();
    }

    default void refreshPopup() {
        refreshList();
    }

    default void shareImageToMoments(String path) {
        shareImage(path);
    }

    default void shareMockToWeixin(int mockType, int openMockExamId) {
        // openMockExamId is passed unchanged as shareToWechat's second argument, the parameter
        // that method names maxScore.
        shareToWechat(mockType, openMockExamId);
    }

    default void uploadPdfProgress(MockPdfUploadEntity entity, int textId, String textName) {
        // The numeric textId becomes the paper name as text, so textId 42 arrives as "42", and
        // textName is passed as the SKU name.
        uploadPdf(entity, String.valueOf(textId), textName);
    }

    default void recordTextbookOpen(int packId, int courseType, String s, int classId, String s1) {
        // uploadRecord takes classId before the title and courseType after it, so the arguments
        // are reordered: s becomes the title and s1 the extra string.
        uploadRecord(packId, classId, s, courseType, s1);
    }

    /** The courseware's local copy is stale (cancelled download or changed by the teacher). */
    default void cancelDownload(String filePath, int classId, int id, String name, String title) {
        // Both this method and onCoursewareChanged pass their five arguments to deleteRecord in
        // the same order: filePath as ossurl, classId as examId, id as score, name as userAnswer
        // and title as rightAnswer.
        deleteRecord(filePath, classId, id, name, title);
    }

    default void onCoursewareChanged(String filePath, int classId, int id, String name, String title) {
        deleteRecord(filePath, classId, id, name, title);
    }

    /** The mock exam's live class. */
    default void openLiveRoom(String startTime, String endTime, int classId, int id, int type, String ccRoomId,
                              String playPass, String genseeId, String name, int authorityUserId, String teacherName,
                              String liveRoomSignature, int talkType, int redpackNotice, int skuId) {
        // id fills both id and courseId. type is set to 0 whatever the type argument holds, and
        // playback below sets 1. Only live rooms carry talkType and the red-packet flag.
        APPLivingVodBean bean = new APPLivingVodBean();
        bean.startTime = startTime;
        bean.endTime = endTime;
        bean.classID = classId;
        bean.id = id;
        bean.courseId = id;
        bean.type = 0;
        bean.liveId = ccRoomId;
        bean.play_pass = playPass;
        bean.title = name;
        bean.teacherId = String.valueOf(authorityUserId);
        bean.teacherName = teacherName;
        bean.liveRoomSignature = liveRoomSignature;
        bean.talkType = talkType;
        bean.showRedpacket = redpackNotice;
        bean.skuID = skuId;
        // The filled bean is the only thing passed on; APPLivingVodHelper opens the live room from
        // it.
        APPLivingVodHelper.jumpLivingSDK(bean);
    }

    /** The mock exam's live class, played back. */
    default void openPlayback(String startTime, String endTime, int classId, int id, int type, String ccRoomId,
                              String videoId, String ccLiveId, String playPass, String genseeId, String name,
                              int authorityUserId, String teacherName, String liveRoomSignature, int skuId) {
        APPLivingVodBean bean = new APPLivingVodBean();
        bean.startTime = startTime;
        bean.endTime = endTime;
        bean.classID = classId;
        bean.id = id;
        bean.courseId = id;
        // For playback, videoId goes to vodccRecordId and ccLiveId to vodccLiveId, while ccRoomId
        // still fills liveId as in the live case.
        bean.type = 1;
        bean.liveId = ccRoomId;
        bean.vodccLiveId = ccLiveId;
        bean.vodccRecordId = videoId;
        bean.play_pass = playPass;
        bean.title = name;
        bean.teacherId = String.valueOf(authorityUserId);
        bean.teacherName = teacherName;
        bean.liveRoomSignature = liveRoomSignature;
        bean.skuID = skuId;
        APPLivingVodHelper.jumpLivingHuiFang(bean);
    }
}
