/*
 * Adapts the Zego live-room SDK to the LiveEngineBase contract. The constructor copies room, user,
 * token, stream id and app credentials out of a DownloadTask, initSDK starts the SDK and obtains
 * the shared LiveSession, and joinChannel logs into the room and wires the room, sound-level and
 * event listeners. The anonymous listener fields turn SDK events into LiveCallback calls, choosing
 * PlayerSettings presets from the second dash-separated segment of each stream id. Preview,
 * publishing and remote playback go through singleton managers, and renderedStreams remembers
 * which remote streams already play so later setups only rebind a view. The expected order is
 * construct, initSDK, joinChannel, then preview, publish or play, and finally destroy.
 */
package app.live;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.download7.DownloadTask;
import engine.LiveCallback;
import engine.LiveEngineBase;
import engine.RecordOptions;
import app.player.AudioSettings;
import app.player.PlaybackStats;
import app.player.PlayerSettings;
import app.session.LiveSession;
import util.Logger2;

public class ZegoLiveManager extends LiveEngineBase {
    private final String tag = "ZegoLiveManager";

    /**
     * Set by the constructor from the task file's size and content, and passed to initSdk together
     * with the app sign below.
     */
    private long zegoAppId;
    private byte[] zegoAppSign;

    /**
     * Taken from the task file's checksum; joinChannel passes it to loginRoom.
     */
    private String zegoToken;
    /**
     * This client's own publish stream id, taken from the task file name. recordVideo needs at
     * least four dash-separated segments in it, and stream-deletion events compare against it to
     * flag the local stream.
     */
    private String streamId;
    private String roomId;
    private String userId;
    private final int channelType = 2;

    /**
     * SDK cache directory under the logger root; initSDK hands it to setSdkContext.
     */
    private final String cacheDir = Logger2.getRootPath() + "/acmelive/zg";
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; initSDK passes the same value as a literal.
     */
    private final long maxCacheSize = 1024 * 1024 * 10;
    private final int frameRate = 15;
    /**
     * Tracks which camera is active; switchCamera flips it only after the SDK reports success.
     */
    private boolean frontCamera = true;

    /**
     * Written by setAppOrientation: false for orientation 1 or 3, true for anything else.
     */
    private boolean portrait = true;
    private Context context;
    /**
     * Null until the initSDK completion callback runs, so each method that uses it checks for null
     * first.
     */
    private LiveSession liveHelper;
    /**
     * Keyed by PlayerSettings.getDisplayTitle(). A key is added only after startPlaying succeeds
     * and is removed by stopRemoteVideo or cleared by destroy.
     */
    private Map<String, Boolean> renderedStreams = new HashMap<>();

