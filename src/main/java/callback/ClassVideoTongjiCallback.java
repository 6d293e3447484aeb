package callback;

/** Receives the class-video statistics step reported by the video module (VideoHelper.onTongjiV1Listener). */
public interface ClassVideoTongjiCallback {

    void onTongjiV1Listener(int type, int appPlatform, long progress, long totalProgress, int studyNum, boolean changeLecture);
}
