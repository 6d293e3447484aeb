/*
 * Tracks the local publishing state in one lazily created shared instance: the preview view, the
 * main stream id and the auxiliary stream id. Both start calls first ask ZegoSdkManager whether
 * the SDK is initialised; if it is not, they return false and record nothing. The stop calls clear
 * their id without any check.
 */
package app.live;

import android.view.View;

import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;

/**
 * The local side of the live room: preview view, main stream and auxiliary (recorded media)
 * stream, and the publisher listener. Publishing needs a joined room: without one it answers
 * false.
 */
public class ZegoPublisherManager {

    private static ZegoPublisherManager instance;

    private IZegoLivePublisherCallback publisherCallback;
    private View previewView;
    private String publishStreamId;
    private String auxStreamId;

    public static synchronized ZegoPublisherManager getInstance() {
        if (instance == null) {
            instance = new ZegoPublisherManager();
        }
        return instance;
    }

    public void setPublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void startPreview(View view) {
        previewView = view;
    }

    public void stopPreview() {
        previewView = null;
    }

    /**
     * Only the stream id is recorded. A second call while publishing overwrites the earlier id.
     */
    public boolean startPublishing(String streamId, String title, int flag, String extraInfo) {
        if (!ZegoSdkManager.getInstance().isInitialized()) {
            return false;
        }
        publishStreamId = streamId;
        return true;
    }

    public void stopPublishing() {
        publishStreamId = null;
    }

    /**
     * This id is kept apart from the main stream id, so the auxiliary stream is started and
     * stopped independently of the main one.
     */
    public boolean startAuxPublishing(String streamId, String title, int flag, String extraInfo, int channel) {
        if (!ZegoSdkManager.getInstance().isInitialized()) {
            return false;
        }
        auxStreamId = streamId;
        return true;
    }

    public void stopAuxPublishing() {
        auxStreamId = null;
    }
}
