/*
 * Fetches poster entries from the poster service, filters them by login state and sends a tapped
 * poster to an HTML screen, the clipboard helper, an external app, a web page or a local
 * broadcast. It also reports notice, ad-position and startup-page statistics, each signed with an
 * MD5 of the app secret plus the current time. Every network call subscribes on the io scheduler
 * and delivers on the main thread, and results reach callers only through their callbacks.
 * loadPosters wraps requestPosters with tagging and filtering. The object keeps no state of its
 * own.
 */
package app.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.AppUtils
import com.evdanix.posters.model.BaseModel
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.net.PosterHelper
import com.evdanix.posters.ui.PosterAgentWebActivity
import com.evdanix.posters.ui.PosterHtmlActivity
import com.evdanix.signature.MD5
import com.google.gson.GsonBuilder
import config.AppConfig
import common.CourseHelper
import session.UserSession
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject
import app.util.DeviceInfo

object PosterManager {

    fun loadPosters(
        context: Context,
        displayArea: String,
        courseGroupId: Int,
        onSuccess: (List<PosterBean>) -> Unit,
        onError: (String) -> Unit
    ) {
        requestPosters(
            context,
            displayArea,
            courseGroupId,
            Consumer<BaseModel<List<PosterBean>>> { baseModel ->
                val list = baseModel.resInfo
                // Tags each bean in place with the course group id it was requested for, before
                // filtering.
                list?.forEach { posterBean ->
                    posterBean.position = courseGroupId
                }
                // Logged-in users lose entries with loginStatus 1, logged-out users lose those
                // with 2, and all other values pass; e.g. statuses [0, 1, 2] become [0, 2] when
                // logged in and [0, 1] when logged out.
                val resultList = if (UserSession.appLogin()) {
                    list?.filter { posterBean -> posterBean.loginStatus != 1 }
                } else if (!UserSession.appLogin()) {
                    list?.filter { posterBean -> posterBean.loginStatus != 2 }
                } else {
                    null
                }
                // A null resInfo goes to onError with a fixed message, while an empty list still
                // goes to onSuccess.
                resultList?.let(onSuccess) ?: onError("posterBannerList is null")
            },
            Consumer<Throwable> { throwable ->
                onError(throwable.message ?: throwable.toString())
            }
        )
    }

    fun requestPosters(
        context: Context,
        displayArea: String,
        courseGroupId: Int,
        onNext: Consumer<BaseModel<List<PosterBean>>>,
        onError: Consumer<in Throwable>
    ) {
        // The fixed 1 and the VIP flag (2 for VIP, 1 otherwise) are sent as query arguments. The
        // disposable is read and then discarded, so callers have no handle to cancel the request.
        PosterHelper.makeRequest()
            .getPosterByPosition(
                AppConfig.appId(),
                displayArea,
                courseGroupId,
                CourseHelper.courseId(context).toInt(),
                1,
                if (UserSession.appVip()) 2 else 1
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext, onError)
            .isDisposed
    }

