/*
 * Plain holder of a video profile: its id, dimensions, frame rate and a label, which clearLabel
 * sets to null.
 */
package agora.live;

import io.agora.rtc.video.VideoEncoderConfiguration;

public class VideoProfile {
    public int profileId;
    public VideoEncoderConfiguration.VideoDimensions dimensions;
    public int frameRate;
    public String label;

    VideoProfile() {
    }

    public void clearLabel() {
        this.label = null;
    }
}
