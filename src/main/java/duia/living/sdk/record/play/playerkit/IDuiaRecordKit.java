/*
 * Common contract for replay kits: setup (init and bind of the views and data), playback control
 * (start, replay, seek and process) and activity lifecycle callbacks. DuiaRecordCCKit and
 * DuiaRecordGenseeKit implement it, and DuiaRecordKitProxy forwards it.
 */
package duia.living.sdk.record.play.playerkit;

import duia.living.sdk.core.view.control.living.LivingPlayerFirstStartImpl;

public interface IDuiaRecordKit {
    void init();
    void bind(RecordViewBuilder recordViewBuilder, RecordDataBuilder recordDataBuilder);
    void setLivingPlayerFirstStartImpl(LivingPlayerFirstStartImpl livingPlayerFirstStart);
    void startPlay();
    void replayVideo(int classType);
    void onResume();
    void onPause();
    void onDestroy();
    void onConfigurationChanged();
    void process();
    void seekto(int timeInMillisecond);
    void resetLivingPlayUI();
    void onStop();
}
