/*
 * Mutable holder for a volume and a language, set through setters. The class exposes no getters.
 */
package app.player;

public class AudioSettings {

    private float volume;
    private String language;

    public AudioSettings() { }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

}
