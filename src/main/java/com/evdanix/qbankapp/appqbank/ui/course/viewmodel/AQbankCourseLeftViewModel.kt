package com.evdanix.qbankapp.appqbank.ui.course.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.callback.DataCallback
import app.service.HomeDataRepository
import com.evdanix.opencourse.info.model.OpenCourseDetailModel
import com.evdanix.qbankapp.appqbank.base.QbankBaseViewModel
import com.evdanix.qbankapp.appqbank.bean.BaobanEntity
import com.evdanix.qbankapp.appqbank.bean.PToVData
import com.evdanix.tool_core.entity.OpenClassesEntity
import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver

/**
 * The course tab's left page: today's open classes (result 10101, failure 101012), the class
 * packages (10102, failure 101021) and booking an open class (101013 with the class, its booking
 * state turned over), each handed to the page as a [PToVData].
 */
class AQbankCourseLeftViewModel : QbankBaseViewModel() {

    private val repository = HomeDataRepository()

    private val resultLiveData = MutableLiveData<PToVData>()

    fun getResultLiveData(): LiveData<PToVData> = resultLiveData

    fun fetchOpenClasses() {
        repository.loadOpenClasses(object : BaseObserver<List<OpenClassesEntity>>() {
            override fun onSuccess(t: List<OpenClassesEntity>?) {
                resultLiveData.value = PToVData(10101, t)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                resultLiveData.value = PToVData(101012, null)
            }

            override fun onException(model: BaseModel<*>?) {
                super.onException(model)
                resultLiveData.value = PToVData(101012, null)
            }
        })
    }

    fun fetchBaobanList() {
        repository.loadBaobanList(object : BaseObserver<List<BaobanEntity>>() {
            override fun onSuccess(t: List<BaobanEntity>?) {
                resultLiveData.value = PToVData(10102, t)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                resultLiveData.value = PToVData(101021, null)
            }

            override fun onException(model: BaseModel<*>?) {
                super.onException(model)
                resultLiveData.value = PToVData(101021, null)
            }
        })
    }

    /** Books the open class, or cancels its booking when it is booked (state 1). */
    fun subscribeOpenClass(openClass: OpenClassesEntity) {
        OpenCourseDetailModel().changeOpenClassNum(openClass.id, openClass.state, object : DataCallback<String> {
            override fun successCallBack(data: String?, page: Int, isFirstPage: Boolean) {
                if (openClass.state == 0) {
                    openClass.state = 1
                    openClass.subscribeNum = openClass.subscribeNum + 1
                } else {
                    openClass.state = 0
                    openClass.subscribeNum = maxOf(0, openClass.subscribeNum - 1)
                }
                resultLiveData.value = PToVData(101013, openClass)
            }

            override fun noDataCallBack(page: Int, isFirstPage: Boolean) {
                dismissProgressDialog()
            }

            override fun noNetCallBack(page: Int, isFirstPage: Boolean) {
                dismissProgressDialog()
                ToastUtils.showCenter("网络不给力，请检查网络设置")
            }
        })
    }
}
