/*
 * Opens a public live course in the right place: jump picks a target from the course state, then
 * either starts OpenCourseDetailActivity with the course as JSON or fills an APPLivingVodBean and
 * hands it to APPLivingVodHelper. The two bean builders share no state. Each reads login and VIP
 * status from UserSession and the SKU from CourseHelper at call time, so the bean reflects the
 * session at the moment of the call.
 */
package app.live.jump

import common.CourseHelper
import session.UserSession
import android.content.Intent
import com.evdanix.module_frame.living.APPLivingVodAction
import com.evdanix.module_frame.living.APPLivingVodBean
import com.evdanix.module_frame.living.APPLivingVodHelper
import com.evdanix.opencourse.info.OpenCourseDetailActivity
import com.evdanix.openlive.bean.OpenLive
import com.google.gson.Gson

/**
 * 按公开课状态跳转: 0 打开详情页, 2 进入回放, 其余进入直播.
 */
object OpenLiveJumper {

    /**
     * Any value other than 0 or 2, including negative or unknown states such as -1, starts the
     * live path.
     */
    fun jump(openLive: OpenLive) {
        when (openLive.states) {
            0 -> openDetail(openLive)
            2 -> jumpPlayback(openLive)
            else -> jumpLiving(openLive)
        }
    }

    fun jumpLiving(openLive: OpenLive) {
        val b = APPLivingVodBean()
        b.isLogin = UserSession.isLogin()
        b.setAction(APPLivingVodAction.ACTION_LIVING_OPENFREE)
        b.classID = openLive.id
        // operatorCompany 2 selects the CAST provider with liveId; every other value, for example
        // 0 or 1, selects CC with ccliveId.
        when (openLive.operatorCompany) {
            2 -> {
                b.setAction(APPLivingVodAction.ACTION_TYPE_CAST_ONLINE)
                b.liveId = openLive.liveId
            }
            else -> {
                b.setAction(APPLivingVodAction.ACTION_TYPE_CC_ONLINE)
                b.liveId = openLive.ccliveId
            }
        }
        // User details are copied only for a logged-in user; for a guest this code leaves these
        // fields unset.
        if (UserSession.isLogin()) {
            b.picUrl = UserSession.getPicUrl()
            b.username = UserSession.getUsername()
            b.userID = UserSession.getUserId().toInt()
            b.userPassWord = UserSession.getPassword()
            b.studentId = UserSession.getStudentId().toInt()
        }
        b.title = openLive.title
        // The SKU fields come from CourseHelper with the holder's context, not from the course
        // itself.
        b.skuID = CourseHelper.getSkuId(AppContextHolder.get()).toInt()
        b.skuName = CourseHelper.getSkuName(AppContextHolder.get())
        // The VIP flag is added only for a logged-in VIP user; login is queried again here rather
        // than read from b.isLogin.
        if (UserSession.isLogin() && UserSession.isVipUser()) {
            b.setAction(APPLivingVodAction.ACTION_VIP)
        }
        // Exactly one of ACTION_CONFIG_XN or ACTION_CONFIG_SHARE is set, depending on the
        // permission check.
        if (LivingPermission.check()) {
            b.setAction(APPLivingVodAction.ACTION_CONFIG_XN)
        } else {
            b.setAction(APPLivingVodAction.ACTION_CONFIG_SHARE)
        }
        b.id = openLive.id
        // courseId carries the same course id, converted to Long.
        b.courseId = openLive.id.toLong()
        b.teacherName = openLive.teacherName
        b.teacherId = openLive.authorityUserId
        b.paperId = openLive.paperId
        // The live bean goes to jumpLivingSDK, while playback uses jumpLivingHuiFang instead.
        APPLivingVodHelper.jumpLivingSDK(b)
    }

    /**
     * Builds the playback bean. It uses the same provider split and flag rules as jumpLiving, but
     * with ACTION_VOD_OPENFREE in place of ACTION_LIVING_OPENFREE.
     */
    fun jumpPlayback(openLive: OpenLive) {
        val b = APPLivingVodBean()
        // isLogin is read once here and reused for the VIP check below, so both steps see the same
        // login state.
        b.isLogin = UserSession.isLogin()
        b.setAction(APPLivingVodAction.ACTION_VOD_OPENFREE)
        b.classID = openLive.id
        b.id = openLive.id
        // Only the playback bean carries startTime and endTime.
        b.startTime = openLive.startTime
        b.endTime = openLive.endTime
        // With operatorCompany 2, the CAST play url is recordRoomId and the chat id is liveId;
        // otherwise CC plays ccliveId with recordRoomId and ccPlaybackId as its record ids.
        when (openLive.operatorCompany) {
            2 -> {
                b.setAction(APPLivingVodAction.ACTION_TYPE_CAST_ONLINE)
                b.vodPlayUrl = openLive.recordRoomId
                b.vodPostChatID = openLive.liveId
            }
            else -> {
                b.setAction(APPLivingVodAction.ACTION_TYPE_CC_ONLINE)
                b.vodPlayUrl = openLive.ccliveId
                b.vodccLiveId = openLive.recordRoomId
                b.vodccRecordId = openLive.ccPlaybackId
            }
        }
        // Unlike jumpLiving, playback copies no password or studentId.
        if (UserSession.isLogin()) {
            b.picUrl = UserSession.getPicUrl()
            b.username = UserSession.getUsername()
            b.userID = UserSession.getUserId().toInt()
        }
        b.id = openLive.id
        b.courseId = openLive.id.toLong()
        b.teacherName = openLive.teacherName
        b.teacherId = openLive.authorityUserId
        b.paperId = openLive.paperId
        b.skuID = CourseHelper.getSkuId(AppContextHolder.get()).toInt()
        b.skuName = CourseHelper.getSkuName(AppContextHolder.get())
        if (b.isLogin && UserSession.isVipUser()) {
            b.setAction(APPLivingVodAction.ACTION_VIP)
        }
        if (LivingPermission.check()) {
            b.setAction(APPLivingVodAction.ACTION_CONFIG_XN)
        } else {
            b.setAction(APPLivingVodAction.ACTION_CONFIG_SHARE)
        }
        APPLivingVodHelper.jumpLivingHuiFang(b)
    }

    fun openDetail(openLive: OpenLive) {
        // The whole course travels as JSON under "open_course", so the detail page must parse it
        // back into the same OpenLive shape.
        val intent = Intent(AppContextHolder.get(), OpenCourseDetailActivity::class.java)
            .putExtra("open_course", Gson().toJson(openLive))
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity, which the holder's context may be.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppContextHolder.get().startActivity(intent)
    }
}
