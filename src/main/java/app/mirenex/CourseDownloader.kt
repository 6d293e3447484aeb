/*
 * Gathers what a course download needs, reporting to the caller through the constructor callbacks.
 * requestExtraInfo loads a course's extra info and passes it to downVideo. requestDownloadUrl
 * takes such an extra-info bean, asks a remote recording API for the offline package URL with an
 * MD5-signed request, and passes the URL to realDaown. showShareLoading is called when each
 * request starts and hideShareLoading when it finishes. After cancel(), the callbacks skip their
 * UI work, so late results are dropped.
 */
package app.mirenex

import tormevel.net.ClassService
import com.evdanix.cyleria.entity.CourseBean
import com.evdanix.cyleria.entity.MNCCDownInfoBean
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean
import com.evdanix.signature.MD5
import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import app.util.NetworkUtils2
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class CourseDownloader(
    private val showShareLoading: () -> Unit,
    val hideShareLoading: () -> Unit,
    val downVideo: (CourseBean, CourseExtraInfoBean?) -> Unit,
    val realDaown: (CourseBean, CourseExtraInfoBean?, String) -> Unit
) {

    /**
     * Set by cancel() and never reset, so once cancelled this instance delivers no further
     * results.
     */
    private var cancelled: Boolean = false

    fun cancel() {
        this.cancelled = true
    }

    fun requestExtraInfo(courseBean: CourseBean, type: Int, studentId: Int) {
        // Without a network, no request is made and no loading is shown; only a toast appears.
        if (NetworkUtils2.isNetworkAvailable()) {
            showShareLoading.invoke()
            TormeVelFrameHelper.getCourseExtraInfo(courseBean.courseId, type, studentId, object :
                    MVPModelCallbacks<CourseExtraInfoBean> {

                // A null bean is still forwarded, because downVideo accepts a nullable extra info.
                override fun onSuccess(bean: CourseExtraInfoBean?) {
                    if (!isCancelled()) {
                        hideShareLoading.invoke()
                        downVideo.invoke(courseBean, bean)
                    }
                }

                // Errors and exception responses both hide loading and ask the user to retry.
                override fun onError(throwable: Throwable) {
                    if (!isCancelled()) {
                        hideShareLoading.invoke()
                        ToastUtils.showCenter("数据获取失败，请点击重试")
                    }
                }

                override fun onException(t: BaseModel<*>?) {
                    if (!isCancelled()) {
                        hideShareLoading.invoke()
                        ToastUtils.showCenter("数据获取失败，请点击重试")
                    }
                }
            })
        } else {
            ToastUtils.showCenter("网络异常，请检查您的网络")
        }
    }

    fun requestDownloadUrl(lesson: CourseBean, bean: CourseExtraInfoBean) {
        showShareLoading.invoke()
        val businessId = "YOUR_CC_USER_ID"
        // The same millisecond timestamp goes into the signature and the request, so both must use
        // this one value.
        val time = System.currentTimeMillis()
        val key = "YOUR_CC_API_SALT"
        // The request is signed with the MD5 of its parameters and the salt
        val signSource = String.format(
            "recordid=%1\$s&userid=%2\$s&time=%3\$s&salt=%4\$s",
            bean.videoId, businessId, time.toString(), key
        )
        // Example: with videoId v1 and time 1000 the hashed text is
        // recordid=v1&userid=<businessId>&time=1000&salt=<key>.
        val sign = MD5.GetMD5Code(signSource)
        // A new Retrofit instance with a Gson converter is built on each call rather than taken
        // from ServiceGenerator.
        Retrofit.Builder().baseUrl("http://api.csslcloud.net/api/")
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(ClassService::class.java)
            .searchRecord(bean.videoId, businessId, time.toString(), sign)
            .enqueue(object : retrofit2.Callback<MNCCDownInfoBean> {

                override fun onFailure(call: Call<MNCCDownInfoBean>, t: Throwable) {
                    // Loading is hidden only when not cancelled, but the failure toast is shown
                    // either way.
                    if (!isCancelled()) {
                        hideShareLoading.invoke()
                    }
                    ToastUtils.showCenter("获取下载地址失败")
                }

                override fun onResponse(
                    call: Call<MNCCDownInfoBean>,
                    response: Response<MNCCDownInfoBean>
                ) {
                    // url stays null when the body, its record or offlinePackageUrl is null;
                    // Retrofit's body() is null for non-2xx responses.
                    val url = response.body()?.let {
                        it.record?.let {
                            it.offlinePackageUrl
                        }
                    }
                    // The URL is logged before the cancel check, including when it is null.
                    android.util.Log.e("小班下载地址", url.toString())
                    if (!isCancelled()) {
                        hideShareLoading.invoke()
                        // Only a non-null URL starts the real download; otherwise the user sees a
                        // failure toast.
                        if (url != null) {
                            realDaown.invoke(lesson, bean, url)
                        } else {
                            ToastUtils.showCenter("获取下载地址失败")
                        }
                    }
                }
            })
    }

    /**
     * The anonymous callbacks read the private flag through this accessor.
     */
    fun isCancelled(): Boolean {
        return cancelled
    }
}
