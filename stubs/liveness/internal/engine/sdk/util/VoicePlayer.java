// Stand-in for the liveness SDK's voice prompt player: plays the raw sound of that id.
package liveness.internal.engine.sdk.util;

import android.content.Context;
import android.media.MediaPlayer;

public class VoicePlayer {
    public final Context context;
    public MediaPlayer mediaPlayer;
    public Object callback;

    public VoicePlayer(Context context) {
        this.context = context;
    }

    public void play(int rawId) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = rawId == 0 ? null : MediaPlayer.create(context, rawId);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }
}
