/*
 * Connects a report view to ReportModel. loadData fetches a time value and forwards it to the
 * OnTimeTickListener given at construction. The remaining methods are helpers the screen calls
 * directly: formatting a watch length, loading the user's avatar as a circle, and opening a web
 * result page. They also render a view to a PNG under the app's external data folder, where
 * measureView, viewToBitmap and saveViewAsImage are meant to run in that order, with the outcome
 * reported through a Handler.
 */
package app.tormevel.report

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Handler
import android.view.View
import com.evdanix.cyleria.R
import com.evdanix.cyleria.ui.queryresult.QueryResultWebActivity
import com.evdanix.cyleria.ui_new.report.view.OnTimeTickListener
import com.evdanix.module_frame.cyleria.ClassListBean
import com.evdanix.tool_core.helper.ApplicationHolder
import com.evdanix.tool_core.helper.FrescoImageHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import session.UserSession
import model.ReportModel
import pay.clientZfb.paypost.creater.PayCreater
import pay.freelogin.NewWapLoginUrlUtil
import pay.freelogin.WapLoginFree
import util.PreferenceUtils
import java.io.File
import java.io.FileOutputStream

class ReportPresenter(view: OnTimeTickListener){

    private val reportView: OnTimeTickListener = view
    /**
     * loadData is the only method that uses this model.
     */
    private val reportModel = ReportModel()

    companion object


    // 整数时长（以 0 结尾）按整数显示，超过 10000 显示 9999+
    fun formatWatchLength(watchLength: Float): String {
        // Worked examples: 12.04 formats as "12.0", ends with 0 and shows "12". 12.5 shows "12.5".
        // 10000.0 gives int 10000, which is not above 10000, so it shows "10000". 10000.5 shows
        // "9999+".
        val format = String.format("%.1f", watchLength)
        return if (format.endsWith("0")) {
            val watchLengthInt = watchLength.toInt()
            if (watchLengthInt > 10000) "9999+" else "" + watchLengthInt
        } else {
            if (watchLength > 10000) "9999+" else "" + watchLength
        }
    }

    fun getCacheDirPath(): String {
        // The result is the external storage root followed by Android/data/<package name>/ and a
        // separator; saveViewAsImage creates this directory if it is missing.
        val sdDir = Environment.getExternalStorageDirectory() //获取根目录
        return (sdDir.absolutePath + File.separator
                + "Android/data/" + ApplicationHolder.getApplication().packageName + "/"
                + File.separator)
    }

    fun loadData(userId: Long) {
        // The result arrives as Any and is cast to Long in onSuccess, so the model must deliver a
        // Long. onError and onException do nothing, which leaves the view unchanged on failure.
        reportModel.loadTime(userId, object : MVPModelCallbacks<Any> {
            fun onTimeLoaded(time: Long) {
                if(reportView == null) return
                reportView.onTimeTick(time)
            }

            override fun onSuccess(model: Any?) {
                onTimeLoaded(model as Long)
            }

            override fun onError(e: Throwable?) {

            }

            override fun onException(model: BaseModel<*>?) {

            }

        })
    }


    fun setRoundAvatar(view: SimpleDraweeView) {
        // Because setRoundAsCircle(true) is set, the drawee is clipped to a circle and the 35
        // corner radius has no visible effect; the drawable placeholder shows until the avatar URL
        // loads.
        val roundingParams = RoundingParams.fromCornersRadius(35f)
        roundingParams.setRoundAsCircle(true)
        view.hierarchy.setRoundingParams(roundingParams)
        FrescoImageHelper.loadImageWithPlaceholder(view,
            UserSession.getAvatarUrl(),
            R.drawable.ai_v489_ic_home_no_login1)
    }


    /**
     * Lays the view out at the given size, measures it with EXACTLY specs of that size, and lays
     * it out again at the measured size. This gives a view that was never attached to a window a
     * nonzero width and height before viewToBitmap.
     */
    fun measureView(v: View, width: Int, height: Int) {
        v.layout(0, 0, width, height)
        //测量
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
            width,
            View.MeasureSpec.EXACTLY
        );
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
            height,
            View.MeasureSpec.EXACTLY
        )
        v.measure(widthMeasureSpec, heightMeasureSpec)
        //布局
        v.layout(0, 0, v.measuredWidth, v.measuredHeight);
    }

    /**
     * Draws the view at its current width and height into a new ARGB_8888 bitmap. A width or
     * height of 0 makes createBitmap throw, so off-screen views need measureView first.
     */
    fun viewToBitmap(v: View): Bitmap {
        //创建一个bitmap，用于存放绘制的景象
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888);
        //用上面创建的bitmap创建一个可以用来进行绘制的画布
        val canvas = Canvas(bitmap)
        v.layout(0, 0, v.width, v.height)
        v.draw(canvas)
        return bitmap
    }

    /**
     * Saves the class's skuId and classId under clr_skuId and clr_classId in preferences. It then
     * builds a login-free wap URL from the user id, sku, app type and class id, and opens
     * QueryResultWebActivity with it in a new task.
     */
    fun openQueryResult(activity: Activity,classListBean: ClassListBean) {
        val free = WapLoginFree()
        free.userId = UserSession.getUserId().toString()
        free.sku = classListBean.getSkuId().toString()
        free.appType = PayCreater.getInstance().appType
        free.classId = classListBean.getClassId().toString()
        PreferenceUtils.putStringDefault(ApplicationHolder.getApplication(),"clr_skuId",classListBean.getSkuId().toString())
        PreferenceUtils.putStringDefault(ApplicationHolder.getApplication(),"clr_classId",classListBean.getClassId().toString())
        val wapUrl = NewWapLoginUrlUtil.getWapUrl("68", free)
        val intent = Intent(activity, QueryResultWebActivity::class.java)
        intent.putExtra("url",wapUrl)
        intent.putExtra("skuId",-333)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
    }

    // 保存成功发送消息 1，失败发送消息 2
    fun saveViewAsImage(v: View,filename:String,handler: Handler) {
        val bitmap = viewToBitmap(v)
        val dir = File(getCacheDirPath())
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val file = File(dir, filename)
        // If an exception is thrown the stream is still closed, and message 2 is sent once
        // here before returning.
        try {
            // use closes the stream whether compress succeeds or throws; PNG is lossless, so the
            // quality value 100 is ignored.
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            handler.sendEmptyMessage(2)
            v.destroyDrawingCache()
            return
        }

        v.destroyDrawingCache()
        // This check is reached only when the write finished without an exception.
        if (file.exists()) {
            handler.sendEmptyMessage(1)
        } else {
            handler.sendEmptyMessage(2)
        }
    }
}
