/*
 * Receives the extra info requested by PlayNextCourseListener and passes the player's next-item
 * data to APPReflect.readyTheNextData. Failures send null with state ERROR. Success combines the
 * listener's stored class context, the next course from its CourseRecordHelper and the fetched
 * bean into course record data, sent with state SUCCESS.
 */
package com.evdanix.cyleria.hepler;

import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean;
import com.evdanix.module_frame.living.APPReflect;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

class NextCourseExtraInfoCallback implements MVPModelCallbacks<CourseExtraInfoBean> {
    /**
     * Supplies the class context and the CourseRecordHelper whose nextCourse is read.
     */
    final PlayNextCourseListener playListener;

    NextCourseExtraInfoCallback(PlayNextCourseListener playListener) {
        this.playListener = playListener;
    }

    @Override
    public void onError(Throwable e) {
        // Network failure and server exception both report ERROR with no data, so the player gets
        // one answer either way.
        APPReflect.readyTheNextData(null, APPReflect.TheNextDataState.ERROR);
    }

    @Override
    public void onException(BaseModel model) {
        APPReflect.readyTheNextData(null, APPReflect.TheNextDataState.ERROR);
    }

    @Override
    public void onSuccess(CourseExtraInfoBean bean) {
        // nextCourse is read again when the response arrives, not when the request was sent, so a
        // value changed in between is the one used.
        APPReflect.readyTheNextData(TormeVelFrameHelper.getCourseRecordData(
                playListener.isAudit,
                playListener.auditClassId,
                playListener.classId,
                playListener.courseRecordHelper.nextCourse.getCourseId(),
                playListener.className,
                playListener.courseRecordHelper.nextCourse.getChapterName(),
                playListener.courseRecordHelper.nextCourse.getCourseName(),
                playListener.courseRecordHelper.nextCourse.getCourseStartTime(),
                playListener.courseRecordHelper.nextCourse.getCourseEndTime(),
                playListener.groupId,
                playListener.ableChat,
                playListener.courseRecordHelper.nextCourse.getType(),
                false,
                null,
                bean,
                playListener.skuId,
                playListener.courseRecordHelper.getNextPlayName(playListener.courseRecordHelper.nextCourse.getCourseId())),
                APPReflect.TheNextDataState.SUCCESS);
    }
}
