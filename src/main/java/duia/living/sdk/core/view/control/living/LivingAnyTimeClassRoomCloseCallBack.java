/*
 * Declares one no-argument callback, classroomClose, for a listener to react when a classroom
 * closes.
 */
package duia.living.sdk.core.view.control.living;

public interface LivingAnyTimeClassRoomCloseCallBack {
    void classroomClose();
}
