package com.evdanix.integral.dialog.model

import android.util.Log
import common.CourseHelper
import session.UserSession
import com.evdanix.integral.api.RestClassApi
import com.evdanix.integral.entity.IntegraCommdityEntity
import com.evdanix.integral.entity.IntegraVipSkuEntity
import com.evdanix.tool_core.helper.AppPrefs
import com.evdanix.tool_core.helper.ApplicationHolder
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator
import com.google.gson.Gson

class IntegralDialogModel :IntegralDM{
    /**
     * The user id comes from UserSession at call time; success, error and exception are each
     * passed straight to callbacks after the base observer handles them.
     */
    override fun commodityExchange(commodityId: Long, price: Int, num: Int, type: Int, callbacks: MVPModelCallbacks<IntegraCommdityEntity>) {
        ServiceGenerator.getIntegralService(RestClassApi::class.java).commodityExchange(UserSession.getUserId(),commodityId,price,num,type)
                .compose(RxSchedulers.compose())
                .subscribe(object : BaseObserver<IntegraCommdityEntity>() {
                    override fun onError(e: Throwable) {
                        // super is called first so BaseObserver's own handling runs before the
                        // caller is notified.
                        super.onError(e)
                        callbacks.onError(e)
                    }

                    override fun onException(model: BaseModel<*>?) {
                        super.onException(model)
                        callbacks.onException(model)
                    }

                    override fun onSuccess(entity: IntegraCommdityEntity?) {
                        callbacks.onSuccess(entity)
                    }
                })
    }

    override fun getShareTaskIntegral(callbacks: MVPModelCallbacks<Int>) {
        ServiceGenerator.getIntegralService(RestClassApi::class.java).shareTaskIntegral
                .compose(RxSchedulers.compose())
                .subscribe(object : BaseObserver<Int>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        callbacks.onError(e)
                    }

                    override fun onException(model: BaseModel<*>?) {
                        super.onException(model)
                        callbacks.onException(model)
                    }

                    override fun onSuccess(t: Int?) {
                        callbacks.onSuccess(t)
                    }
                })
    }


    companion object {
        /**
         * Static so it can be called without a model instance; success also writes the cache
         * before notifying callbacks.
         */
        fun getVipBySkuAndTime(sku: Int,callbacks: MVPModelCallbacks<IntegraVipSkuEntity>) {
            // Course (SKU) id is converted with toInt(), so the request and the cache key both use the
            // Int form of the current course id, the key RedeemDialog reads.
            val courseId = CourseHelper.getCourseId(ApplicationHolder.getApplication()).toInt()
            ServiceGenerator.getIntegralService(RestClassApi::class.java).getVipBySkuAndTime(courseId, sku)
                    .compose(RxSchedulers.compose())
                    .subscribe(object : BaseObserver<IntegraVipSkuEntity>() {
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            callbacks.onError(e)
                        }

                        override fun onException(model: BaseModel<*>?) {
                            super.onException(model)
                            callbacks.onException(model)
                        }

                        override fun onSuccess(entity: IntegraVipSkuEntity?) {
                            // The entity is serialized with Gson and cached per course id, so later
                            // readers of AppPrefs get the last successful response for the current
                            // course.
                            val json = Gson().toJson(entity)
                            Log.e("dialog","json:$json")


                            // The course id captured at request time is used here, so the result
                            // stays stored under the course it was requested for even if the
                            // course changes mid-request.
                            AppPrefs.setIntegralVipComm(courseId, json)

                            callbacks.onSuccess(entity)
                        }
                    })
        }

    }
}
