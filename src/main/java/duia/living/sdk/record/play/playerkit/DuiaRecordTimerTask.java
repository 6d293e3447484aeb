/*
 * Polls a CC replay player once per second on the task's own Timer thread, starting with no delay
 * from the constructor, and pushes the position to the kit through setCurrentTime. When the player
 * has stopped less than 2000 ms before the end, it reports the full duration instead. For example,
 * with a duration of 60000 and a position of 58500 it reports 60000. It reports nothing when
 * stopped elsewhere, or when there is no CC kit or player. The player is read once at
 * construction.
 */
package duia.living.sdk.record.play.playerkit;

import com.bokecc.sdk.mobile.live.replay.DWReplayPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class DuiaRecordTimerTask extends TimerTask {
    IDuiaRecordCCKit recordCCKit;
    Timer timer;
    DWReplayPlayer player;
    public DuiaRecordTimerTask(IDuiaRecordKit recordCCKit){
        if(recordCCKit instanceof IDuiaRecordCCKit){
            this.recordCCKit= (IDuiaRecordCCKit) recordCCKit;
            player=this.recordCCKit.getCCPlayer();
        }
        timer=new Timer();
        timer.schedule(this,0,1000);
    }
    @Override public void run() {
        if(recordCCKit!=null){
            if(player!=null&&!player.isPlaying()&&player.getDuration()-player.getCurrentPosition()<2000){
                recordCCKit.setCurrentTime(player.getDuration());
            }else{
                if(player==null||!player.isPlaying()){
                    return;
                }
                recordCCKit.setCurrentTime(player.getCurrentPosition());
            }
        }
    }
}
