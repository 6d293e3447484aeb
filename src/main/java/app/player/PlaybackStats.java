/*
 * Write-only holder for playback measurements: frame width and height, bitrate, the frame and
 * dropped-frame counts, speed, start and end times, and duration.
 */
package app.player;

public class PlaybackStats {

    private int width;
    private int height;
    private int bitrate;
    private int frameCount;
    private int droppedFrames;

    private double speed;
    private double startTime;
    private double endTime;
    /**
     * The duration is set on its own and is not computed from startTime and endTime.
     */
    private double duration;

    /**
     * None of the setters checks its value, so a negative value or an end time before the start
     * time is stored as given.
     */
    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setEndTime(double endTime) {
        this.endTime = endTime;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setDroppedFrames(int droppedFrames) {
        this.droppedFrames = droppedFrames;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

}
