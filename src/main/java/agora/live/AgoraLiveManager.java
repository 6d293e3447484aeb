/*
 * Adapts the Agora RTC engine to the LiveEngineBase contract. Room, role, credentials and CDN
 * settings come from a DownloadTask, engine work runs through an AgoraEngineThread, and engine
 * events come back through an anonymous RtcEventHandler that forwards them to the LiveCallback.
 * init must run first to create the engine thread; until then most methods skip their engine
 * calls. Remote users with uids of ten or more digits are kept in remoteUids, which feeds the CDN
 * transcoding layout that is rebuilt on join, user join and user leave when the role is 0 and
 * pubCdnSwitch is 1. Per-remote statistics build up in remoteStats across several stats callbacks.
 */
package agora.live;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.CameraCapturerConfiguration;
import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.download7.DownloadTask;
import app.player.AudioSettings;
import app.player.PlaybackStats;
import app.player.PlayerSettings;
import engine.LiveCallback;
import engine.LiveEngineBase;
import engine.RecordOptions;
import util.Logger2;

public class AgoraLiveManager extends LiveEngineBase {
    private final String logTag = "AgoraLiveManager";

    private Context context;
    private String roomId; // room identifier
    private int clientRole; // user role in room
    private String appId; // application identifier
    private int agoraUid;
    private String token; // auth token
    /**
     * Created by init and set back to null by destroy. Most methods null-check it because calls
     * can arrive before init or after destroy.
     */
    private AgoraEngineThread agoraEngine;
    private RtcEventHandler eventHandler;
    private LiveCallback mLiveCallback;

    /**
     * Both the key and the value are a uid. The map holds long-uid remote users and, when a
     * primary user is set, the local uid. Its iteration order sets the tile order in
     * buildTranscodingUsers.
     */
    private Map<Integer, Integer> remoteUids = new HashMap<>();
    private int pubCdnSwitch = 0;				//CDN转推开关（1：转推到CDN；0:不转推）
    private String rtmpUrl;						//CDN转推地址
    private boolean updateRtmpLayout = false;	//是否改变排列
    /**
     * When nonzero, updateTranscoding gives this uid the whole 1280x720 canvas and moves the local
     * user into the grid.
     */
    private int primaryUid = 0;
    /**
     * Recomputed at the start of every updateTranscoding call.
     */
    private volatile boolean hasPrimaryUser = false;
    /**
     * The uid reported by onJoinChannelSuccess and used for the local tile. agoraUid, by contrast,
     * is the configured value passed to the join.
     */
    private int localUid = 0;
    /**
     * Guards joinChannel so that a repeat call only repeats the success callback.
     */
    private boolean joinRequested = false;
    /**
     * The last value given to setCameraOrientation. The preview methods use it to pick the mirror
     * mode: 0 or 1 gives 1, any other value gives 2.
     */
    private int cameraFacing;

    /**
     * Raw local send and receive qualities from onNetworkQuality with uid 0. They are mapped only
     * when onPublishStreamQuality reports them.
     */
    private int uplinkQuality = 0;
    private int downlinkQuality = 0;
    /**
     * One stats object per remote uid. The audio, video and network callbacks each fill different
     * fields of the same object.
     */
    private HashMap<Integer, PlaybackStats> remoteStats = new HashMap<>();

