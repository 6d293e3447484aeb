// Stand-in for the liveness SDK's action countdown: shows the seconds left in the text view.
package liveness.internal.engine.sdk.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDown extends CountDownTimer {
    public interface Callback {
    }

    private final TextView textView;

    public CountDown(TextView textView, long millis, long interval, Callback callback) {
        super(millis, interval);
        this.textView = textView;
    }

    public void onTick(long millisLeft) {
        textView.setText(String.valueOf(millisLeft / 1000));
    }

    public void onFinish() {
    }
}
