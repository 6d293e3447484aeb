// Stand-in for the liveness SDK's chained voice prompt: plays the next sound when one finishes.
package liveness.internal.engine.sdk.util;

import android.media.MediaPlayer;

public class CompletionListener implements MediaPlayer.OnCompletionListener {
    private final VoicePlayer player;
    private final int rawId;

    public CompletionListener(VoicePlayer player, int rawId) {
        this.player = player;
        this.rawId = rawId;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        player.play(rawId);
    }
}