    /**
     * The event handler is built before the fields are assigned. It reads mLiveCallback,
     * clientRole and the rest at event time, and it is only registered in init, after construction
     * finishes.
     */
    public AgoraLiveManager(Context context, DownloadTask task, LiveCallback callback) {

        eventHandler = new RtcEventHandler() {

            @Override
            public void onError(int error) {
                // Only codes 17 and 102 reach the caller, both as join failure 2001. Every other
                // code is only logged.
                Logger2.log(logTag, "onError:  " + error);
                switch (error) {
                    case 17:
                    case 102:
                        mLiveCallback.onJoinFailure(2001);
                        break;
                }
            }

            @Override
            public void onJoinChannelSuccess(String channel, int agoraUidTemp, int elapsed) {
                Logger2.log(logTag, "onJoinChannelSuccess: " + channel + "uid: " + agoraUidTemp);
                // Stored before updateTranscoding so that the local tile uses the uid this join
                // produced.
                localUid = agoraUidTemp;
                //推流
                if(clientRole == 0
                        && pubCdnSwitch == 1){
                    // The layout is set first; addPublishUrl then adds the RTMP address with its
                    // transcoding flag set to true.
                    updateTranscoding();
                    //设置推流地址
                    addPublishUrl(rtmpUrl, true);
                }
                mLiveCallback.onJoinChannelSuccess();
            }

            // add users to transcoding layout
            @Override
            public void onUserJoined(int uid, int elapsed) {
                Logger2.log(logTag, "onUserJoined: uid: " + uid);
                // Position, sourceUrl and title all carry the uid. muteRemoteAudio and
                // muteRemoteVideo read the position, and setupRemoteVideo and
                // setupRemoteTextureView parse the title back to an int.
                PlayerSettings playerSettings = new PlayerSettings();
                playerSettings.setPosition(uid);
                playerSettings.setSourceUrl(uid + "");
                playerSettings.setTitle(String.valueOf(uid));
                // Uids with fewer than ten decimal digits, such as 12345, get one fixed setup and
                // are never added to remoteUids, so they stay out of the transcoding grid. A minus
                // sign counts toward the length.
                if(String.valueOf(uid).length() < 10){
                    playerSettings.setMuted(true);
                    playerSettings.setLooping(false);
                    playerSettings.setControlsVisible(true);
                    playerSettings.setFullscreen(false);
                }else{
                    // the last digit of a long uid selects the stream kind
                    switch (uid % 10){
                        case 1:
                            playerSettings.setMuted(true);
                            playerSettings.setLooping(false);
                            playerSettings.setControlsVisible(true);
                            playerSettings.setFullscreen(false);
                            playerSettings.setSeeking(false);
                            playerSettings.setPlaying(false);
                            break;
                        case 2:
                            playerSettings.setMuted(true);
                            playerSettings.setLooping(false);
                            playerSettings.setControlsVisible(false);
                            playerSettings.setFullscreen(false);
                            playerSettings.setSeeking(true);
                            playerSettings.setPlaying(false);
                            break;
                        case 3:
                            playerSettings.setMuted(true);
                            playerSettings.setLooping(false);
                            playerSettings.setControlsVisible(false);
                            playerSettings.setFullscreen(false);
                            playerSettings.setSeeking(false);
                            playerSettings.setPlaying(true);
                            break;
                        case 4:
                            playerSettings.setMuted(true);
                            playerSettings.setLooping(false);
                            playerSettings.setControlsVisible(false);
                            playerSettings.setFullscreen(true);
                            playerSettings.setSeeking(false);
                            playerSettings.setPlaying(false);
                            break;
                        default:
                            playerSettings.setAutoPlay(false);
                            playerSettings.setMuted(true);
                            playerSettings.setLooping(true);
                            playerSettings.setControlsVisible(false);
                            playerSettings.setFullscreen(false);
                    }

                    // Only long uids enter the grid, so they are the only ones that get tiles in
                    // buildTranscodingUsers.
                    remoteUids.put(uid, uid);
                }
                //转推的人
                if(clientRole == 0
                        && pubCdnSwitch == 1) {
                    updateTranscoding();
                }
                if (mLiveCallback != null) {
                    mLiveCallback.onUserJoined(playerSettings);
                }
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                Logger2.log(logTag, "onUserOffline: uid: " + uid);
                // These settings mirror the ones built in onUserJoined, so the caller can match
                // the departing user by title or position.
                PlayerSettings playerSettings = new PlayerSettings();
                playerSettings.setTitle(String.valueOf(uid));
                playerSettings.setPosition(uid);
                playerSettings.setSourceUrl(uid + "");
                playerSettings.setAutoPlay(false);
                playerSettings.setMuted(true);
                playerSettings.setLooping(true);
                playerSettings.setFullscreen(false);
                playerSettings.setControlsVisible(false);

                // Long uids leave the grid. Each suffix case then sets only the one flag that case
                // also sets in onUserJoined, on top of the shared defaults above.
                if(String.valueOf(uid).length() >= 10){
                    remoteUids.remove(uid);
                    switch(uid % 10){
                        case 1:
                            playerSettings.setControlsVisible(true);
                            break;
                        case 2:
                            playerSettings.setSeeking(true);
                            break;
                        case 3:
                            playerSettings.setPlaying(true);
                            break;
                        case 4:
                            playerSettings.setFullscreen(true);
                            break;
                    }
                }else{
                    playerSettings.setControlsVisible(true);
                }
                //转推的人
                if(clientRole == 0
                        && pubCdnSwitch == 1) {
                    updateTranscoding();
                }

                if (mLiveCallback != null) {
                    // The second argument is true only when the departing uid equals the
                    // configured agoraUid.
                    mLiveCallback.onUserOffline(playerSettings, agoraUid == uid);
                }
                // Dropping the stats means a user who rejoins starts with a fresh object from
                // getRemoteStats.
                remoteStats.remove(uid);
            }

            @Override
            public void onLeaveChannel(){
                Logger2.log(logTag, "OnLeaveChannel");
            }

            @Override
            public void onFirstRemoteAudioFrame(int uid, int elapsed) {
                Logger2.log(logTag, "onFirstRemoteAudioFrame");
            }

            @Override
            public void onAudioVolumeIndication(final IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
                //过滤
                if(speakers == null ) return;
                // A single entry with uid 0 is treated as the local capture level. Any other
                // array, including several entries that contain uid 0, goes to onSoundLevelUpdate.
                // Volume is scaled from 0 to 255 onto 0 to 100; for example, 51 * 100 / 255.0
                // gives 20.0.
                if(speakers.length == 1 && speakers[0].uid == 0){
                    AudioSettings audioSettings = new AudioSettings();
                    audioSettings.setLanguage("");
                    audioSettings.setVolume(speakers[0].volume * 100 / 255.0f);
                    mLiveCallback.onCaptureSoundLevelUpdate(audioSettings);
                }else {
                    List<AudioSettings> audioSettingsList = new ArrayList<>();
                    for (int i = 0; i < speakers.length; i++) {
                        IRtcEngineEventHandler.AudioVolumeInfo audioVolumeInfo = speakers[i];
                        AudioSettings audioSettings = new AudioSettings();
                        // The language field carries the speaker uid as text.
                        audioSettings.setLanguage("" + audioVolumeInfo.uid);
                        audioSettings.setVolume(audioVolumeInfo.volume * 100 / 255.0f);
                        audioSettingsList.add(audioSettings);
                    }
                    mLiveCallback.onSoundLevelUpdate(audioSettingsList);
                }

            }

            @Override
            public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats remoteAudioStats) {
                int agoraUidTemp = remoteAudioStats.uid;
                int frequency = remoteAudioStats.receivedBitrate;
                int jitterBufferDelay = remoteAudioStats.jitterBufferDelay;
                // Fields of the shared per-uid object are reused here: width holds the jitter
                // buffer delay and duration holds the received audio bitrate.
                PlaybackStats playbackStats = getRemoteStats(agoraUidTemp);
                playbackStats.setWidth(jitterBufferDelay);
                playbackStats.setDuration(frequency);
            }

            @Override
            public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats remoteVideoStats) {
                int agoraUidTemp = remoteVideoStats.uid;
                int videoReceivedBitrate = remoteVideoStats.receivedBitrate;
                int videoLossRate = remoteVideoStats.packetLossRate;
                // On the same object, startTime holds the received video bitrate and height holds
                // the packet loss rate.
                PlaybackStats playbackStats = getRemoteStats(agoraUidTemp);
                playbackStats.setStartTime(videoReceivedBitrate);
                playbackStats.setHeight(videoLossRate);
            }

