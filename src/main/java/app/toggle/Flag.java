/*
 * Holds a single boolean enabled flag with a plain getter and setter.
 */
package app.toggle;

public class Flag {
    boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