    /**
     * Registered in joinChannel's login completion, so room events reach the callback only after
     * the first login attempt has finished.
     */
    private IZegoRoomCallback roomCallback = new IZegoRoomCallback() {

        @Override
        public void onDisconnect(int errorCode, String roomID) {
            Logger2.log(tag, "onDisconnect");
            if (callback != null) {
                callback.onDisconnect();
            }
        }

        @Override
        public void onKickOut(int i, String s, String s1) {
            Logger2.log(tag, "onKickOut");
        }

        @Override
        public void onReconnect(int errorCode, String roomID) {
            Logger2.log(tag, "onReconnect");
            if (callback != null) {
                callback.onReconnect();
            }
        }

        @Override
        public void onRecvCustomCommand(String userID, String userName, String roomID, String s3) {
            Logger2.log(tag, "onRecvCustomCommand");
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {
            Logger2.log(tag, "onStreamExtraInfoUpdated");
        }

        // Each stream id is split on "-", and segment 1 picks a preset, so every id must have at
        // least two segments or split[1] throws.
        @Override
        public void onStreamUpdated(int streamType, ZegoStreamInfo[] zegoStreamInfoList, String zegoServerAssignInfo) {
            for (ZegoStreamInfo stream : zegoStreamInfoList) {
                Logger2.log(tag, "onStreamUpdated: type=" + streamType + ",streamID=" + stream.streamID);
                String[] split = stream.streamID.split("-");
                // 2001：新增流，2002：删除流
                if (streamType == 2001) {
                    // Title carries the publishing user id and source URL carries the stream id;
                    // remote setup methods later read these back through getDisplayTitle.
                    PlayerSettings settings = new PlayerSettings();
                    settings.setTitle(stream.userID);
                    settings.setSourceUrl(stream.streamID);
                    // Code "1" shows controls with seeking and playing off, "2" turns seeking on,
                    // "3" turns playing on, and "10" sets fullscreen. Each of these is muted and
                    // not looping.
                    if (split[1].equals("1")) {
                        settings.setMuted(true);
                        settings.setLooping(false);
                        settings.setControlsVisible(true);
                        settings.setFullscreen(false);
                        settings.setSeeking(false);
                        settings.setPlaying(false);
                    } else if (split[1].equals("2")) {
                        settings.setMuted(true);
                        settings.setLooping(false);
                        settings.setControlsVisible(false);
                        settings.setFullscreen(false);
                        settings.setSeeking(true);
                        settings.setPlaying(false);
                    } else if (split[1].equals("3")) {
                        settings.setMuted(true);
                        settings.setLooping(false);
                        settings.setControlsVisible(false);
                        settings.setFullscreen(false);
                        settings.setSeeking(false);
                        settings.setPlaying(true);
                    } else if (split[1].equals("10")) {
                        // 全屏
                        settings.setMuted(true);
                        settings.setLooping(false);
                        settings.setControlsVisible(false);
                        settings.setFullscreen(true);
                        settings.setSeeking(false);
                        settings.setPlaying(false);
                    } else {
                        // Any other code is the only case that sets auto-play off and looping on.
                        settings.setAutoPlay(false);
                        settings.setMuted(true);
                        settings.setLooping(true);
                        settings.setControlsVisible(false);
                        settings.setFullscreen(false);
                        settings.setSeeking(false);
                        settings.setPlaying(false);
                    }
                    if (callback != null) {
                        callback.onUserJoined(settings);
                    }
                } else if (streamType == 2002) {
                    // Removed streams start from one base preset (muted, looping, no controls, not
                    // fullscreen), and the code then turns on a single flag.
                    PlayerSettings settings = new PlayerSettings();
                    settings.setTitle(stream.userID);
                    settings.setSourceUrl(stream.streamID);
                    settings.setAutoPlay(false);
                    settings.setMuted(true);
                    settings.setLooping(true);
                    settings.setControlsVisible(false);
                    settings.setFullscreen(false);
                    if (split[1].equals("1")) {
                        settings.setControlsVisible(true);
                    } else if (split[1].equals("2")) {
                        settings.setSeeking(true);
                    } else if (split[1].equals("3")) {
                        settings.setPlaying(true);
                    } else if (split[1].equals("10")) {
                        settings.setFullscreen(true);
                    }
                    if (callback != null) {
                        // The second argument is true when the removed stream is this client's own
                        // published stream.
                        callback.onUserOffline(settings, streamId.equals(stream.streamID));
                    }
                }
            }
        }

        @Override
        public void onTempBroken(int errorCode, String roomID) {
            Logger2.log(tag, "onTempBroken");
        }
    };

    /**
     * Registered with the player manager each time a remote view is set up.
     */
    private IZegoLivePlayerCallback playerCallback = new IZegoLivePlayerCallback() {

        @Override
        public void onInviteJoinLiveRequest(int i, String s, String s1, String s2) {
            Logger2.log(tag, "onInviteJoinLiveRequest");
        }

        @Override
        public void onPlayQualityUpdate(String streamId, ZegoPlayStreamQuality quality) {
            // PlaybackStats fields are reused for SDK quality data: width holds RTT, height holds
            // packet loss scaled by 100/255 (51 becomes 20), frame count and dropped frames both
            // hold the quality grade, and duration and start time hold audio and video kbps.
            PlaybackStats stats = new PlaybackStats();
            stats.setWidth(quality.rtt);
            stats.setHeight(quality.pktLostRate * 100 / 255);
            stats.setFrameCount(quality.quality);
            stats.setDroppedFrames(quality.quality);
            stats.setDuration(quality.akbps);
            stats.setStartTime(quality.vkbps);
            // 音频帧/秒
            stats.setSpeed(quality.anetFps);
            // 视频帧/秒
            stats.setEndTime(quality.vnetFps);
            callback.onPlayQuality(streamId, stats);
        }

        @Override
        public void onPlayStateUpdate(int stateCode, String streamId) {
            // A state code of 0 reports success. Any other code is forwarded as a failure with an
            // empty message.
            if (stateCode == 0) {
                callback.onRemoteStreamSuccess(streamId);
            } else {
                callback.onRemoteStreamFailure(streamId, stateCode, "");
            }
        }

        @Override
        public void onRecvEndJoinLiveCommand(String s, String s1, String s2) {
            Logger2.log(tag, "onRecvEndJoinLiveCommand");
        }

        @Override
        public void onVideoSizeChangedTo(String s, int i, int i1) {
            Logger2.log(tag, "onVideoSizeChangedTo");
        }
    };

    /**
     * Registered in startPublish before publishing begins, so the first state update is not
     * missed.
     */
    private IZegoLivePublisherCallback publisherCallback = new IZegoLivePublisherCallback() {
        @Override
        public void onCaptureAudioFirstFrame() {
            Logger2.log(tag, "onCaptureAudioFirstFrame");
        }

        @Override
        public void onCaptureVideoFirstFrame() {
            Logger2.log(tag, "onCaptureVideoFirstFrame");
        }

        @Override
        public void onCaptureVideoSizeChangedTo(int i, int i1) {
            Logger2.log(tag, "onCaptureVideoSizeChangedTo:i=" + i + ";i1=" + i1);
        }

        @Override
        public void onJoinLiveRequest(int i, String s, String s1, String s2) {
            Logger2.log(tag, "onJoinLiveRequest");
        }

        @Override
        public void onPublishQualityUpdate(String s, ZegoPublishStreamQuality zegoPublishStreamQuality) {
            if (callback != null) {
                PlaybackStats stats = new PlaybackStats();
                stats.setWidth(zegoPublishStreamQuality.rtt);
                // Same scaling as on the play side: a raw loss of 255 maps to 100.
                stats.setHeight(zegoPublishStreamQuality.pktLostRate * 100 / 255);
                stats.setFrameCount(zegoPublishStreamQuality.quality);
                stats.setDroppedFrames(zegoPublishStreamQuality.quality);
                stats.setDuration(zegoPublishStreamQuality.akbps);
                stats.setStartTime(zegoPublishStreamQuality.vkbps);
                // 音频帧/秒
                stats.setSpeed(zegoPublishStreamQuality.anetFps);
                // 视频帧/秒
                stats.setEndTime(zegoPublishStreamQuality.vnetFps);
                callback.onPublishQuality(stats);
            }
        }

        @Override
        public void onPublishStateUpdate(int stateCode, String s, HashMap<String, Object> hashMap) {
            Logger2.log(tag, "onPublishStateUpdate:" + stateCode);
            // On failure, the stream id is passed both as the id and as the message argument.
            if (stateCode == 0) {
                callback.onPublishSuccess(s);
            } else {
                callback.onPublishFailure(s, stateCode, s);
            }
        }
    };

    /**
     * Registered and started only after a successful login in joinChannel; destroy stops the
     * monitor.
     */
    private IZegoSoundLevelCallback soundLevelCallback = new IZegoSoundLevelCallback() {

        @Override
        public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo zegoSoundLevelInfo) {
            // Any exception, such as from a null callback, is printed and dropped instead of being
            // thrown back into the SDK callback.
            try {
                AudioSettings audioSettings = new AudioSettings();
                // The capture level belongs to the local microphone, so it carries no stream
                // prefix in the language field.
                audioSettings.setLanguage("");
                audioSettings.setVolume(zegoSoundLevelInfo.soundLevel);
                callback.onCaptureSoundLevelUpdate(audioSettings);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onSoundLevelUpdate(ZegoSoundLevelInfo[] zegoSoundLevelInfos) {
            try {
                List<AudioSettings> list = new ArrayList<>();
                for (int i = 0; i < zegoSoundLevelInfos.length; i++) {
                    ZegoSoundLevelInfo info = zegoSoundLevelInfos[i];
                    AudioSettings audioSettings = new AudioSettings();
                    // The language field carries the first dash segment of the stream id, so an id
                    // a-1-b-c yields a.
                    audioSettings.setLanguage(info.streamID.split("-")[0]);
                    audioSettings.setVolume(info.soundLevel);
                    list.add(audioSettings);
                }
                // The whole batch is delivered as one list. An exception in any entry drops the
                // entire update.
                callback.onSoundLevelUpdate(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //初始化
    public ZegoLiveManager(Context context, DownloadTask task, LiveCallback liveCallback) {
        this.context = context;
        // DownloadTask fields are reused as connection settings: course id becomes the room,
        // course name the user, and the file's checksum, name, size and content become the token,
        // stream id, app id and app sign. No SDK call happens here.
        roomId = task.getCourseId();
        userId = task.getCourseName();
        zegoToken = task.getFile().getChecksum();
        streamId = task.getFile().getFileName();
        zegoAppId = task.getFile().getSize();
        zegoAppSign = task.getFile().getContent();
        super.callback = liveCallback;
        Logger2.log(tag, "initSDK:roomId=" + roomId + ",userId=" + userId + ",zegoStreamId=" + streamId + ",zegoAppId=" + zegoAppId + ",zegoAppSign=" + zegoAppSign);
    }

    /**
     * Maps a resolution to kbps: 240 to 250, 480 to 500, 720 to 800, 1080 to 2000, and any other
     * value to 250. setResolution multiplies the result by 1000, so 720 gives 800,000.
     */
    private int resolutionToBitrate(int resolution) {
        int bitrate = 1000;
        switch (resolution) {
            case 240:
                bitrate = 250;
                break;
            case 480:
                bitrate = 500;
                break;
            case 720:
                bitrate = 800;
                break;
            case 1080:
                bitrate = 2000;
                break;
            default:
                bitrate = 250;
                break;
        }
        return bitrate;
    }

    /**
     * Compares the three characters after the last dot, ignoring case, so clip.MP4 returns true. A
     * null name returns false.
     */
    private boolean isMp4(String recordFile) {
        if (recordFile != null) {
            int pos = recordFile.lastIndexOf(".");
            String extension = recordFile.substring(pos + 1, pos + 4);
            if (extension.equalsIgnoreCase("mp4")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each call creates a new SurfaceView that fills its RelativeLayout parent; callers attach it
     * to a layout.
     */
    protected SurfaceView createRendererView(Context context) {
        Logger2.log(tag, "createRendererView");
        SurfaceView view = new SurfaceView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        view.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public SurfaceView setupRemoteSurfaceVideo(Context context, PlayerSettings settings, int uid, boolean isLandscape) {
        Logger2.log(tag, "setupRemoteVideo:" + settings.getDisplayTitle());
        SurfaceView surfaceView = createRendererView(context);
        // Re-registered on every setup so play state and quality updates reach this instance.
        ZegoPlayerManager.getInstance().setPlayerCallback(playerCallback);
        boolean completed = true;
        // A missing key counts as not rendered; the map only ever stores true.
        boolean exit = renderedStreams.containsKey(settings.getDisplayTitle()) ? renderedStreams.get(settings.getDisplayTitle()) : false;
        if (exit) {
            //设置播放流视图
            boolean updated = ZegoSdkManager.getInstance().getLiveRoom().updatePlayView(settings.getDisplayTitle(), surfaceView);
            //设置播放视图镜像
            ZegoSdkManager.getInstance().getLiveRoom().enableViewMirror(isLandscape, settings.getDisplayTitle());
            if (!updated) {
                completed = false;
            }
        } else {
            completed = ZegoPlayerManager.getInstance().startPlaying(settings.getDisplayTitle(), surfaceView);
            //设置播放视图模式
            if (uid == 2) {
                ZegoEngineWrapper.getInstance().setViewMode(0, settings.getDisplayTitle());
            } else {
                ZegoEngineWrapper.getInstance().setViewMode(1, settings.getDisplayTitle());
            }
            //设置播放视图镜像
            ZegoSdkManager.getInstance().getLiveRoom().enableViewMirror(isLandscape, settings.getDisplayTitle());
            // The stream is marked as rendered only when startPlaying succeeded. Only
            // stopRemoteVideo clears the mark.
            if (completed) {
                renderedStreams.put(settings.getDisplayTitle(), true);
            }
        }
        return !completed ? null : surfaceView;
    }

    @Override
    public View setupRemoteTextureVideo(Context context, PlayerSettings settings, int uid, boolean isLandscape) {
        Logger2.log(tag, "setupRemoteVideo:" + settings.getDisplayTitle());
        ZegoPlayerManager.getInstance().setPlayerCallback(playerCallback);
        boolean exit = renderedStreams.containsKey(settings.getDisplayTitle()) ? renderedStreams.get(settings.getDisplayTitle()) : false;
        TextureView textureView = createTextureView(context);
        if (exit) {
            //设置播放流视图
            ZegoSdkManager.getInstance().getLiveRoom().updatePlayView(settings.getDisplayTitle(), textureView);
            //设置播放视图镜像
            ZegoSdkManager.getInstance().getLiveRoom().enableViewMirror(isLandscape, settings.getDisplayTitle());
        } else {
            boolean started = ZegoPlayerManager.getInstance().startPlaying(settings.getDisplayTitle(), textureView);
            //设置播放视图模式
            if (uid == 2) {
                ZegoEngineWrapper.getInstance().setViewMode(0, settings.getDisplayTitle());
            } else {
                ZegoEngineWrapper.getInstance().setViewMode(1, settings.getDisplayTitle());
            }
            //设置播放视图镜像
            ZegoSdkManager.getInstance().getLiveRoom().enableViewMirror(isLandscape, settings.getDisplayTitle());
            if (started) {
                renderedStreams.put(settings.getDisplayTitle(), true);
            }
        }
        return textureView;
    }

    @Override
    public boolean recordVideo(View view, String recordFile, boolean isSnapshot, RecordOptions recordOptions) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("platform", 1);
            payload.put("audio", ZegoEngineWrapper.getInstance().getStreamConfig().get("audio"));
            payload.put("video", ZegoEngineWrapper.getInstance().getStreamConfig().get("video"));
            // 默认直播流
            int type = 3;
            // A file name ending in mp4 switches the type from 3 to 2, and it also defers aux
            // publishing until the video size is known.
            if (isMp4(recordFile)) {
                //点播
                type = 2;
            }
            // Segment 1 of the own stream id is replaced by the type, so u-1-a-b with an mp4 file
            // becomes u-2-a-b. Fewer than four segments throws, and the method then returns false.
            String[] split = streamId.split("-");
            String streamKey = split[0] + "-" + type + "-" + split[2] + "-" + split[3];
            if (!isMp4(recordFile)) {
                // For a non-mp4 file the aux stream starts here. onVideoSize also calls
                // startAuxPublishing for both cases after setting the publish resolution.
                ZegoPublisherManager.getInstance().startAuxPublishing(streamKey, "", 0, payload.toString(), 1);
            }
            // liveHelper is only set once initSDK completes. Before that, this call throws and the
            // method returns false.
            liveHelper.startRecord(view, recordFile, isSnapshot, recordOptions, new LiveSession.RecordResultCallback() {
                @Override
                public void onVideoSize(int w, int h) {
                    //设置推流分辨率
                    ZegoEngineWrapper.getInstance().setPublishResolution(w, h);
                    ZegoPublisherManager.getInstance().startAuxPublishing(streamKey, "", 0, payload.toString(), 1);
                }
            });
        } catch (Exception e) {
            // Any failure, whether from JSON, a short stream id or a null liveHelper, returns
            // false without starting the recording.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public SurfaceView startPreviewSurface(Context context, int uid) {
        Logger2.log(tag, "startPreview:renderMode=" + uid);
        SurfaceView surfaceView = createRendererView(context);
        //设置预览视图模式
        if (uid == 2) {
            ZegoEngineWrapper.getInstance().setPreviewViewMode(0);
        } else {
            ZegoEngineWrapper.getInstance().setPreviewViewMode(1);
        }
        //设置预览流视图
        ZegoPublisherManager.getInstance().startPreview(surfaceView);
        return surfaceView;
    }

    @Override
    public View startPreviewTexture(Context context, int uid) {
        Logger2.log(tag, "startPreview:renderMode=" + uid);
        //设置预览视图模式
        if (uid == 2) {
            ZegoEngineWrapper.getInstance().setPreviewViewMode(0);
        } else {
            ZegoEngineWrapper.getInstance().setPreviewViewMode(1);
        }
        TextureView textureView = createTextureView(context);
        //设置预览流视图
        ZegoPublisherManager.getInstance().startPreview(textureView);
        return textureView;
    }

    @Override
    public void startPublish() {
        Logger2.log(tag, "startPublish");
        try {
            //配置通知回调
            ZegoPublisherManager.getInstance().setPublisherCallback(publisherCallback);
            // Same payload shape as recordVideo: platform 1 plus the audio and video flags from
            // the stream config.
            JSONObject payload = new JSONObject();
            payload.put("platform", 1);
            payload.put("audio", ZegoEngineWrapper.getInstance().getStreamConfig().get("audio"));
            payload.put("video", ZegoEngineWrapper.getInstance().getStreamConfig().get("video"));
            //开始推流
            boolean publish = ZegoPublisherManager.getInstance().startPublishing(streamId, "", 0, payload.toString());
            Logger2.log(tag, "startPublish:" + publish);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopLiveSession() {
        if (liveHelper != null) {
            liveHelper.stopSession();
            ZegoPublisherManager.getInstance().stopAuxPublishing();
        }
    }

    @Override
    public void stopPreview() {
        Logger2.log(tag, "stopPreview");
        //停止预览
        ZegoPublisherManager.getInstance().stopPreview();
    }

    @Override
    public void stopPublish() {
        Logger2.log(tag, "stopPublish");
        //停止推流
        ZegoPublisherManager.getInstance().stopPublishing();
    }

    @Override
    public void stopRemoteVideo(PlayerSettings settings) {
        Logger2.log(tag, "stopRemoteVideo");
        ZegoPlayerManager.getInstance().stopPlaying(settings.getDisplayTitle());
        if (renderedStreams.containsKey(settings.getDisplayTitle())) {
            renderedStreams.remove(settings.getDisplayTitle());
        }
    }

    @Override
    public boolean switchCamera() {
        Logger2.log(tag, "switchCamera:" + frontCamera);
        boolean success = ZegoEngineWrapper.getInstance().setFrontCamera(!frontCamera);
        if (success) {
            frontCamera = !frontCamera;
        } else {
            Log.e("switchCamera", "error: -90001");
        }
        return success;
    }

    //停止推流
    @Override
    public void stopLive() {
        if (liveHelper != null) {
            liveHelper.stopLive();
            ZegoPublisherManager.getInstance().stopAuxPublishing();
        }
    }

    //销毁SDK
    @Override
    public void destroy() {
        Logger2.log(tag, "destroy");
        //停止对外接口取声音信息
        ZegoSoundLevelMonitor.getInstance().stop();
        //销毁SDK
        ZegoSdkManager.getInstance().unInitSdk();
        //退出登入房间
        ZegoSdkManager.getInstance().logoutRoom();
        //清除持有的引擎实例对象
        ZegoSdkManager.getInstance().releaseEngine();
        //清除单例等持有的其他资源
        ZegoSdkManager.getInstance().releaseResources();

        renderedStreams.clear();
        if (liveHelper != null) {
            liveHelper.release();
        }

    }

    //开启/关闭本地音频
    @Override
    public void enableLocalAudio(boolean bol) {
        Logger2.log(tag, "enableLocalAudio:" + bol);
        ZegoEngineWrapper.getInstance().enableMic(bol);
    }

    //开启/关闭本地视频
    @Override
    public void enableLocalVideo(boolean bol) {
        Logger2.log(tag, "enableLocalVideo:" + bol);
        ZegoEngineWrapper.getInstance().enableCamera(bol);
    }

    @Override
    public String getStreamId() {
        return streamId;
    }

    @Override
    public void initSDK() {
        ZegoSdkManager.getInstance().setSdkContext(userId, cacheDir, null, 1024 * 1024 * 10, context);
        ZegoSdkManager.getInstance().initSdk(zegoAppId, zegoAppSign, false, new IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int errorCode) {
                if (errorCode == 0) {
                    Logger2.log(tag, "initSDK-success");
                    if (callback != null) {
                        callback.onInitSuccess();
                    }
                } else {
                    Logger2.log(tag, "initSDK-fail:" + errorCode);
                    if (callback != null) {
                        callback.onInitFailure(errorCode);
                    }
                }
                liveHelper = LiveSession.getInstance();
            }
        });
    }

    //加入频道
    @Override
    public void joinChannel() {
        Logger2.log(tag, "joinChannel");
        // 校验sdk是否能使用
        if (ZegoSdkManager.getInstance().isInitialized()) {
            boolean params = ZegoSdkManager.getInstance().loginRoom(zegoToken, roomId, 2, new IZegoLoginCompletionCallback() {
                @Override
                public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                    Logger2.log(tag, "loginZegoRoom:" + errorCode + ",zegoStreamInfos:" + zegoStreamInfos.length);
                    // The room callback is registered on every login completion, whether it
                    // succeeded or failed.
                    ZegoSdkManager.getInstance().setRoomCallback(roomCallback);
                    if (errorCode == 0) {
                        if (callback != null) {
                            callback.onJoinChannelSuccess();
                        }
                        // 设置声音信息回调
                        ZegoSoundLevelMonitor.getInstance().setCallback(soundLevelCallback);
                        // 开启对外接口取声音信息
                        ZegoSoundLevelMonitor.getInstance().start();
                        //房间事件回调
                        ZegoSdkManager.getInstance().setLiveEventListener(new LiveEventListener() {
                            @Override
                            public void onLiveEvent(int event, HashMap<String, String> info) {
                                if (callback != null) {
                                    callback.onLiveEvent(event, info);
                                }
                            }
                        });
                        // Streams already in the room at login are announced as joins. Their
                        // presets differ from onStreamUpdated; for example, code "2" loops here
                        // but not on a live add.
                        for (ZegoStreamInfo stream : zegoStreamInfos) {
                            PlayerSettings settings = new PlayerSettings();
                            settings.setTitle(stream.userID);
                            String[] split = stream.streamID.split("-");
                            if (split[1].equals("1")) {
                                settings.setMuted(true);
                                settings.setLooping(false);
                                settings.setControlsVisible(true);
                                settings.setFullscreen(false);
                            } else if (split[1].equals("10")) {
                                // 全屏
                                settings.setMuted(true);
                                settings.setLooping(false);
                                settings.setControlsVisible(false);
                                settings.setFullscreen(true);
                            } else if (split[1].equals("2")) {
                                settings.setMuted(true);
                                settings.setLooping(true);
                                settings.setSeeking(true);
                            } else if (split[1].equals("3")) {
                                settings.setMuted(true);
                                settings.setLooping(true);
                                settings.setSeeking(false);
                                settings.setPlaying(true);
                            } else {
                                settings.setAutoPlay(false);
                                settings.setMuted(true);
                                settings.setLooping(true);
                                settings.setControlsVisible(false);
                                settings.setFullscreen(false);
                            }
                            settings.setSourceUrl(stream.streamID);
                            callback.onUserJoined(settings);
                        }
                    } else {
                        if (callback != null) {
                            callback.onJoinFailure(1001);
                        }
                    }
                }
            });
            // A false return means the login request was not issued, so the failure is reported at
            // once and no completion is expected.
            if (!params) {
                if (callback != null) {
                    callback.onJoinFailure(1001);
                }
            }
        } else {
            if (callback != null) {
                callback.onInitFailure(1000);
            }
        }
    }

    //离开当前频道
    @Override
    public void leaveChannel() {
        Logger2.log(tag, "leaveChannel");
        //停止预览
        ZegoPublisherManager.getInstance().stopPreview();
    }

    //获取推流当前时间戳
    @Override
    public long getPublishTimestamp() {
        // Returns -1 until initSDK has completed and set liveHelper.
        if (liveHelper != null) {
            return liveHelper.getPublishTimestamp();
        }
        return -1;
    }

    //获取拉流当前时间戳
    @Override
    public long getPlayTimestamp() {
        if (liveHelper != null) {
            return liveHelper.getPlayTimestamp();
        }
        return -1;
    }

    //静音或解除静音其他用户音频流
    @Override
    public void muteRemoteAudio(PlayerSettings settings, boolean bol) {
        // Remote streams are addressed by settings.getDisplayTitle(), the same key that
        // renderedStreams and the remote setup methods use.
        Logger2.log(tag, "muteRemoteAudioStream:" + settings.getDisplayTitle() + "-" + bol);
        ZegoEngineWrapper.getInstance().setRemoteAudioMuted(settings.getDisplayTitle(), bol);
    }

    //停止/接收其他用户视频流
    @Override
    public void muteRemoteVideo(PlayerSettings settings, boolean bol) {
        Logger2.log(tag, "muteRemoteVideoStream:" + settings.getDisplayTitle() + "-" + bol);
        ZegoEngineWrapper.getInstance().setRemoteVideoMuted(settings.getDisplayTitle(), bol);
    }

    //暂停推流
    @Override
    public void pauseLive() {
        // Does nothing before initSDK completes; the same applies to resumeLive, seekTo and
        // setBeautyLevel.
        if (liveHelper != null) {
            liveHelper.pause();
        }
    }

    //恢复正常推流
    @Override
    public void resumeLive() {
        if (liveHelper != null) {
            liveHelper.resume();
        }
    }

    @Override
    public boolean setTextureViewRect(View view, int width, int hight, int position) {
        if (view instanceof TextureView) {
            return applyTextureViewRect((TextureView) view, width, hight, position);
        }
        return false;
    }

    @Override
    public void seekTo(long position) {
        if (liveHelper != null) {
            liveHelper.seekTo(position);
        }
    }

    //设置App显示模式
    @Override
    public void setAppOrientation(int orientation) {
        Logger2.log(tag, "setAppOrientation:" + orientation);
        // Orientations 1 and 3 count as landscape, so 0 gives true and 3 gives false.
        portrait = orientation != 1 && orientation != 3;
        //设置横屏竖屏
        ZegoEngineWrapper.getInstance().setAppOrientation(orientation);
    }

    @Override
    public boolean setFlashLight(boolean bol) {
        return ZegoSdkManager.getInstance().getLiveRoom().enableTorch(bol);
    }

    @Override
    public void setLocalVideoMirrorMode(boolean bol) {
        Logger2.log(tag, "setLocalVideoMirrorMode:" + bol);
        //设置预览视图镜像翻转
        //开启镜像翻转为true；关闭镜像翻转为false
        ZegoSdkManager.getInstance().getLiveRoom().enablePreviewMirror(bol);
    }

    //设置视频分辨率、帧率和码率
    @Override
    public void setResolution(int value, boolean portrait) {
        // Maps 240, 480, 720 and 1080 to table indices 2, 1, 0 and 3, with 0 for any other value.
        // Portrait uses width by height and landscape swaps them. The portrait parameter shadows
        // the field that setAppOrientation sets.
        Logger2.log(tag, "setResolution:" + value);
        int res = 0;
        switch (value) {
            case 240:
                res = 2;
                break;
            case 480:
                res = 1;
                break;
            case 720:
                res = 0;
                break;
            case 1080:
                res = 3;
                break;
            default:
                res = 0;
                break;
        }
        if (portrait) {
            //竖屏
            //设置采集分辨率
            ZegoEngineWrapper.getInstance().setCaptureResolution(ZegoResolutionTable.widths[res], ZegoResolutionTable.heights[res]);
        } else {
            //横屏
            //设置采集分辨率
            ZegoEngineWrapper.getInstance().setCaptureResolution(ZegoResolutionTable.heights[res], ZegoResolutionTable.widths[res]);
        }
        //设置帧率
        ZegoEngineWrapper.getInstance().setFrameRate(15);
        //设置码率
        ZegoEngineWrapper.getInstance().setBitrate(resolutionToBitrate(value) * 1000);
        //设置推流和拉流流是否都显示视频或音频
        HashMap<String, Boolean> stringObjectHashMap = new HashMap<String, Boolean>();
        // These flags are read back by startPublish and recordVideo when they build the stream
        // payload.
        stringObjectHashMap.put("audio", true);
        stringObjectHashMap.put("video", true);
        ZegoEngineWrapper.getInstance().setStreamConfig(stringObjectHashMap);
    }

    @Override
    public void setVideoMirror(int value) {
        // Passes the caller's mode through with a fixed second argument of 0.
        ZegoSdkManager.getInstance().getLiveRoom().setVideoMirrorMode(value, 0);
    }

    @Override
    public boolean setTextureRotation(View view, int position) {
        if (view instanceof TextureView) {
            return applyTextureRotation((TextureView) view, position);
        }
        return false;
    }

    @Override
    public void setBeautyLevel(int level) {
        if (liveHelper != null) {
            liveHelper.setBeautyLevel(level);
        }
    }
}
