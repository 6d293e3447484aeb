// Stand-in for the liveness SDK's action-check model: holds no native detector (handle 0).
package model;

public class ActionModel {
    public long handle;

    public void reset() {
    }
}
