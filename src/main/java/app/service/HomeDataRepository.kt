/*
 * Issues requests through the mock API service and hands each result to the caller's observer.
 * Every method builds its call from the session's user id or the current course id, runs it on the
 * IO scheduler, delivers on the Android main thread, and passes it through the shared response
 * transformer before subscribing. No state is kept between calls, and each call asks the generator
 * for the service again.
 */
package app.service

import api.MockApi
import com.evdanix.qbankapp.appqbank.bean.BaobanEntity
import com.evdanix.tool_core.entity.OpenClassesEntity
import com.evdanix.tool_core.helper.ApplicationHolder
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator
import config.AppConfig
import common.CourseHelper
import session.UserSession
import io.reactivex.Observable

class HomeDataRepository {

    /**
     * Sends the study time and use type together with the session's user id; the reply payload is
     * a String.
     */
    fun reportLearnTime(studyTime: Long, useType: Int, observer: BaseObserver<String>) {
        ServiceGenerator.getService(MockApi::class.java)
            .reportLearnTime(
                studyTime,
                useType,
                UserSession.getUserId()
            ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(RxSchedulers.compose<String>())
            .subscribe(observer)
    }

    /**
     * The course id is turned into an Int before it is sent, alongside the app type from the
     * config.
     */
    fun loadBaobanList(observer: BaseObserver<List<BaobanEntity>>) {
        ServiceGenerator.getService(MockApi::class.java)
            .getBaobanList(
                CourseHelper.getCourseId(ApplicationHolder.getApplication()).toInt(),
                AppConfig.getAppType()
            )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(RxSchedulers.compose<List<BaobanEntity>>())
            .subscribe(observer)
    }

    fun loadOpenClasses(observer: BaseObserver<List<OpenClassesEntity>>) {
        // Logged-in users get the per-user request, everyone else the general one.
        val loggedIn = UserSession.isLogin()
        val apiService = ServiceGenerator.getService(MockApi::class.java)

        // The user id is only sent along when the flag is set
        val request: Observable<BaseModel<List<OpenClassesEntity>>> = if (loggedIn) {
            apiService
                .getOpenClassesByUser(
                    CourseHelper.getCourseId(ApplicationHolder.getApplication()).toInt(),
                    1,
                    UserSession.getUserId().toInt()
                )
        } else {
            apiService
                .getOpenClasses(CourseHelper.getCourseId(ApplicationHolder.getApplication()).toInt(), 1)
        }

        // Scheduling and the transformer are applied once to whichever request the branch chose,
        // so the logged-in and anonymous calls share the same threading and response handling.
        request
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(RxSchedulers.compose<List<OpenClassesEntity>>())
            .subscribe(observer)
    }
}
