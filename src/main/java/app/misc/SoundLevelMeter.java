/*
 * Records from the microphone into /dev/null, so no audio is kept, and samples peak amplitude once
 * per second through a Handler. Each sample is converted to decibels, and the listener's onLoud
 * fires above 75. stop ends recording and returns how long it ran in milliseconds.
 */
package app.misc;

import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

public class SoundLevelMeter {

    private MediaRecorder recorder;
    private final String tag = "MediaRecord";
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the object must
     * be created on a thread that has one.
     */
    private final Handler handler = new Handler();
    private Runnable sampleTask = new Runnable() {
        @Override
        public void run() {
            sampleAmplitude();
        }
    };
    private int gain = 1;
    private int sampleIntervalMs = 1000;
    private long startTime;
    private long endTime;
    NoiseListener listener;

    public SoundLevelMeter() {
        super();
    }

    public void setListener(NoiseListener listener) {
        this.listener = listener;
    }


    /**
     * Each sample reschedules itself, so the loop ends only when the recorder is null. With gain 1
     * an amplitude of 10000 gives 20 × 4 = 80 dB and triggers onLoud, while 1 or less gives 0 dB.
     */
    private void sampleAmplitude() {
        if (recorder == null) {
            return;
        }
        double amplitude = (double) recorder.getMaxAmplitude() / gain;
        double db = 0D;
        if (amplitude > 1) {
            db = 20 * Math.log10(amplitude);
        }
        if (db > 75) {
            // Called with no null check, so setListener must run before start.
            listener.onLoud();
        }
        Log.d(tag, "分贝值：" + db);
        handler.postDelayed(sampleTask, sampleIntervalMs);
    }

    private String outputPath = "/dev/null";

    /**
     * Reuses an existing recorder if there is one. On any setup failure it releases the recorder
     * and sets it to null, which also stops sampling.
     */
    public void start() {
        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 音频源
            recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT); // 音频输出格式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); // 音频编码方式
            recorder.setOutputFile(outputPath); // 输出文件
            recorder.setMaxDuration(600000); // 最大期限
            recorder.prepare(); // 准备录制
            recorder.start(); // 开始录制
            startTime = System.currentTimeMillis();
            // The first sample runs synchronously here, and later ones follow every
            // sampleIntervalMs.
            sampleAmplitude();
            Log.e("ACTION_START","startTime" + startTime);
        } catch (Exception e) {
            Log.e(tag,
                    "call startAmr(File mRecAudioFile) failed!"
                            + e.getMessage());
            recorder.release();
            recorder = null;
        }
    }


    /**
     * Returns 0 if recording never started. A failing recorder.stop is logged, and cleanup still
     * happens. Setting recorder to null makes the next queued sample exit without rescheduling.
     */
    public long stop() {
        if (recorder == null) {
            return 0;
        }
        endTime = System.currentTimeMillis();
        Log.e("ACTION_END","endTime" + endTime);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Log.e(tag, "stop failed: " + e.getMessage());
        }
        recorder.reset(); // You can reuse the object by going back to setAudioSource() step
        recorder.release(); // Now the object cannot be reused
        recorder = null;
        Log.e("ACTION_LENGTH","Time"  +  (endTime - startTime));
        return endTime - startTime;
    }

    public interface NoiseListener {
        void onLoud();
    }

}
