/*
 * Fetches a notice poster for a display area and hands the caller a prepared dialog, either at
 * once or after its image is loaded and scaled. fetchNotice does the work, and requestNotice calls
 * it without preloading. A notice is skipped if its id is in shownIds, a list restored from a
 * preference that holds a JSON int array. Only the first entry of the response is considered, and
 * it is shown only when expires is 1 and pushType is nonzero. shownIds lives in the companion, so
 * it is shared across all callers in the process.
 */
package app.share

import android.content.Context
import android.graphics.Bitmap
import app.util.CommonUtils2
import app.util.UrlUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.evdanix.posters.model.BaseModel
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.net.PosterHelper
import com.evdanix.posters.ui.PosterNoticeFragmentDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import config.AppConfig
import common.CourseHelper
import session.UserSession
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import util.PreferenceUtils

class PosterNoticeManager {

    companion object PosterNoticeHelper {

        fun requestNotice(
            activity: Context,
            displayArea: String,
            courseId: Int,
            classType: Int,
            onShow: ((PosterNoticeFragmentDialog) -> Unit)?,
            onError: ((String?) -> Unit)?
        ) {
            fetchNotice(activity, false, displayArea, courseId, classType, onShow, onError)
        }

        private fun loadNoticeImage(
            context: Context,
            bean: PosterBean,
            onShow: ((PosterNoticeFragmentDialog) -> Unit)?
        ) {
            val url = UrlUtils.buildEncodedUrl(bean.imgUrl)
            val realScreenWidth = CommonUtils2.getRealScreenWidth()
            Glide.with(context)
                .asBitmap()
                .load(url)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // The target width is two thirds of the real screen width, and the height
                        // keeps the aspect ratio in integer math; e.g. a 1080 screen and a 600x900
                        // image give 720x1080.
                        val width = realScreenWidth * 2 / 3
                        val height =
                            resource.height * width / resource.width
                        val zoomBitmap =
                            CommonUtils2.scaleBitmap(
                                resource,
                                width,
                                height
                            )
                        // No load-failure callback is overridden, so a failed image load calls
                        // neither onShow nor onError.
                        onShow?.invoke(PosterNoticeFragmentDialog.newInstance(zoomBitmap, bean))
                    }
                })
        }

        /**
         * This code only reads the list and restores it from preferences. Nothing here adds to it.
         */
        var shownIds: List<Int> = mutableListOf()

        fun fetchNotice(
            activity: Context,
            isPreloadImage: Boolean,
            displayArea: String,
            courseId: Int,
            classType: Int,
            onShow: ((PosterNoticeFragmentDialog) -> Unit)?,
            onError: ((String?) -> Unit)?
        ) {
            // The preference is read only while the list is empty, so it is read again on every
            // call until it yields a non-empty list.
            if (shownIds.isNullOrEmpty()) {
                val string = PreferenceUtils.getString2(activity, "duia_poster_notice", null)
                if (!string.isNullOrEmpty()) {
                    shownIds = Gson().fromJson(string, object : TypeToken<MutableList<Int>>() {}.type)
                }
            }
            PosterHelper.makeRequest().getPosterNotice(
                AppConfig.appId(),
                displayArea,
                courseId,
                CourseHelper.courseId(activity).toInt(),
                classType,
                1,
                if (UserSession.appVip()) 2 else 1
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer<BaseModel<List<PosterBean>>> { result ->
                        val data = result.resInfo
                        // A null or empty response returns quietly and calls neither callback.
                        if (data.isNullOrEmpty()) {
                            return@Consumer
                        }
                        data.forEach {
                            // Every entry is marked with position -2, though only data[0] is used
                            // below.
                            it.position = -2
                        }
                        // The notice passes this check when no ids are recorded or when its id is
                        // not among them.
                        if (shownIds.isNullOrEmpty() || !(shownIds.contains(data[0].id))) {
                            if (data[0].expires == 1 && data[0].pushType != 0) {
                                if (isPreloadImage) {
                                    loadNoticeImage(activity, data[0], onShow)
                                } else {
                                    onShow?.invoke(
                                        PosterNoticeFragmentDialog.newInstance(
                                            data[0]
                                        )
                                    )
                                }
                            }
                        }
                    },
                    Consumer<Throwable> {
                        it.printStackTrace()
                        // The message may be null, which the nullable onError signature allows.
                        onError?.invoke(it.message)
                    }).isDisposed
        }
    }
}
