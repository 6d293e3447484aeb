package com.evdanix.tool_core.helper

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import com.evdanix.tool_core.R
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber

/**
 * VIP等級工具類
 */
class VipLevelHelper {

    /**
     * VIP等級圖標
     */
    companion object VipLevelIcons {
        /**
         * 獲取本地圖標
         */
        fun drawableForLevel(level: Int): Int {
            // Levels of zero or below fall back to the level-one icon, while levels above six
            // yield 0, meaning no drawable resource.
            return if (level > 0) {
                when (level) {
                    1 -> {
                        R.drawable.app_me_vip_one_level
                    }
                    2 -> {
                        R.drawable.app_me_vip_two_level
                    }
                    3 -> {
                        R.drawable.app_me_vip_three_level
                    }
                    4 -> {
                        R.drawable.app_me_vip_four_level
                    }
                    5 -> {
                        R.drawable.app_me_vip_five_level
                    }
                    6 -> {
                        R.drawable.app_me_vip_six_level
                    }
                    else -> {
                        0
                    }
                }
            } else {
                R.drawable.app_me_vip_one_level
            }

        }

        /**
         * 加載網絡圖標, 結果通過回調返回
         */
        fun loadLevelIcon(level: Int, url: String, levelInconCallBack: LevelIconCallback) {
            // An empty url is passed as a null Uri instead of being parsed, so the request is
            // built without a source.
            val mImageRequest = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(if (TextUtils.isEmpty(url)) null else Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .build()
            val dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(mImageRequest, this)
            // Only successful loads reach the callback; a failed load ends silently with no call.
            dataSource.subscribe(LevelIconSubscriber(levelInconCallBack, level), com.facebook.common.executors.CallerThreadExecutor.getInstance())
        }
        /**
         * 加載圖標
         */
        class LevelIconSubscriber : BaseBitmapDataSubscriber {
            var callback: LevelIconCallback? = null
            var level = 0
            constructor(callback: LevelIconCallback?, level: Int) : super() {
                this.callback = callback
                this.level = level
            }
            override fun onNewResultImpl(bitmap: Bitmap?) {
               if (callback != null){
                   // The level is passed back so a caller sharing one callback across several
                   // loads can tell which icon arrived.
                   // The bitmap is copied because the pipeline releases it once this method returns.
                   val ownBitmap = bitmap?.let { it.copy(it.config ?: Bitmap.Config.ARGB_8888, false) }
                   callback?.levelIconBack(level,BitmapDrawable(ApplicationHolder.getApplication().resources,ownBitmap))
               }
            }

            /**
             * Failures are ignored, so the callback never fires for a level whose icon could not
             * be fetched.
             */
            override fun onFailureImpl(dataSource: DataSource<CloseableReference<com.facebook.imagepipeline.image.CloseableImage>>) {

            }

        }
    }

    /**
     * 回調
     */
    interface LevelIconCallback {
        /**
         * Called with the level that was requested and a drawable wrapping the loaded bitmap.
         */
        fun levelIconBack(level: Int, drawable: Drawable?)
    }
}