             /*
                通话中更新quality
             */
            @Override
            public void onNetworkQuality(int agoraUid, int txQuality, int rxQuality) {
                // The parameter shadows the agoraUid field; here uid 0 means the local user. For
                // remote users the raw qualities go into frameCount and droppedFrames, and the
                // whole accumulated stats object is reported under the uid as text.
                if (agoraUid == 0) {
                    uplinkQuality = txQuality;
                    downlinkQuality = rxQuality;
                } else {
                    PlaybackStats playbackStats = getRemoteStats(agoraUid);
                    playbackStats.setFrameCount(txQuality);
                    playbackStats.setDroppedFrames(rxQuality);
                    mLiveCallback.onPlayQuality(agoraUid + "", playbackStats);
                }
            }

            @Override
            public void onPublishStreamQuality(IRtcEngineEventHandler.RtcStats rtcStats) {
                if (mLiveCallback != null){
                    // A new object is built for each report: width holds the last-mile delay,
                    // height the send loss rate, frameCount and droppedFrames the mapped up and
                    // down quality, duration the audio kbps, and startTime the video kbps.
                    PlaybackStats playbackStats = new PlaybackStats();
                    playbackStats.setWidth(rtcStats.lastmileDelay);
                    playbackStats.setHeight(rtcStats.txPacketLossRate);
                    playbackStats.setFrameCount(mapQualityLevel(uplinkQuality));
                    playbackStats.setDroppedFrames(mapQualityLevel(downlinkQuality));
                    playbackStats.setDuration(rtcStats.txAudioKBitRate);
                    playbackStats.setStartTime(rtcStats.txVideoKBitRate);
                    mLiveCallback.onPublishQuality(playbackStats);
                }
            }

