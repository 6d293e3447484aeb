/*
 * Carries the details of one live class as a Serializable bean, so it can be passed whole wherever
 * Java serialization is used. Most fields are public and mutable, but the teacher avatar can be
 * set only from inside the class. The companion constants name the class state values 0, 1 and 2:
 * not started, in class and finished.
 */
package app.live.model

import java.io.Serializable

class LiveClassInfo : Serializable {
    var title: String? = null
    var state = 0
    var liveId: String? = null
    var teacherId: String? = null
    var ccliveId: String? = null
    var isGroup = false
    var recordRoomId: String? = null
    var paperId: String? = null
    var authorityUserId: String? = null
    var ccPlaybackId: String? = null
    var startDate: Long = 0
    var endTime: String? = null
    var states = 0

    var startTime: String? = null
    var operatorCompany = 0
    var livePicUrl: String? = null
    var hasQuizz: Any? = null
    var istoday = false
    var redpackNotice = 0

    var teacherName: String? = null
    var teacherOriImg: String? = null
        private set // 教师头像
    var id: Long = 0
    var isAppointment = false
    var subscribeNum = 0 //预约人数

    companion object {
        /**
         * 未上课
         */
        const val CLASS_STATE_NOT_STARTED = 0

        /**
         * 上课中
         */
        const val CLASS_STATE_IN_CLASS = 1

        /**
         * 结课
         */
        const val CLASS_STATE_FINISHED = 2
    }
}
