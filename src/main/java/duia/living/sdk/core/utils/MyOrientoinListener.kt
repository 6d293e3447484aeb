/*
 * Turns raw sensor angles into requested Activity orientations: near 270 degrees it requests
 * landscape, near 90 reverse landscape, and near 0 portrait. It does nothing while the shared
 * screen lock state is 2 or the system auto-rotate setting is off. screenState remembers the last
 * band handled, so repeated readings in the same band cause no new requests. While a manual
 * fullscreen switch is flagged, the first band change only clears that flag instead of rotating.
 */
package duia.living.sdk.core.utils

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.provider.Settings
import android.view.OrientationEventListener
import duia.living.sdk.core.helper.jump.LVDataTransfer

class MyOrientoinListener : OrientationEventListener {
    /**
     * Last band acted on: 0 before any, 1 portrait, 2 landscape, 3 reverse landscape.
     */
    var screenState: Int = 0
    var context: Context? = null

    constructor(context: Context?) : super(context) {
        this.context = context
    }

    constructor(context: Context?, rate: Int) : super(context, rate) {
        this.context = context
    }

    override fun onOrientationChanged(rotation: Int) {
        // Lets each branch skip a request the configuration already matches.
        val orientation =
            this.context?.resources?.configuration?.orientation//Configuration类下有orientation域用以表示系统的横竖屏状态
        if (LVDataTransfer.getInstance().dataBean.screenLockState == 2) {
            return
        }
        // Needs a non-null context; with a null one this call throws.
        if (Settings.System.getInt(
                this.context!!.contentResolver,
                Settings.System.ACCELEROMETER_ROTATION,
                0
            ) != 1
        ) {

            return
        }//判断如果没有打开跟随手机方向旋转的设置的话返回.


        if (rotation < 0) {//当手机屏幕平放在桌面的时候,系统会监测到rotation=-1,即rotation<0,这个时候并不需要去改变屏幕显示,于是返回
            return
        }
        // Bands traced: 270 gives landscape, 90 gives reverse landscape, 350 or 5 gives portrait,
        // and 45 or 200 is ignored without touching screenState.
        if (rotation >= 15 && rotation <= 345) {
            if (255 <= rotation && 285 >= rotation) {
                //横屏翻转时,记录下这个屏幕状态,避免重复切换.
                if (this.screenState == 2) {
                    return
                }

                this.screenState = 2
                // Casting context to Activity requires the listener to have been built with an
                // Activity.
                if (!LVDataTransfer.getInstance().dataBean.isManualCutFullScreen) {  //点击全屏按钮时不在此处切换
                    // Requests landscape when the configuration isn't landscape yet, or when the
                    // Activity currently requests reverse landscape.
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE || (context as Activity?)?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        //横屏方向
                        (context as Activity?)?.requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                    return
                }

            } else if (75 <= rotation && 105 >= rotation) {
                //逆向横屏翻转时
                if (this.screenState == 3) {

                    return
                }

                this.screenState = 3
                if (!LVDataTransfer.getInstance().dataBean.isManualCutFullScreen) {  //点击全屏按钮时不在此处切换
                    // Requests reverse landscape unless the configuration is landscape and reverse
                    // landscape is already requested.
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE || (context as Activity?)?.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        //逆向横屏方向
                        (context as Activity?)?.requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    }
                    return
                }
            } else {
                //中间状态的时候不去做切换
                return
            }
        } else {
            // A reading of exactly 9 is skipped as well, without recording portrait in
            // screenState.
            if (this.screenState == 1 || rotation == 9) {//已经是竖屏状态的话保持原样
                return
            }

            this.screenState = 1
            if (!LVDataTransfer.getInstance().dataBean.isManualCutFullScreen) {
                // 系统当前不为竖屏时才去进行切换设置
                if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                    //竖屏方向
                    (context as Activity?)?.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                return
            }
        }

        // Reached only when isManualCutFullScreen was true: the new band is recorded but no
        // orientation is requested, and clearing the flag lets the next band change rotate
        // normally.
        LVDataTransfer.getInstance().dataBean.isManualCutFullScreen = false


    }
}
