/*
 * Adapts the TRTC cloud SDK to the LiveEngineBase contract. It turns a DownloadTask's course data
 * into room credentials and drives preview, publishing and remote playback through one TRTCCloud
 * instance. initEngine must run first: it fetches that instance and registers eventListener, and
 * later methods dereference cloud, some without a null check. joinChannel enters the room with a
 * fixed role; startPublish and stopPublish then switch the role, and leaveChannel or destroy exit
 * the room. SDK callbacks return through eventListener, which turns sound levels, statistics and
 * network quality into AudioSettings and PlaybackStats for the LiveCallback.
 */
package live;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;
import java.util.List;

import app.download7.DownloadTask;
import app.player.AudioSettings;
import app.player.PlaybackStats;
import app.player.PlayerSettings;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef.TRTCVideoEncParam;
import com.tencent.trtc.TRTCCloudDef.TRTCParams;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCCloudDef.TRTCRenderParams;
import com.tencent.trtc.TRTCCloudDef.TRTCVolumeInfo;
import engine.LiveCallback;
import engine.LiveEngineBase;
import engine.RecordOptions;
import util.Logger2;

/**
 * 基于腾讯 TRTC 的直播管理
 */
public class TrtcLiveManager extends LiveEngineBase {
    private final String tag = "TrtcLiveManager";
    /**
     * Stays null until initEngine runs; the preview, publish and teardown methods check it, the
     * rest assume it is set.
     */
    private TRTCCloud cloud;
    private Context context;
    private String userId;
    private String roomId;
    private int sdkAppId;
    private String userSig;
    private int role;
    private boolean liveIdEnabled;
    /**
     * Only read in joinChannel, and only when liveIdEnabled is true.
     */
    private LiveIdProvider liveIdProvider;

    /**
     * Holds an SDK resolution code, not a pixel height; setResolution maps pixel heights onto it,
     * and the default 62 pairs with 600 in resolutionToBitrate.
     */
    private int videoResolution = 62;
    /**
     * Either 0 or 1, set by setAppOrientation and pushed to the encoder by applyVideoEncParam.
     */
    private int rotation = 0;
    private final int fps = 15;
    /**
     * Read only when a local preview starts, so a change made through setCameraType takes effect
     * at the next preview.
     */
    private boolean frontCamera = true;

    /**
     * Levels 0 to 3 from qualityToLevel, written by onNetworkQuality and copied into every
     * PlaybackStats that onStatistics builds.
     */
    private int upLinkQuality = 0;
    private int downLinkQuality = 0;

    public TrtcLiveManager(Context context, DownloadTask downloadTask, boolean liveIdEnabled, LiveCallback liveCallback, LiveIdProvider liveIdProvider) {
        this.context = context;
        this.callback = liveCallback;
        this.liveIdEnabled = liveIdEnabled;
        this.liveIdProvider = liveIdProvider;
        // The course name serves as the TRTC user id and the course id as the room id; the same
        // user id is later the stream id and separates local from remote volume entries.
        userId = downloadTask.getCourseName();
        roomId = downloadTask.getCourseId();
        role = downloadTask.getStatus();

        sdkAppId = downloadTask.getExtra().getSdkAppId();
        userSig = downloadTask.getExtra().getUserSig();
        Logger2.debug(tag, "TrtcLiveManager?userId=" + userId + "&roomId=" + roomId + "&role=" + role);
    }

