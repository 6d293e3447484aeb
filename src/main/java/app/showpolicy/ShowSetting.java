/*
 * Holds a choice between allowing and forbidding display, as a ShowMode fixed at construction.
 */
package app.showpolicy;

public class ShowSetting {
    private ShowMode mode;
    public enum ShowMode{
        ALLOW_SHOW,FORBID_SHOW
    }

    public ShowSetting(ShowMode mode) {
        this.mode = mode;
    }

    public ShowMode getMode() {
        return mode;
    }
}
