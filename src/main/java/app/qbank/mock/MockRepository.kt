package app.qbank.mock

import com.evdanix.qbankapp.appqbank.bean.BigMainBean
import com.evdanix.qbankapp.appqbank.bean.MockStateEntity
import com.evdanix.qbankapp.appqbank.bean.MockTipEntity
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.ServiceGenerator
import config.AppConfig
import api.ApiUrls
import api.MockApi

class MockRepository {

    /**
     * Each load builds the service from the current base URL, subscribes on nr.a_2.b() and
     * delivers results on dr.a_2.a().
     */
    fun loadMockTip(classType: Int, observer: BaseObserver<MockTipEntity>) {
        ServiceGenerator.getCustomService(ApiUrls.getBaseUrl(), MockApi::class.java)
                .getMockTip(classType)
                .subscribeOn(nr.a_2.b())
                .observeOn(dr.a_2.a())
                .subscribe(observer)
    }

    fun loadMockState(classType: Int, observer: BaseObserver<MockStateEntity>) {
        ServiceGenerator.getCustomService(ApiUrls.getBaseUrl(), MockApi::class.java)
                .getMockState(classType)
                .subscribeOn(nr.a_2.b())
                .observeOn(dr.a_2.a())
                .subscribe(observer)
    }

    /**
     * Unlike the other two loads, no class type is passed; the list is requested for the sku id
     * from AppConfig at call time.
     */
    fun loadBigMainList(observer: BaseObserver<MutableList<BigMainBean>>){
        ServiceGenerator.getCustomService(ApiUrls.getBaseUrl(), MockApi::class.java)
                .getBigMainList(AppConfig.getSkuId())
                .subscribeOn(nr.a_2.b())
                .observeOn(dr.a_2.a())
                .subscribe(observer)
    }
}
