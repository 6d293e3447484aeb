/*
 * Fetches mock-exam tips, mock state and a list of BigMainBean through MockApi, and hands each
 * result to a BaseObserver that the caller supplies. The class holds no state. Each call resolves
 * the base URL again, so a change to it takes effect on the next load. The three loads do not
 * depend on one another and need no particular order.
 */
package app.qbank.mock

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.evdanix.qbankapp.appqbank.bean.BigMainBean
import com.evdanix.qbankapp.appqbank.bean.MockStateEntity
import com.evdanix.qbankapp.appqbank.bean.MockTipEntity
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.ServiceGenerator
import config.AppConfig
import com.evdanix.tool_core.helper.ApiUrls
import api.MockApi

class MockRepository {

    /**
     * Each load builds the service from the current base URL, subscribes on Schedulers.io() and
     * delivers results on AndroidSchedulers.mainThread().
     */
    fun loadMockTip(classType: Int, observer: BaseObserver<MockTipEntity>) {
        ServiceGenerator.getCustomService(ApiUrls.getApiUrl(), MockApi::class.java)
                .getMockTip(classType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * classType goes straight to getMockState without any check here.
     */
    fun loadMockState(classType: Int, observer: BaseObserver<MockStateEntity>) {
        ServiceGenerator.getCustomService(ApiUrls.getApiUrl(), MockApi::class.java)
                .getMockState(classType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * Unlike the other loads, this takes no argument and reads the SKU id from AppConfig each time
     * it is called.
     */
    fun loadBigMainList(observer: BaseObserver<List<BigMainBean>>){
        ServiceGenerator.getCustomService(ApiUrls.getApiUrl(), MockApi::class.java)
                .getBigMainList(AppConfig.getSkuId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
