/*
 * Extends the kit contract with access to the CC replay player and a position setter, which
 * DuiaRecordTimerTask calls.
 */
package duia.living.sdk.record.play.playerkit;

import com.bokecc.sdk.mobile.live.replay.DWReplayPlayer;

public interface IDuiaRecordCCKit extends IDuiaRecordKit {
    DWReplayPlayer getCCPlayer();
    void setCurrentTime(long currentTime);
}
