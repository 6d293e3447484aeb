/*
 * Implements the red packet model by calling a LivingRestApi service built for the red packet base
 * URL. Each request runs on the RxJava IO scheduler, and its results are observed on the Android
 * main thread. Each method subscribes a LivingBaseObserver and forwards its success, error and
 * exception results unchanged to the caller's LivingMVPModelCallbacks. The presenter holds no
 * state, so every call is independent and requests its service anew.
 */
package duia.living.sdk.core.presenter

import com.evdanix.tool_core.helper.ApiUrls
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.evdanix.tool_core.net.ServiceGenerator
import duia.living.sdk.core.model.IRedPacketModel
import duia.living.sdk.core.model.RedpacketReceiveEntity
import duia.living.sdk.core.model.RedpacketRecordDetailEntity
import duia.living.sdk.core.model.RedpacketStatusEntity
import duia.living.sdk.core.net.LivingBaseModel
import duia.living.sdk.core.net.LivingBaseObserver
import duia.living.sdk.core.net.LivingMVPModelCallbacks
import duia.living.sdk.core.net.LivingRestApi

class RedpacketPresenter : IRedPacketModel {
    /**
     * Fetches the detail entries of one red packet record; a null userId is passed to the request
     * unchanged.
     */
    override fun getRecordDetail(redpacketRecordId: String, userId: String?, mMVPModelCallbacks: LivingMVPModelCallbacks<ArrayList<RedpacketRecordDetailEntity>>) {
        ServiceGenerator.getCustomService(ApiUrls.getRpUrl(), LivingRestApi::class.java)
                .getRecordDetail(redpacketRecordId, userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : LivingBaseObserver<ArrayList<RedpacketRecordDetailEntity>>() {
                    override fun onError(e: Throwable) {
                        // Lets the base observer handle the error first, then notifies the caller.
                        super.onError(e)
                        mMVPModelCallbacks.onError(e)
                    }

                    override fun onException(model: LivingBaseModel<*>?) {
                        super.onException(model)
                        mMVPModelCallbacks.onException(model)
                    }

                    // The list may be null and is forwarded without a check, so callbacks must
                    // accept null.
                    override fun onSuccess(redpacketRecordDetailEntitys: ArrayList<RedpacketRecordDetailEntity>?) {
                        mMVPModelCallbacks.onSuccess(redpacketRecordDetailEntitys)
                    }

                })
    }

    /**
     * Requests the red packet status for a room and delivers it to the callbacks on the main
     * thread.
     */
    override fun getRedpacketStatus(roomId: String, mvpModelCallbacks: LivingMVPModelCallbacks<RedpacketStatusEntity>) {
        ServiceGenerator.getCustomService(ApiUrls.getRpUrl(), LivingRestApi::class.java).getRedpacketStatus(roomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : LivingBaseObserver<RedpacketStatusEntity>() {
                    // Unlike the other two methods, neither override here calls the base
                    // observer's handling, so only the caller sees errors and exceptions.
                    override fun onError(e: Throwable) {
                        mvpModelCallbacks.onError(e)
                    }

                    override fun onException(model: LivingBaseModel<*>?) {
                        mvpModelCallbacks.onException(model)

                    }

                    override fun onSuccess(redpacketStatusEntity: RedpacketStatusEntity?) {
                        mvpModelCallbacks.onSuccess(redpacketStatusEntity)
                    }

                })

    }

    /**
     * Sends a claim request with every argument in the given order; the nullable redpacketId,
     * token and remark are passed through as they are.
     */
    override fun receiveRedpack(userName: String, exportMode: Long, redpacketId: String?, type: Int, num: Int, token: String?, remark: String?, mMVPModelCallbacks: LivingMVPModelCallbacks<RedpacketReceiveEntity>) {

        /**
         * 抢红包
         */
        ServiceGenerator.getCustomService(ApiUrls.getRpUrl(), LivingRestApi::class.java).getReceiveRedpack(userName, exportMode, redpacketId, type, num, token, remark).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : LivingBaseObserver<RedpacketReceiveEntity>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mMVPModelCallbacks.onError(e)
                    }

                    override fun onException(model: LivingBaseModel<*>?) {
                        super.onException(model)
                        mMVPModelCallbacks.onException(model)
                    }

                    // The received entity may be null and goes to the caller unchanged.
                    override fun onSuccess(redpacketReceiveEntity: RedpacketReceiveEntity?) {
                        mMVPModelCallbacks.onSuccess(redpacketReceiveEntity)
                    }

                })
    }
}
