/*
 * Extends the kit contract with queries for the total duration and the current position of Gensee
 * playback.
 */
package duia.living.sdk.record.play.playerkit;

public interface IDuiaRecordGenseeKit extends IDuiaRecordKit{
    int getTotalDuration();
    int getCurrentPosition();
}
