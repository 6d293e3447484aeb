package app.qbank.home

import app.qbank.network.QbankRetrofitProvider
import com.evdanix.qbank.bean.BaseModle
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
        // Every call here runs the request on the scheduler from nr.a_2.b() and delivers the
        // result on the one from dr.a_2.a().
        QbankRetrofitProvider.getNtkService()
            .getModelInfos(jsonMap)
            .subscribeOn(nr.a_2.b())
            .observeOn(dr.a_2.a())
            .subscribe(observer)
    }
    
    /**
     * 获取考试信息
     */
    fun getExamInfos(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<ArrayList<HomeExamInfosEntity>>>
    ) {
        // Same threading as getModelInfos; only the endpoint and the result type differ.
        QbankRetrofitProvider.getNtkService()
            .getExamInfos(jsonMap)
            .subscribeOn(nr.a_2.b())
            .observeOn(dr.a_2.a())
            .subscribe(observer)
    }
    
    /**
     * 获取科目信息
     */
    fun getSubjects(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<ArrayList<HomeSubjectEntity>>>
    ) {
        // Same threading as getModelInfos; the subject list is delivered to the observer.
        QbankRetrofitProvider.getNtkService()
            .getSubjects(jsonMap)
            .subscribeOn(nr.a_2.b())
            .observeOn(dr.a_2.a())
            .subscribe(observer)
    }
    
    /**
     * 获取积分更新信息
     */
    fun getPointsUpdate(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<HomePointsUpdateEntity>>
    ) {
        // Same threading as getModelInfos, with a single entity in place of a list.
        QbankRetrofitProvider.getNtkService()
            .getPointsUpdate(jsonMap)
            .subscribeOn(nr.a_2.b())
            .observeOn(dr.a_2.a())
            .subscribe(observer)
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<HomeUserInfoEntity>>
    ) {
        // Same threading as getModelInfos; the observer receives the user info.
        QbankRetrofitProvider.getNtkService()
            .getUserInfo(jsonMap)
            .subscribeOn(nr.a_2.b())
            .observeOn(dr.a_2.a())
            .subscribe(observer)
    }
}