    fun handleJump(context: Context, bean: PosterBean?) {
        // A null bean does nothing.
        bean?.let {
            // A jumpParam that is missing or not valid JSON is treated as an empty object, so
            // every jumpType branch still runs.
            val jsonObject = try {
                JSONObject(it.jumpParam)
            } catch (e: Exception) {
                JSONObject()
            }
            when (it.jumpType) {
                // Types 19 and 21 open the same HTML screen. optString yields an empty string when
                // "param" is absent.
                19 -> PosterHtmlActivity.start(
                    context, it.jumpType, it.topTitle,
                    jsonObject.optString("param"),
                    it.appAdManageId
                )
                20 -> {
                }
                21 -> {
                    PosterHtmlActivity.start(
                        context, it.jumpType, it.topTitle,
                        jsonObject.optString("param"),
                        it.appAdManageId
                    )
                }
                22 -> {
                    // tbcode may be a string or a JSON array, in which case its first element is
                    // used. Any other value, or no value, becomes an empty string, which is still
                    // handed to copyAndOpen.
                    val tbcode: String = when (jsonObject.opt("tbcode")) {
                        is String -> {
                            jsonObject.opt("tbcode").toString()
                        }
                        is JSONArray -> {
                            val array = jsonObject.optJSONArray("tbcode")
                            array.getString(0)
                        }
                        else -> {
                            ""
                        }
                    }
                    ClipboardHelper.copyAndOpen(context, tbcode)
                }
                23 -> {
                    // When the package is installed, the raw param is opened as an ACTION_VIEW URI
                    // for that app to handle. Otherwise only params with the discover prefix are
                    // turned into a web URL, and all others do nothing.
                    if (AppUtils.isAppInstalled("com.xingin.xhs")) {
                        val param = jsonObject.optString("param")
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(param))
                        context.startActivity(intent)
                    } else {
                        val param = jsonObject.optString("param")
                        if (param.startsWith("xhsdiscover://item/")) {
                            val content = param.subSequence(19, param.length)
                            val webUrl = "https://www.xiaohongshu.com/discovery/item/$content"
                            PosterAgentWebActivity.startWithUrl(context, webUrl)
                        }
                    }
                }
                else -> {
                    // Every other jump type is serialized whole with Gson and sent as a local
                    // broadcast. Receivers must register with LocalBroadcastManager for this
                    // action and read the JSON from the named bundle.
                    val intent = Intent("POSTER_CLICK_ACTION")
                    val bundle = Bundle()
                    bundle.putString("POSTER_CLICK_DATA", GsonBuilder().create().toJson(it, PosterBean::class.java))
                    intent.putExtra("POSTER_BUNDLE_NAME", bundle)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }
            }
        }
    }

    fun sendNoticeStatistics(context: Context, toastId: Int, clickNumber: Int) {
        // The sign is the MD5 of the secret followed by the current epoch milliseconds; e.g.
        // secret "s" at 1000 ms gives MD5("s1000").
        val sign = MD5.GetMD5Code(
            AppConfig.appSecret() + System.currentTimeMillis().toString()
        )
        // Failures are only printed to the stack trace, and success is ignored.
        PosterHelper.makeRequest().posterNoticeStatistics(
            AppConfig.appId(),
            DeviceInfo.getDeviceId(),
            toastId,
            CourseHelper.courseId(context).toInt(),
            clickNumber,
            UserSession.userId().toInt(),
            sign
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({},
                { throwable -> throwable.printStackTrace() })
            .isDisposed
    }

    fun sendAdPositionStatistics(context: Context, advertisementId: Int, clickNumber: Int) {
        val sign = MD5.GetMD5Code(
            AppConfig.appSecret() + System.currentTimeMillis().toString()
        )
        PosterHelper.makeRequest().posterAdPositionStatistics(
            AppConfig.appId(),
            DeviceInfo.getDeviceId(),
            advertisementId,
            CourseHelper.courseId(context).toInt(),
            clickNumber,
            UserSession.userId().toInt(),
            sign
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({},
                { throwable -> throwable.printStackTrace() })
            .isDisposed
    }

    fun sendStartupStatistics(context: Context, advertisingId: Int, clickNumber: Int) {
        val sign = MD5.GetMD5Code(
            AppConfig.appSecret() + System.currentTimeMillis().toString()
        )
        // Unlike the notice and ad-position calls, this one passes the course id before the
        // advertising id, so keep this argument order when editing.
        PosterHelper.makeRequest().startupPageStatistics(
            AppConfig.appId(),
            DeviceInfo.getDeviceId(),
            CourseHelper.courseId(context).toInt(),
            advertisingId,
            clickNumber,
            UserSession.userId().toInt(),
            sign
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({},
                { it.printStackTrace() })
            .isDisposed
    }
}
