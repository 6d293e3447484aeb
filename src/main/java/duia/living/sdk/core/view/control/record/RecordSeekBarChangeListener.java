/*
 * Seek-bar listener base with empty start-tracking and progress handlers, leaving
 * onStopTrackingTouch for each subclass to implement.
 */
package duia.living.sdk.core.view.control.record;

import android.widget.SeekBar;

/**
 *
 * [仅用于回放case的控制器]
 */
public abstract class RecordSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

}