            @Override
            public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
                Logger2.log(logTag, "onFirstRemoteVideoFrame");
            }

            @Override
            public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
                Logger2.log(logTag, "onFirstRemoteVideoDecoded");
                if (mLiveCallback != null) {
                    mLiveCallback.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
                }
            }

            @Override
            public void onConnectionLost() {
                Logger2.log(logTag, "onConnectionLost");
                if (mLiveCallback != null) {
                    mLiveCallback.onDisconnect();
                }
            }

            @Override
            public void onLastmileQuality(int quality){
                Logger2.log(logTag, "onLastmileQuality");
            }

            @Override
            public void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result){
                Logger2.log(logTag, "onLastmileProbeResult");
            }
        };

        this.context = context;
        if (task != null) {
            roomId = task.getCourseId();
            clientRole = task.getStatus();

            if(task.getAgoraConfig() != null){
                appId = task.getAgoraConfig().getAppId();
                agoraUid = task.getAgoraConfig().getUid();
                token = task.getAgoraConfig().getToken();
                pubCdnSwitch = task.getAgoraConfig().getPubCdnSwitch();
                rtmpUrl = task.getAgoraConfig().getRtmpCdn();
                updateRtmpLayout = task.getAgoraConfig().isUpdateRtmpLayout();
            }
        }

        mLiveCallback = callback;
        Logger2.log(logTag, "AgoraInitSdk:roomId=" + roomId + ",agoraAppId=" + appId + ",agoraUid=" + agoraUid + ",agoraToken=" + (token == null ? null : "***") + ",pubCdnSwitch=" + pubCdnSwitch + ",agoRtmpCdn=" + rtmpUrl + ",isUpdateRtmpLayout=" + updateRtmpLayout);
        joinRequested = false;
    }

    /**
     * Lays the grid users out in rows of five 256x144 tiles, filling from the bottom of the
     * 720-high canvas upward. Index 0 lands at x 0, y 576; index 6 lands at x 256, y 432. zOrder
     * is index + 1, which keeps each tile above the first user at zOrder 0. When updateRtmpLayout
     * is set, each tile is 1x1 in size.
     */
    private synchronized ArrayList<LiveTranscoding.TranscodingUser> buildTranscodingUsers() {
        ArrayList<LiveTranscoding.TranscodingUser> users = new ArrayList<>();
        int index = 0;
        for (Iterator iterator = remoteUids.keySet().iterator(); iterator.hasNext(); ++index) {
            int userId = remoteUids.get(iterator.next());
            int x = index % 5 * 256;
            int y = 720 - (index / 5 + 1) * 144;
            users.add(updateRtmpLayout?createTranscodingUser(userId, index + 1, x, y, 1, 1):createTranscodingUser(userId,index + 1,x,y,256,144));

        }
        return users;
    }

    /**
     * Rebuilds the full layout, with the first user placed at list index 0 and the grid after it,
     * then sends it to the engine.
     */
    private void updateTranscoding(){
        LiveTranscoding.TranscodingUser first = null;
        hasPrimaryUser = false;
        if(primaryUid != 0){
            int uid;
            uid = primaryUid;
            first = createTranscodingUser(uid, 0,0,0, 1280,720);
            hasPrimaryUser = true;
            // With a primary user present, the local user becomes an ordinary grid tile.
            remoteUids.put(localUid,localUid);
        }
        if(!hasPrimaryUser) {
            // Without a primary user, the local user takes the middle third of the canvas (x 426,
            // width 426, height 720) and is removed from the grid so that it does not appear
            // twice.
            first = createTranscodingUser(localUid, 0,426,0,426,720);
            remoteUids.remove(localUid);
        }
        ArrayList<LiveTranscoding.TranscodingUser> users = buildTranscodingUsers();
        users.add(0, first);
        pushTranscoding(users);
    }

    private LiveTranscoding.TranscodingUser createTranscodingUser(int uid, int zOrder, int x, int y, int width, int height) {
        LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();
        user.uid = uid;
        user.x = x;
        user.y = y;
        user.width = width;
        user.height = height;
        user.zOrder = zOrder;
        user.audioChannel = 0;
        return user;
    }

    private void pushTranscoding(ArrayList<LiveTranscoding.TranscodingUser> users) {
        // The 1280x720 output matches the canvas coordinates used by the layout code. Audio is
        // 44.1 kHz stereo at 48 kbps and video runs at 15 fps with the HIGH profile. Nothing is
        // sent while the engine is absent.
        LiveTranscoding transcoding = new LiveTranscoding();
        transcoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_44100;
        transcoding.audioChannels = 2;
        transcoding.audioBitrate = 48;
        transcoding.width = 1280;
        transcoding.height = 720;
        transcoding.videoFramerate = 15;
        transcoding.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.HIGH;
        transcoding.setUsers(users);
        if(agoraEngine != null) {
            agoraEngine.rtcEngine().setLiveTranscoding(transcoding);
        }
    }

    private void addPublishUrl(String url, boolean transcodingEnabled){
        if(agoraEngine != null) {
            agoraEngine.rtcEngine().addPublishStreamUrl(url, transcodingEnabled);
        }
    }

    // maps the engine's quality value to a level from 0 to 3
    private int mapQualityLevel(int agoraLevel) {
        // Values 3 and 4 map to 1 and 2, values 5 and 6 map to 3, and every other value, including
        // 0 to 2, maps to 0.
        int remappedLevel = 0;
        switch (agoraLevel) {
            case 3:
                remappedLevel = 1;
                break;
            case 4:
                remappedLevel = 2;
                break;
            case 5:
            case 6:
                remappedLevel = 3;
                break;
        }

        return remappedLevel;
    }

    /**
     * Creates and stores an entry on first use, so the callbacks always receive a non-null object
     * to fill.
     */
    private PlaybackStats getRemoteStats(int agoraUid) {
        PlaybackStats stats = remoteStats.get(agoraUid);
        if (stats == null) {
            stats = new PlaybackStats();
            remoteStats.put(agoraUid, stats);
        }
        return stats;
    }

    @Override
    public String getUid() {
        return String.valueOf(agoraUid);
    }

    @Override
    public long getTxBytes() {
        return 0;
    }

    @Override
    public long getRxBytes() {
        return 0;
    }

    @Override
    public void init() {
        Logger2.log(logTag, "init");
        if (agoraEngine == null) {
            agoraEngine = new AgoraEngineThread(context, appId);
            agoraEngine.start();
            agoraEngine.waitUntilReady();
        }
        agoraEngine.eventHandlers().addHandler(eventHandler);
        if (mLiveCallback != null) {
            mLiveCallback.onInitSuccess();
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        Logger2.log(logTag, "destroy");

        if(agoraEngine != null) {
            if (agoraEngine.eventHandlers() != null) {
                // Local video is removed and the channel left while the handler is still
                // registered. The handler is then removed, the thread is told to exit, and join
                // waits for it to end. The reference is cleared even after an interrupt, so a
                // later init builds a new thread.
                agoraEngine.removeLocalVideo();
                agoraEngine.leaveChannel(
                        agoraEngine.config().label);
                joinRequested = false;
                agoraEngine.eventHandlers().removeHandler(eventHandler);
                agoraEngine.exit();
                try {
                    agoraEngine.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                agoraEngine = null;
            }
        }
        if (remoteStats != null) {
            remoteStats.clear();
        }
    }

    @Override
    public void joinChannel() {
        Logger2.log(logTag, "joinChannel");
        // A second request does not rejoin; it only repeats the success callback. joinRequested is
        // set only when a join is made, and reset when the channel is left.
        if (joinRequested) {
            mLiveCallback.onJoinChannelSuccess();
        } else {
            // The flag is set only when the engine exists, so a call made before init can be
            // retried.
            joinRequested = agoraEngine != null;
            if(agoraEngine != null) {
                // The configured uid is passed as text together with the room and the token.
                agoraEngine.joinChannel(
                        roomId, String.valueOf(agoraUid), token);
            }
        }
    }

    @Override
    public void leaveChannel() {
        Logger2.log(logTag, "leaveChannel");
        if (agoraEngine!= null) {
            agoraEngine.leaveChannel(
                    agoraEngine.config().label);
        }
        // Reset even without an engine, so the next joinChannel makes a real join.
        joinRequested = false;
    }

    @Override
    public void setTimestamp(long timestamp) {
    }

    @Override
    public void release() {
    }

    @Override
    public void stopPreview() {
        Logger2.log(logTag, "stopPreview");
        if(agoraEngine != null) {
            // Preview state 2 is used here and 1 in the start methods. Local audio is disabled
            // along with the preview.
            agoraEngine.setPreviewState(2);
            agoraEngine.removeLocalVideo();
            enableLocalAudio2(false);
        }
    }

    @Override
    public View startPreviewTexture(Context context, int renderMode) {
        Logger2.log(logTag, "startPreview:renderMode=" + renderMode);
        if(agoraEngine != null) {
            TextureView textureView = createTextureView(context);
            agoraEngine.setPreviewState(1);
            // renderMode 2 passes 2 and any other value passes 1; uid 0 refers to the local user.
            // The mirror mode follows cameraFacing.
            VideoCanvas local = new VideoCanvas(textureView, renderMode == 2 ? 2 : 1, 0);
            local.mirrorMode = (cameraFacing == 1 || cameraFacing == 0) ? 1 : 2;
            agoraEngine.rtcEngine().setupLocalVideo(local);
            agoraEngine.setupLocalView(true, textureView, 0);
            return textureView;
        }
        return null;
    }

    @Override
    public SurfaceView startPreview(Context context, int renderMode) {
        Logger2.log(logTag, "startPreview:renderMode=" + renderMode);
        if(agoraEngine != null) {
            // Same steps as startPreviewTexture, but with a SurfaceView.
            agoraEngine.setPreviewState(1);
            SurfaceView surfaceView = createSurfaceView(context);
            VideoCanvas local = new VideoCanvas(surfaceView, renderMode == 2 ? 2 : 1, 0);
            local.mirrorMode = (cameraFacing == 1 || cameraFacing == 0) ? 1 : 2;
            agoraEngine.rtcEngine().setupLocalVideo(local);
            agoraEngine.setupLocalView(true, surfaceView, 0);
            return surfaceView;
        }
        return null;
    }

    /**
     * Protected, so a subclass can supply its own view.
     */
    protected SurfaceView createSurfaceView(Context context) {
        return RtcEngine.CreateRendererView(context);
    }

    @Override
    protected TextureView createTextureView(Context context) {
        return RtcEngine.CreateTextureView(context);
    }


    @Override
    public void startPublish() {
        Logger2.log(logTag, "startPublish");
        // Reports success at once with the configured uid; no engine call is made.
        mLiveCallback.onPublishSuccess(String.valueOf(agoraUid));

    }

    @Override
    public void stopPublish() {
        Logger2.log(logTag, "stopPublish");
        // Only role 1 tears down the preview here.
        if(clientRole == 1){
            if(agoraEngine != null) {
                agoraEngine.setPreviewState(2);
                agoraEngine.removeLocalVideo();
            }
        }
    }

    @Override
    public void resetPublish() {
    }

    @Override
    public void muteRemoteAudio(PlayerSettings playerSettings, boolean muted) {
        Logger2.log(logTag, "muteRemoteAudioStream:stream=" + playerSettings.toString() + ",muted=" + muted);
        try {
            if(agoraEngine != null) {
                // The position holds the uid that onUserJoined stored there.
                agoraEngine.rtcEngine().muteRemoteAudioStream(playerSettings.getPosition(), muted);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void muteRemoteVideo(PlayerSettings playerSettings, boolean muted) {
        Logger2.log(logTag, "muteRemoteVideoStream:stream=" + playerSettings.toString() + ",muted=" + muted);
        try {
            if(agoraEngine != null) {
                agoraEngine.rtcEngine().muteRemoteVideoStream(playerSettings.getPosition(), muted);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void enableLocalAudio2(boolean enabled) {
        Logger2.log(logTag, "enableLocalAudio:" + enabled);
        // Engine exceptions are caught and printed, not passed to the caller.
        try {
            if(agoraEngine != null) {
                agoraEngine.rtcEngine().enableLocalAudio(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean bindRemoteView(View view, String stream, boolean isMinor, RecordOptions recordOptions) {
        return true;
    }

    @Override
    public void enableLocalVideo2(boolean enabled) {
        Logger2.log(logTag, "enableLocalVideo:" + enabled);
        try {
            if(agoraEngine != null) {
                agoraEngine.rtcEngine().enableLocalVideo(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View setupRemoteTextureView(Context context, PlayerSettings stream, int renderMode, boolean mirror) {
        Logger2.log(logTag, "setupRemoteVideo2:stream=" + stream.toString() + ",renderMode=" + renderMode + ",mirror=" + mirror);
        // The title parses back to the uid that onUserJoined stored as text. A non-numeric title
        // throws NumberFormatException before any view is made. The engine is used without a null
        // check, so init must already have run.
        int uid = Integer.parseInt(stream.getTitle());
        TextureView remoteTextureView = createTextureView(context);
        // renderMode 2 passes 2 and any other value passes 1. mirror true passes 1 and false
        // passes 2.
        if (renderMode == 2) {
            agoraEngine.rtcEngine().setupRemoteVideo(new VideoCanvas(remoteTextureView, 2, uid,mirror ? 1 : 2));
        } else {
            agoraEngine.rtcEngine().setupRemoteVideo(new VideoCanvas(remoteTextureView, 1, uid, mirror ? 1 : 2));
        }
        // The caller is notified with the display title, not the uid.
        mLiveCallback.onRemoteStreamSuccess(stream.getDisplayTitle());
        return remoteTextureView;
    }

    @Override
    public SurfaceView setupRemoteVideo(Context context, PlayerSettings stream, int renderMode, boolean mirror) {
        Logger2.log(logTag, "setupRemoteVideo:stream=" + stream.toString() + ",renderMode=" + renderMode + ",mirror=" + mirror);
        int uid = Integer.parseInt(stream.getTitle());
        SurfaceView remoteSurfaceView = createSurfaceView(context);
        if (renderMode == 2) {
            agoraEngine.rtcEngine().setupRemoteVideo(new VideoCanvas(remoteSurfaceView, 2, uid, mirror ? 1 : 2));
        } else {
            agoraEngine.rtcEngine().setupRemoteVideo(new VideoCanvas(remoteSurfaceView, 1, uid, mirror ? 1 : 2));
        }
        mLiveCallback.onRemoteStreamSuccess(stream.getDisplayTitle());
        return remoteSurfaceView;
    }

    @Override
    public void stopRemoteVideo(PlayerSettings stream) {
        Logger2.log(logTag, "stopRemoteVideo:stream=" + stream.toString());
    }

    @Override
    public void setAudioProfile(int quality) {
    }

    @Override
    public void setResolution(int resolution, boolean aspect) {
        Logger2.log(logTag, "setResolution:" + resolution);
        if(agoraEngine != null) {
            // Resolutions 1080, 720, 480 and 240 map to table indexes 3, 0, 1 and 2. Any other
            // value, such as 360, keeps index 0, which is 1280x720.
            int resId = 0;
            switch (resolution) {
                case 1080:
                    resId = 3;
                    break;
                case 720:
                    resId = 0;
                    break;
                case 480:
                    resId = 1;
                    break;
                case 240:
                    resId = 2;
            }
            agoraEngine.setVideoDimensions(AgoraConstants.resolutions[resId]);
        }
    }

    @Override
    public void setAppOrientation(int orientation) {
        Logger2.log(logTag, "setAppOrientation:orientation=" + orientation);
    }

    @Override
    public void setCameraOrientation(int cameraOrientation) {
        // Orientations 1 and 3 swap width and height; for example, 3 swaps and selects mirror mode
        // 2. The value is kept in cameraFacing for later previews. The engine is used directly
        // here, so init must have run.
        boolean swap = (cameraOrientation == 1 || cameraOrientation == 3);
        agoraEngine.setSwapDimensions(swap);
        cameraFacing = cameraOrientation;
        agoraEngine.rtcEngine().setLocalVideoMirrorMode((cameraOrientation == 0 || cameraOrientation == 1) ? 1 : 2);

    }

    @Override
    public boolean setViewTransform(View view, int rotateDgree, int offsetX, int offsetY) {
        // Only a TextureView can be transformed; any other view returns false.
        if (view instanceof TextureView) {
            TextureView textureView = (TextureView) view;
            return applyViewTransform(textureView, rotateDgree, offsetX, offsetY);
        }
        return false;
    }

    @Override
    public boolean setViewRenderMode(View view, int mode) {
        if (view instanceof TextureView) {
            TextureView textureView = (TextureView) view;
            return applyRenderMode(textureView, mode);
        }
        return false;
    }

    @Override
    public void setLocalVideoMirror(boolean mirror) {
        Logger2.log(logTag, "setLocalVideoMirrorMode:" + mirror);
        if(agoraEngine != null) {
            // Uses the same encoding as the previews: true gives 1 and false gives 2.
            agoraEngine.rtcEngine().setLocalVideoMirrorMode(mirror ? 1 : 2);
        }
    }

    @Override
    public boolean switchCamera2() {
        Logger2.log(logTag, "switchCamera");
        // True only when the engine exists and switchCamera returns 0.
        return agoraEngine != null && agoraEngine.rtcEngine().switchCamera() == 0;
    }

    @Override
    public boolean setCameraCapturer(boolean front) {
        if(agoraEngine != null) {
            // The output preference is always auto; only the direction, front or rear, varies.
            int result = agoraEngine.rtcEngine().setCameraCapturerConfiguration(
                    new CameraCapturerConfiguration(CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE.CAPTURER_OUTPUT_PREFERENCE_AUTO,
                            front ? CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT : CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_REAR));
            // The engine returns 0 on success.
            return result == 0;
        }
        return false;
    }
}
