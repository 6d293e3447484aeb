package app.openlive2

import app.live.jump.LivingPermission
import app.openlive.OpenLiveQueryApi
import session.UserSession
import com.evdanix.openlive.bean.OpenLive
import com.evdanix.openlive.http.LiveApi
import com.evdanix.openlive.bean.BaseModle
import com.evdanix.openlive.http.ResultCallback
import com.evdanix.openlive.http.ResultObserver
import com.evdanix.openlive.http.RetrofitManager
import com.evdanix.openlive.http.SchedulerTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Each query's subscription is added to one shared CompositeDisposable, yet nothing shown ever
 * disposes or clears it.
 */
class OpenLiveRepository : OpenLiveQueryApi {

    private val disposables = CompositeDisposable()

    /**
     * Asks for recent lives with a fixed argument of 7 for the current SKU and user.
     */
    override fun findRecent(onResponseListener: ResultCallback<List<OpenLive>>) {
        RetrofitManager.getDefaultService(LiveApi::class.java)
                .findRecentLives(LivingPermission.getSkuId(), 7, UserSession.getUserId())
                .compose(SchedulerTransformer.ioToMainTransformer<BaseModle<List<OpenLive>>>())
                .subscribe(object : ResultObserver<List<OpenLive>>(onResponseListener) {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        disposables.add(d)
                    }

                    // An empty or null list is not reported as a result; the callback's onStart()
                    // is called instead, so callers must treat onStart() as the "nothing found"
                    // signal.
                    override fun onSuccess(data: List<OpenLive>?) {
                        if (data != null && !data.isEmpty()) {
                            onResponseListener.onResult(data, false)
                        } else {
                            onResponseListener.onStart()
                        }
                    }
                })
    }

    /**
     * Same flow as findRecent but passes 0 as the second argument.
     */
    override fun findToday(onResponseListener: ResultCallback<List<OpenLive>>) {
        RetrofitManager.getDefaultService(LiveApi::class.java)
                .findTodayLives(LivingPermission.getSkuId(), 0, UserSession.getUserId())
                .compose(SchedulerTransformer.ioToMainTransformer<BaseModle<List<OpenLive>>>())
                .subscribe(object : ResultObserver<List<OpenLive>>(onResponseListener) {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        disposables.add(d)
                    }

                    override fun onSuccess(data: List<OpenLive>?) {
                        if (data != null && !data.isEmpty()) {
                            onResponseListener.onResult(data, false)
                        } else {
                            onResponseListener.onStart()
                        }
                    }
                })
    }

    /**
     * Playback query takes no user id, only the SKU and a fixed argument of 5.
     */
    override fun findRecord(onResponseListener: ResultCallback<List<OpenLive>>) {
        RetrofitManager.getDefaultService(LiveApi::class.java)
                .findLivePlayback(LivingPermission.getSkuId(), 5)
                .compose(SchedulerTransformer.ioToMainTransformer<BaseModle<List<OpenLive>>>())
                .subscribe(object : ResultObserver<List<OpenLive>>(onResponseListener) {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        disposables.add(d)
                    }

                    override fun onSuccess(data: List<OpenLive>?) {
                        if (data != null && !data.isEmpty()) {
                            onResponseListener.onResult(data, false)
                        } else {
                            onResponseListener.onStart()
                        }
                    }
                })
    }
}
