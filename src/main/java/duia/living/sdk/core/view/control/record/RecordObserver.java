/*
 * Takes pushed playback progress and seek-bar positions to refresh a replay control view.
 */
package duia.living.sdk.core.view.control.record;

public interface RecordObserver  {
    void update(RecordControlViewImpl controlView, int progress, int max,String curTime,String duration);
    void seekBarChangePos(RecordControlViewImpl controlView,int progress);


}
