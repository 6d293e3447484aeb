/*
 * Wraps five home-screen requests of the service returned by
 * QbankRetrofitProvider.getNtkService(). Each method takes a parameter map and a caller's
 * Observer, passes the map unchanged to the matching service method and subscribes the observer.
 * Results, errors and the subscription handle therefore reach the caller only through that
 * observer; nothing is returned or stored. The class holds no state, so instances are
 * interchangeable and the methods may be called in any order.
 */
package app.qbank.home

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.qbank.network.QbankRetrofitProvider
import com.evdanix.onlineconfig.retrofit.BaseModle
import com.evdanix.qbank.bean.home.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank.bean.home.HomePointsUpdateEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.bean.home.HomeUserInfoEntity
import io.reactivex.Observer

/**
 * 首页接口
 */
class HomeRemoteSource {
    
    /**
     * 获取模块信息
     */
    fun getModelInfos(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<ArrayList<HomeModelInfoEntity>>>
    ) {
        // Every call here runs the request on the scheduler from Schedulers.io() and delivers the
        // result on the one from AndroidSchedulers.mainThread().
        QbankRetrofitProvider.getNtkService()
            .getModelInfos(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
    
    /**
     * 获取考试信息
     */
    fun getExamInfos(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<ArrayList<HomeExamInfosEntity>>>
    ) {
        // Because subscribe(observer) returns nothing, the only way to cancel this request is the
        // Disposable the observer receives in onSubscribe.
        QbankRetrofitProvider.getNtkService()
            .getExamInfos(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
    
    /**
     * 获取科目信息
     */
    fun getSubjects(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<ArrayList<HomeSubjectEntity>>>
    ) {
        // The subject list arrives wrapped in BaseModle; unwrapping it and acting on its contents
        // is left to the observer.
        QbankRetrofitProvider.getNtkService()
            .getSubjects(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
    
    /**
     * 获取积分更新信息
     */
    fun getPointsUpdate(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<HomePointsUpdateEntity>>
    ) {
        // Unlike the three list requests above, this call and getUserInfo deliver a single entity
        // inside BaseModle.
        QbankRetrofitProvider.getNtkService()
            .getPointsUpdate(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<HomeUserInfoEntity>>
    ) {
        // jsonMap is forwarded as it is, so any keys the server expects must already be in it.
        QbankRetrofitProvider.getNtkService()
            .getUserInfo(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