    // 网络质量转换为 0~3 的等级
    private int qualityToLevel(int quality) {
        // Raw values 3 and 4 become levels 1 and 2, while 5 and 6 share level 3. Any other value,
        // including 0, 1 and 2, becomes level 0.
        switch (quality) {
            case 3:
                return 1;
            case 4:
                return 2;
            case 5:
            case 6:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Unlisted codes fall through to the lowest bitrate, 250, the same as code 56; for example,
     * 112 gives 1200.
     */
    private int resolutionToBitrate(int resolution) {
        switch (resolution) {
            case 56:
                return 250;
            case 62:
                return 600;
            case 112:
                return 1200;
            case 114:
                return 2000;
        }
        return 250;
    }

    /**
     * Rebuilds the whole encoder configuration from the current fields, so both setResolution and
     * setAppOrientation can call it after changing one value. It dereferences cloud, so initEngine
     * has to have run first.
     */
    private void applyVideoEncParam() {
        TRTCVideoEncParam encParams = new TRTCVideoEncParam();
        encParams.videoResolution = videoResolution;
        encParams.fps = fps;
        encParams.bitrate = resolutionToBitrate(videoResolution);
        encParams.rotation = rotation;
        // adjustBitrate is set on every call, not taken from any field.
        encParams.adjustBitrate = true;
        cloud.setEncParam(encParams);
        cloud.setGSensorMode(0);
        cloud.setVideoEncoderRotation(0);
    }

    @Override
    public void setLogLevel(int level) {

    }

    @Override
    public void onEnterBackground() {

    }

    @Override
    public void onEnterForeground() {

    }

    @Override
    public SurfaceView startPreviewSurface(Context context, int showModel) {
        if (cloud == null) return null;
        Logger2.debug(tag, "startPreview?renderMode=" + showModel);
        // A showModel of 2 gives local fill mode 1; every other value, including 0, gives fill
        // mode 0.
        if (showModel == 2) {
            cloud.setLocalViewFillMode(1);
        } else {
            cloud.setLocalViewFillMode(0);
        }
        cloud.setLocalVideoStreamType(2);
        // The plain SurfaceView is wrapped in a TXCloudVideoView for the SDK, and the unwrapped
        // SurfaceView is returned to the caller.
        SurfaceView surfaceView = createRendererView(context);
        cloud.startLocalPreview(frontCamera, new TXCloudVideoView(surfaceView));
        return surfaceView;
    }
    @Override
    public View startPreviewView(Context context, int showModel) {
        if (cloud == null) return null;
        Logger2.debug(tag, "startPreview?renderMode=" + showModel);
        if (showModel == 2) {
            cloud.setLocalViewFillMode(1);
        } else {
            cloud.setLocalViewFillMode(0);
        }
        cloud.setLocalVideoStreamType(2);
        // Unlike the surface variant, this returns the TXCloudVideoView itself, with its render
        // option taken from the base class helper.
        TXCloudVideoView videoView = new TXCloudVideoView(context);
        videoView.setRenderViewOption(getRenderViewOption(context));
        cloud.startLocalPreview(frontCamera, videoView);
        return videoView;
    }

    @Override
    public void setAppOrientation(int orientation) {
        Logger2.debug(tag, "setAppOrientation:"+orientation);
        // Orientations 1 and 3 give rotation 0; every other value, including 0 and 2, gives
        // rotation 1. The new rotation only reaches the encoder through applyVideoEncParam.
        if (orientation == 1 || orientation == 3) {
            rotation = 0;
        } else {
            rotation = 1;
        }
        applyVideoEncParam();
    }

    @Override
    public void initEngine() {
        // Registering the listener here, before joinChannel, makes sure enter-room and statistics
        // callbacks reach eventListener from the first event.
        cloud = TRTCCloud.getInstance(context);
        cloud.setListener(eventListener);
        if (callback != null) callback.onInitSuccess();
    }

    @Override
    public boolean setViewRenderMode(View view, int showModel) {
        // Only TXCloudVideoView wrappers are handled: their inner video view goes to the base
        // class helper, and any other view type returns false without changes.
        if (view instanceof TXCloudVideoView) {
            return applyViewRenderMode(((TXCloudVideoView) view).getVideoView(), showModel);
        }
        return false;
    }

    @Override
    public boolean setViewLayout(View fullScreenView, int width, int height, int mode) {
        if (fullScreenView instanceof TXCloudVideoView) {
            return applyViewLayout(((TXCloudVideoView) fullScreenView).getVideoView(), width, height, mode);
        }
        return false;
    }

    @Override
    public void setRemoteVideoMirror(int mirrorType) {
        Logger2.debug(tag, "setRemoteVideoMirrorMode?mode=" + mirrorType);
        TRTCRenderParams renderParams = new TRTCRenderParams();
        // Mirror types 0 and 1 both become 1; any other type becomes 2.
        renderParams.mirror = (mirrorType == 1 || mirrorType == 0) ?
                1 : 2;
        cloud.setLocalRenderParams(renderParams);
    }

    @Override
    public boolean setCameraType(boolean front) {
        Logger2.debug(tag, "setCameraType");
        // Only records the choice for the next startLocalPreview; it does not switch a running
        // camera and always returns false.
        frontCamera = front;
        return false;
    }

    @Override
    public SurfaceView setupRemoteVideoSurface(Context context, PlayerSettings settings, int renderMode, boolean enableMirror) {
        // The display title of the settings is used as the remote TRTC user id in every remote
        // call of this class.
        Logger2.debug(tag, "setupRemoteVideo?uid=" + settings.getDisplayTitle() + "&renderMode=" + renderMode + "&mirror=" + enableMirror);
        TRTCRenderParams renderParams = new TRTCRenderParams();
        // Render mode 2 maps to 1 and any other mode to 0, while enableMirror true gives 1 and
        // false gives 2. The parameters are set for stream type 0 before the view is attached.
        if (renderMode == 2) {
            renderParams.renderMode = 1;
        } else {
            renderParams.renderMode = 0;
        }
        if (enableMirror) {
            renderParams.mirror = 1;
        } else {
            renderParams.mirror = 2;
        }
        cloud.setRemoteRenderParams(settings.getDisplayTitle(), 0, renderParams);
        SurfaceView surfaceRenderView = createRendererView(context);
        cloud.setRemoteVideoView(settings.getDisplayTitle(), 0, new TXCloudVideoView(surfaceRenderView));
        return surfaceRenderView;
    }

    @Override
    public View setupRemoteVideoView(Context context, PlayerSettings settings, int renderMode, boolean enableMirror) {
        Logger2.debug(tag, "setupRemoteVideo?uid=" + settings.getDisplayTitle() + "&renderMode=" + renderMode + "&mirror=" + enableMirror);
        TRTCRenderParams renderParams = new TRTCRenderParams();
        if (renderMode == 2) {
            renderParams.renderMode = 1;
        } else {
            renderParams.renderMode = 0;
        }
        if (enableMirror) {
            renderParams.mirror = 1;
        } else {
            renderParams.mirror = 2;
        }
        cloud.setRemoteRenderParams(settings.getDisplayTitle(), 0, renderParams);

        // Same mapping as the surface variant, but the TXCloudVideoView is created directly and
        // returned.
        TXCloudVideoView videoView = new TXCloudVideoView(context);
        videoView.setRenderViewOption(getRenderViewOption(context));
        cloud.setRemoteVideoView(settings.getDisplayTitle(), 0, videoView);
        return videoView;
    }

    @Override
    public void stopPreview() {
        Logger2.debug(tag, "stopPreview");
        if (cloud != null) {
            cloud.stopLocalPreview();
            // Stops the local camera capture as well as the preview, so a later preview has to
            // start from startPreviewSurface or startPreviewView.
            cloud.stopLocalVideo();
        }
    }

    @Override
    public void stopRemoteVideo(PlayerSettings settings) {
        Logger2.debug(tag, "stopRemoteVideo?uid=" + settings.getDisplayTitle());
        cloud.stopRemoteView(settings.getDisplayTitle(), 0);
    }

    @Override
    public void joinChannel() {
        Logger2.debug(tag, "joinChannel");

        TRTCParams params = new TRTCParams();
        params.sdkAppId = sdkAppId;
        params.userId = userId;
        params.userSig = userSig;
        params.roomId = roomId;
        // Joins with role 21 whatever the task status stored in role, so startPublish has to
        // switch to 20 before this user sends media.
        params.role = 21;
        if (liveIdEnabled) {
            // For example, a live id "abc" and user id "u1" give the live room id "abc-u1".
            params.liveRoomId = liveIdProvider.getLiveid() + "-" + userId;
        }
        // The bitrate limit is set before enterRoom, so it is in place when the room session
        // starts.
        cloud.setBitrateLimit(200);
        cloud.enterRoom(params, 1);
    }

    private TRTCCloudListener eventListener = new TRTCCloudListener() {
        @Override
        public void onError(int i, String s, Bundle bundle) {
            Logger2.debug(tag, "onError?errCode=" + i + "&errMsg=" + s + "&extraInfo=" + bundle.toString());
        }

        @Override
        public void onEnterRoom(long l) {
            Logger2.debug(tag, "onEnterRoom?result=" + l);
            // A positive result counts as success; zero or a negative value is reported to the
            // callback as failure code 4001.
            if (l > 0) {
                callback.onJoinChannelSuccess();
            } else {
                callback.onJoinFailure(4001);
            }
        }

        @Override
        public void onExitRoom(int i) {
            Logger2.debug(tag, "onExitRoom?reason=" + i);
        }

        @Override
        public void onSoundLevelUpdate(ArrayList<TRTCVolumeInfo> arrayList, int total) {
            // A null or empty list skips the update entirely, so no empty remote list is sent in
            // that case.
            if (arrayList != null && arrayList.size() > 0) {
                List<AudioSettings> remoteAudioSettings = new ArrayList<>();
                for (int i = 0; i < arrayList.size(); i++) {
                    TRTCVolumeInfo data = arrayList.get(i);
                    String audioUserId = data.userId;
                    int audioVolumn = data.volume;
                    // The entry whose user id equals this user's goes to the capture callback with
                    // an empty language. All other entries are collected as remote volumes.
                    if (audioUserId.equals(userId)) {
                        AudioSettings audioSettings = new AudioSettings();
                        audioSettings.setLanguage("");
                        audioSettings.setVolume(audioVolumn);
                        callback.onCaptureSoundLevelUpdate(audioSettings);
                    } else {
                        AudioSettings localAudioSettings = new AudioSettings();
                        // The remote language is the part of the user id before the first hyphen,
                        // for example "en-42" gives "en"; an id without a hyphen is used whole.
                        String language = audioUserId.split("-")[0];
                        localAudioSettings.setLanguage(language);
                        localAudioSettings.setVolume(audioVolumn);
                        remoteAudioSettings.add(localAudioSettings);
                    }
                }
                // Sent once per update after the loop, and it can be an empty list when the only
                // entry was the local user.
                callback.onSoundLevelUpdate(remoteAudioSettings);
            }
        }

        @Override
        public void onStatistics(TRTCStatistics trtcStatistics) {
            Logger2.debug(tag, "onStatistics");
            try {
                // Any exception while building or sending a report is printed and dropped, which
                // also ends the remaining remote reports of that round.
                if (callback != null) {
                    PlaybackStats playbackStats = new PlaybackStats();
                    playbackStats.setWidth(trtcStatistics.rtt);
                    playbackStats.setHeight(trtcStatistics.upLoss);
                    playbackStats.setBitrate(trtcStatistics.downLoss);
                    // The cached link levels from the latest onNetworkQuality call are reused
                    // here, so they can be one callback old.
                    playbackStats.setFrameCount(upLinkQuality);
                    playbackStats.setDroppedFrames(downLinkQuality);
                    // Only the first local entry is read; with no local entry, those four fields
                    // keep whatever defaults PlaybackStats has.
                    if (trtcStatistics.localArray.size() > 0) {
                        playbackStats.setDuration(trtcStatistics.localArray.get(0).audioBitrate);
                        playbackStats.setStartTime(trtcStatistics.localArray.get(0).videoBitrate);
                        playbackStats.setEndTime(trtcStatistics.localArray.get(0).frameRate);
                        playbackStats.setSpeed(trtcStatistics.localArray.get(0).frameRate);
                    }
                    callback.onPublishQuality(playbackStats);

                    ArrayList<TRTCStatistics.TRTCRemoteStatistics> remoteArrayList = trtcStatistics.remoteArray;
                    TRTCStatistics.TRTCRemoteStatistics r = null;
                    // Sends one onPlayQuality per remote entry, keyed by that entry's user id,
                    // with the shared rtt and the cached link levels.
                    for (int i = 0; i < remoteArrayList.size(); i++) {
                        r = remoteArrayList.get(i);
                        PlaybackStats remotePlaybackStats = new PlaybackStats();
                        remotePlaybackStats.setWidth(trtcStatistics.rtt);
                        remotePlaybackStats.setHeight(r.finalLoss);
                        remotePlaybackStats.setBitrate(r.finalLoss);
                        remotePlaybackStats.setFrameCount(upLinkQuality);
                        remotePlaybackStats.setDroppedFrames(downLinkQuality);

                        remotePlaybackStats.setDuration(r.frameRate);
                        remotePlaybackStats.setStartTime(r.height);
                        remotePlaybackStats.setEndTime(r.width);
                        remotePlaybackStats.setSpeed(r.width);
                        callback.onPlayQuality(r.userId, remotePlaybackStats);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
            // The uplink level comes from the local quality, and the downlink level is the highest
            // level among all remote users. For example, remote qualities 3 and 5 give levels 1
            // and 3, so the downlink level is 3.
            upLinkQuality = qualityToLevel(trtcQuality.quality);
            int remoteLevel = 0;
            // A null or empty remote list leaves the downlink level at 0.
            if (arrayList != null) {
                for (TRTCCloudDef.TRTCQuality remoteQuality : arrayList) {
                    remoteLevel = Math.max(remoteLevel, qualityToLevel(remoteQuality.quality));
                }
            }
            downLinkQuality = remoteLevel;
            Logger2.debug(tag, "onNetworkQuality");
        }
    };

    @Override
    public void muteRemoteAudio(PlayerSettings settings, boolean b) {
        Logger2.debug(tag, "muteRemoteAudioStream?uid=" + settings.getDisplayTitle() + "&b=" + b);
        // Passing true mutes the stream and false unmutes it.
        cloud.muteRemoteAudio(settings.getDisplayTitle(), b);
    }

    @Override
    public void muteRemoteVideo(PlayerSettings settings, boolean b) {
        Logger2.debug(tag, "muteRemoteVideoStream?uid=" + settings.getDisplayTitle() + "&b=" + b);
        cloud.muteRemoteVideo(settings.getDisplayTitle(), b);
    }

    @Override
    public void enableLocalAudio(boolean b) {
        Logger2.debug(tag, "enableLocalAudio?b=" + b);
        // The SDK takes a mute flag, so enabling local audio passes false and disabling it passes
        // true.
        cloud.muteLocalAudio(!b);
    }

    @Override
    public void enableLocalVideo(boolean b) {
        Logger2.debug(tag, "enableLocalVideo?b=" + b);
        // Inverted the same way as enableLocalAudio: enabling video unmutes it.
        cloud.muteLocalVideo(!b);
    }

    @Override
    public void setLocalVideoMirror(boolean b) {
        Logger2.debug(tag, "setLocalVideoMirrorMode:" + b);
        TRTCRenderParams renderParams = new TRTCRenderParams();
        renderParams.mirror = b ?
                1 : 2;
        cloud.setLocalRenderParams(renderParams);
    }

    @Override
    public void setBitrate(long bitrate) {

    }

    @Override
    public boolean snapshotView(View currentVideoView, String currentSnapshotPath, boolean localSnapShot, RecordOptions recordOptions) {
        return false;
    }

    @Override
    public void clearPublish() {

    }



    @Override
    public void destroy() {
        Logger2.debug(tag, "destroy");
        if (cloud != null) {
            // Only exits the room; the cloud reference and its listener stay in place.
            cloud.exitRoom();
        }
    }

    @Override
    public long getBytesSent() {
        return 0;
    }

    @Override
    public long getBytesReceived() {
        return 0;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void setResolution(int resolution, boolean mirror) {
        Logger2.debug(tag, "setResolution:" + resolution);
        // Only 240, 480, 720 and 1080 change the resolution code. Any other value leaves the
        // previous code in place, yet the encoder parameters are still applied again.
        switch (resolution) {
            case 240:
                videoResolution = 56;
                break;
            case 480:
                videoResolution = 62;
                break;
            case 720:
                videoResolution = 112;
                break;
            case 1080:
                videoResolution = 114;
                break;
        }
        applyVideoEncParam();
    }

    @Override
    public boolean switchCamera() {
        Logger2.debug(tag, "switchCamera");
        // Switches the running camera through the SDK but does not update frontCamera, so a
        // preview started later uses the earlier flag value.
        cloud.switchCamera();
        return false;
    }

    @Override
    public void startPublish() {
        if (cloud == null) return;
        Logger2.debug(tag, "startPublish");
        // Switching to role 20 lets this user send media. The success callback fires straight
        // after the call, reporting the user id as the stream name.
        cloud.switchRole(20);
        callback.onPublishSuccess(userId);
    }

    @Override
    public void stopPublish() {
        if (cloud == null) return;
        Logger2.debug(tag, "stopPublish");
        // Returns to role 21, the same role joinChannel enters with.
        cloud.switchRole(21);
    }

    @Override
    public String getStreamId() {
        Logger2.debug(tag, "getStreamId");
        // The stream id is the same user id passed to the room and to onPublishSuccess.
        return userId;
    }

    @Override
    public void leaveChannel() {
        Logger2.debug(tag, "leaveChannel");
        if (cloud != null) {
            // Stops the preview before leaving the room, but unlike stopPreview it does not call
            // stopLocalVideo.
            cloud.stopLocalPreview();
            cloud.exitRoom();
        }
    }

    protected SurfaceView createRendererView(Context context) {
        Logger2.debug(tag, "createRendererView");
        final SurfaceView view = new SurfaceView(context);
        // The view fills its RelativeLayout parent in both directions; a different parent layout
        // type gets RelativeLayout parameters anyway.
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        view.setVisibility(View.VISIBLE);
        return view;
    }
}
