/*
 * Shows a poster image read from a fixed PNG in the app's external storage folder, and lets the
 * user close the screen or save that image to the shared gallery. initListener dereferences the
 * three views with !!, so initView must have set them first. Taps on both buttons are throttled.
 * Saving first asks for storage permissions through RxPermissions. Then, on Android Q and later,
 * it decodes the PNG on the IO dispatcher, writes it as JPEG into a new MediaStore row and reports
 * the result by toast from the main dispatcher.
 */
package com.evdanix.qbank.ui.report

import android.Manifest
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import com.evdanix.qbank.R
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.TimeUnit

/**
 *分享海报
 * */
class QbankPosterShareActivity : QbankBaseActivity(){

    /**
     * These three views are set in initView and stay null until it runs.
     */
    private var finishImageView: ImageView? = null
    private var saveImageView: ImageView? = null
    private var posterImageView: ImageView? = null

    override fun getBasePresenter(): BaseViewModel? {
        return null
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_qbank_poster_share_activity
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun initView(view: View?) {
        finishImageView = findViewById(R.id.qbank_poster_share_iv_finish)
        saveImageView = findViewById(R.id.qbank_poster_share_iv_save_img)
        posterImageView = findViewById(R.id.qbank_poster_share_iv_posterimg)

    }

    override fun initListener() {
        // throttleFirst passes the first click and drops the others for two seconds. For example,
        // taps at 0 s, 1 s and 2.5 s act only at 0 s and 2.5 s.
        RxView.clicks(finishImageView!!)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(value: Any) {
                        finish()

                    }
                })
        RxView.clicks(saveImageView!!)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(value: Any) {
                        // Both permissions are requested together, and the Boolean is true only
                        // when every one of them is granted.
                        RxPermissions(this@QbankPosterShareActivity)
                                .request(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                )
                                .subscribe(object : Consumer<Boolean> {
                                    override fun accept(granted: Boolean) {
                                        if (granted) {
                                            savePoster()
                                        } else {
                                            showToast("获取权限失败")
                                        }
                                    }
                                })
                    }
                })
    }

    /**
     * mkdirs only ensures the folder exists, so share_poster_img.png must already be there before
     * FileInputStream opens it.
     */
    override fun loadData() {
        val baseFile = File(getSharePath())
        if (!baseFile.exists()) {
            baseFile.mkdirs()
        }
        val imagePath = File(baseFile, "share_poster_img.png")
        FileInputStream(imagePath).use { inputStream ->
            posterImageView?.setImageBitmap(BitmapFactory.decodeStream(inputStream))
        }

    }

    /***
     * 存储分享海报的路径
     */
    fun getSharePath(): String? {
        // Builds <external storage root>/Android/data/<package>/ with a trailing separator, so
        // callers just append a bare file name.
        return Environment.getExternalStorageDirectory().absolutePath + File.separator + "Android/data/" + context.packageName + File.separator
    }

    /**
     * 保存海报截图
     * */

    private fun savePoster() {
        val sdPath = Environment.getExternalStorageDirectory().absolutePath + File.separator + "Android/data/" + context.packageName + "/"

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The save is launched on the main scope; the IO work in saveInBackground runs on
            // the IO dispatcher without holding the calling thread.
            MainScope().launch {
                saveInBackground()
            }
        }
    }

    /**
     * withContext moves decoding and writing onto the IO dispatcher, and each toast is posted
     * through MainScope so it runs on the main dispatcher.
     */
    private suspend fun saveInBackground() {
        withContext(Dispatchers.IO) {

            val source =
                BitmapFactory.decodeFile(getSharePath() + "share_poster_img.png")
            val targetContentValues = ContentValues()
            // insert returns the Uri of a new image row, or null if none is created, which ends
            // the save with a failure toast.
            val mediaUri =
                context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    targetContentValues
                )
            if (mediaUri == null) {
                MainScope().launch {
                    showToast("保存失败！")
                }
                return@withContext
            }
            // use closes the stream after compress, whose true or false result at JPEG quality 90
            // picks the toast.
            context.contentResolver.openOutputStream(mediaUri).use { os ->
                if (source.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                    MainScope().launch {
                        showToast("保存成功！")
                    }
                } else {
                    MainScope().launch {
                        showToast("保存失败！")
                    }
                }
            }
        }
    }
}
