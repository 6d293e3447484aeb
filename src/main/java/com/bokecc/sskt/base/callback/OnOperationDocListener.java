/*
 * Document operation callbacks for user privilege, PPT trigger visibility and teacher online
 * status.
 */
package com.bokecc.sskt.base.callback;

public interface OnOperationDocListener {

    void onAuth(String userId, boolean privilege);

    void onPPTTigger(String url, boolean show);

    void onSetTeacherStatus(String teacherIRI, boolean isOnline);
}
