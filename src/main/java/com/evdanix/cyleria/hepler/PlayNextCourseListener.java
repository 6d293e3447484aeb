/*
 * Handles the player's request to play the next course. It keeps the class context given at
 * construction and, when its CourseRecordHelper has a next course, asks TormeVelFrameHelper for
 * that course's extra info, with NextCourseExtraInfoCallback delivering the result.
 */
package com.evdanix.cyleria.hepler;

import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.living.PlayTheNextListener;

class PlayNextCourseListener implements PlayTheNextListener {
    final CourseRecordHelper courseRecordHelper;
    final boolean isAudit;
    final int auditClassId;
    final  int classId;
    final  String className;
    final String groupId;
    final boolean ableChat;
    final  int skuId;

    /**
     * All values are fixed at construction, so one listener serves one class session;
     * NextCourseExtraInfoCallback reads these fields directly.
     */
    PlayNextCourseListener(CourseRecordHelper courseRecordHelper, boolean isAudit, int auditClassId, int classId, String className, String groupId, boolean ableChat, int skuId) {
        this.courseRecordHelper = courseRecordHelper;
        this.isAudit = isAudit;
        this.auditClassId = auditClassId;
        this.classId = classId;
        this.className = className;
        this.groupId = groupId;
        this.ableChat = ableChat;
        this.skuId = skuId;
    }
    @Override
    public void playTheNext() {
        // With no next course nothing is requested, so readyTheNextData is not called for this
        // request.
        if(courseRecordHelper.nextCourse!=null){
            // Student and class type ids come from the helper at call time, not from this
            // listener's fields.
            TormeVelFrameHelper.getCourseExtraInfo(courseRecordHelper.nextCourse.getCourseId(),
                    courseRecordHelper.classStudentId,
                    courseRecordHelper.classTypeId,new NextCourseExtraInfoCallback(this));
        }
    }
}
