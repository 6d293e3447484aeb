// Stand-in for the liveness SDK's flash-check model: holds no native detector (handle 0).
package model;

public class FlashModel {
    public long handle;
}
