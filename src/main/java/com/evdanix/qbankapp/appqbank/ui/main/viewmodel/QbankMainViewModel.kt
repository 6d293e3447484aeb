/*
 * Backs the qbank main screen by loading the home list and a mock-exam tip from MockRepository,
 * and by routing the user to a mock-exam screen. The home list is saved through SkuCacheUtils
 * whenever the server returns entries, and that saved copy is read back on an empty reply, an
 * error or an exception. Results reach observers through the bigMainList and mockTip LiveData,
 * while startExam navigates directly through MockNavigator once the mock state arrives.
 */
package com.evdanix.qbankapp.appqbank.ui.main.viewmodel

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.evdanix.qbank_transfer.QbankTransferHelper
import com.evdanix.qbank_transfer.bean.QbankHomePageStateChangeEventVo
import com.evdanix.qbankapp.appqbank.base.QbankBaseViewModel
import com.evdanix.qbankapp.appqbank.bean.BigMainBean
import com.evdanix.qbankapp.appqbank.bean.MockStateEntity
import com.evdanix.qbankapp.appqbank.bean.MockTipEntity
import com.evdanix.qbankapp.appqbank.utils.SkuCacheUtils
import com.evdanix.tool_core.helper.ApplicationHolder
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import mock.MockNavigator
import app.qbank.mock.MockRepository

class QbankMainViewModel : QbankBaseViewModel() {

    /**
     * The repository is created on the first call that touches api, not when the view model is
     * built.
     */
    private val api by lazy {
        MockRepository()
    }

    val fragments: HashMap<String, Fragment> = hashMapOf()
    var currentFragment = Fragment()

    /**
     * Filled with postValue from the callbacks, so it can be set from any thread; the value is
     * either the server list or whatever the cache returns.
     */
    val bigMainList: MutableLiveData<List<BigMainBean>> = MutableLiveData()

    //提示模拟考
    val mockTip: MutableLiveData<MockTipEntity> = MutableLiveData()

    fun loadMockTip(catgory: Int) {
        api.loadMockTip(catgory, object : BaseObserver<MockTipEntity>() {
            override fun onSuccess(t: MockTipEntity?) {
                // Published only if at least one id is nonzero: estimateId=0 with mockId=5 is
                // published, while both 0 or a null body leave the previous value in place. It
                // uses setValue, which LiveData requires on the main thread.
                if(t != null && (t.estimateId !=0 || t.mockId != 0)){
                    mockTip.value = t
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }

            override fun onException(model: BaseModel<*>?) {
                super.onException(model)
            }
        })
    }

    fun loadBigMainList() {
        api.loadBigMainList(object : BaseObserver<List<BigMainBean>>() {
            override fun onSuccess(t: List<BigMainBean>?) {
                var bean = t
                // A non-empty server list overwrites the cache; a null or empty list is replaced
                // by the cached one.
                if (!t.isNullOrEmpty()){
                    SkuCacheUtils.saveMainList(ApplicationHolder.getApplication(),t)
                }else{
                    bean = SkuCacheUtils.getMainList(ApplicationHolder.getApplication())
                }
                bigMainList.postValue(bean)
            }

            override fun onError(e: Throwable) {
                super.onError(e)

                // On failure the cached list is posted, so the screen can still show the last
                // saved list.
                bigMainList.postValue(SkuCacheUtils.getMainList(ApplicationHolder.getApplication()))
            }

            override fun onException(model: BaseModel<*>?) {
                super.onException(model)
                bigMainList.postValue(SkuCacheUtils.getMainList(ApplicationHolder.getApplication()))
            }
        })
    }

    fun notifyHomePageStateChanged() {
        /*发送首页tab页状态改变事件*/
        val qbankHomePageStateChangeEventVo = QbankHomePageStateChangeEventVo(2)
        // Sends a home tab state-change event carrying 2 through the transfer helper singleton.
        QbankTransferHelper.getInstance().notifyHomePageStateChange(qbankHomePageStateChangeEventVo)
    }

    /**
     * Shows a progress dialog, fetches the mock state and closes the dialog on every outcome. Type
     * 1 reads the mock flag and passes mode 0; any other type reads estimate and passes 1. Flag 1
     * with mockLimit 0 opens the ongoing list, flag 1 with any other limit opens the exam order,
     * and any other flag opens the exam. Example: type 2, estimate=1, mockLimit=3 calls
     * startMockExamOrder(context, 1, category).
     */
    fun startExam(context: Context, category: Int, type: Int) {
        //加载进度框
        requestProgressDialog()
        api.loadMockState(category,object : BaseObserver<MockStateEntity>() {
            override fun onSuccess(t: MockStateEntity?) {
                dismissProgress()
                if (1 == type) {
                    if (1 == t!!.mock) {
                        if (t.mockLimit == 0) {
                            MockNavigator.getInstance().startMockOnGoingList(context, 0, category)
                        } else {
                            MockNavigator.getInstance().startMockExamOrder(context, 0, category)
                        }
                    } else {
                        MockNavigator.getInstance().startMockExam(context, 0, category)
                    }
                } else {
                    if (1 == t!!.estimate) {
                        if (t.mockLimit == 0) {
                            MockNavigator.getInstance().startMockOnGoingList(context, 1, category)
                        } else {
                            MockNavigator.getInstance().startMockExamOrder(context, 1, category)
                        }
                    } else {
                        MockNavigator.getInstance().startMockExam(context, 1, category)
                    }
                }
            }

            override fun onError(e: Throwable) {
                // Dismissed before super so the dialog also closes when the request fails.
                dismissProgress()
                super.onError(e)
            }

            override fun onException(model: BaseModel<*>?) {
                dismissProgress()
                super.onException(model)
            }
        })
    }

}
