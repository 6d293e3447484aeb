/*
 * Holds a boolean flag set at construction and only read afterwards.
 */
package app.classes.download;

public class FlagHolder {

    private boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
