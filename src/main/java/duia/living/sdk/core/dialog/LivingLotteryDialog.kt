/*
 * Shows a lottery result dialog in a live room, with separate portrait and landscape layouts
 * inside one inflated view. getInstance builds a fresh instance and stores it in the companion.
 * showDialog records the FragmentManager and shows the dialog, and onActivityCreated then binds
 * the views and picks which layout is visible. On a configuration change the dialog dismisses
 * itself and shows a new instance from getInstance on the saved manager, so gravity and width are
 * chosen again for the new orientation. While it is alive it holds LivingScreenLockDialog.isShow
 * true.
 */
package duia.living.sdk.core.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.evdanix.tool_core.helper.ApiUrls
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.facebook.drawee.view.SimpleDraweeView
import duia.living.sdk.R
import duia.living.sdk.core.helper.common.LivingUtils

class LivingLotteryDialog : BaseDialogHelper() {

    /**
     * Each view comes in a pair: the name without _l is used in portrait and the one ending in _l
     * in landscape, as the visibility switch in initView shows.
     */
    private var living_lottery_close: ImageView? = null
    private var living_lottery_close_l: ImageView? = null

    private var living_lottery_user_head: SimpleDraweeView? = null
    private var living_lottery_user_head_l: SimpleDraweeView? = null
    private var living_lottery_user_name_l: TextView? = null
    private var living_lottery_user_name: TextView? = null
    private var living_lottery_gift_hint_l: TextView? = null
    private var living_lottery_gift_hint: TextView? = null
    private var living_lottery_gift_name_l: TextView? = null
    private var living_lottery_gift_name: TextView? = null

    private var living_lottery_bg_cl_l: ConstraintLayout? = null
    private var living_lottery_bg_cl: ConstraintLayout? = null

    /**
     * Saved by showDialog so onConfigurationChanged can show the replacement. It stays null if the
     * dialog is shown some other way, and then no replacement is shown.
     */
    var manager: FragmentManager? = null

    override fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View? {
        return inflater?.inflate(R.layout.living_dialog_lottery, container, false)
    }

    /**
     * 按钮点击监听
     */
    var clickList = View.OnClickListener {
        // Dismisses this dialog instance.
        this@LivingLotteryDialog.dismiss()
    }

    /**
     * 初始化
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun initView(view: View?) {
        // The lookups run only when a view exists. Otherwise the fields stay null on a fresh
        // instance, and the safe calls below skip each use of them.
        if (view != null) {
            living_lottery_close = view.findViewById(R.id.living_lottery_close)
            living_lottery_close_l = view.findViewById(R.id.living_lottery_close_l)
            living_lottery_bg_cl = view.findViewById(R.id.living_lottery_bg_cl)
            living_lottery_bg_cl_l = view.findViewById(R.id.living_lottery_bg_cl_l)
            living_lottery_user_head = view.findViewById(R.id.living_lottery_user_head)
            living_lottery_user_head_l = view.findViewById(R.id.living_lottery_user_head_l)
            living_lottery_user_name = view.findViewById(R.id.living_lottery_user_name)
            living_lottery_user_name_l = view.findViewById(R.id.living_lottery_user_name_l)
            living_lottery_gift_hint = view.findViewById(R.id.living_lottery_gift_hint)
            living_lottery_gift_hint_l = view.findViewById(R.id.living_lottery_gift_hint_l)
            living_lottery_gift_name = view.findViewById(R.id.living_lottery_gift_name)
            living_lottery_gift_name_l = view.findViewById(R.id.living_lottery_gift_name_l)
        }
        // Both close buttons share clickList, which only dismisses. Cancelling by outside touch or
        // back is turned off in getInstance.
        living_lottery_close?.setOnClickListener(clickList)
        living_lottery_close_l?.setOnClickListener(clickList)

        // Both avatars load fixed image URLs passed through ApiUrls.buildTuUrl, not data from the
        // session.
        living_lottery_user_head?.setImageURI(
            ApiUrls.buildTuUrl(
                "https://t7.baidu.com/it/u=3616242789,1098670747&fm=79&app=86&size=h300&n=0&g=4n&f=jpeg?sec=1597201761&t=9a67d098109a3d5485dea16d4d1c2c3f"
            )
        )
        living_lottery_user_head_l?.setImageURI(
            ApiUrls.buildTuUrl(
                "https://t9.baidu.com/it/u=1663565633,1824408680&fm=79&app=86&size=h300&n=0&g=4n&f=jpeg?sec=1597201761&t=c7619cd02a83791796cdd3fa1a8c9339"
            )
        )
        // LivingUtils.isPortrait decides the layout at bind time. True shows living_lottery_bg_cl
        // and hides the _l one, and false does the reverse.
        val screenStatus = LivingUtils.isPortrait()
        if (!screenStatus) {
            living_lottery_bg_cl?.visibility = View.GONE
            living_lottery_bg_cl_l?.visibility = View.VISIBLE

        } else if (screenStatus) {
            living_lottery_bg_cl?.visibility = View.VISIBLE
            living_lottery_bg_cl_l?.visibility = View.GONE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Binding waits until now, when the view returned by createView is attached to the
        // fragment.
        initView(view)
        LivingScreenLockDialog.isShow = true
    }

    //横竖屏切换时关闭并重新创建弹窗
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // This instance is dismissed first. Then getInstance builds a new one whose gravity and
        // width follow the new orientation, and its initView picks the matching layout.
        dismiss()
        manager?.let {
            getInstance()?.showDialog(manager = it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The static reference is cleared only if it still points here. onConfigurationChanged may
        // already have replaced it with the new dialog, and that reference must be kept.
        if (dialogFragment === this) {
            dialogFragment = null
        }
        LivingScreenLockDialog.isShow = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun showDialog(manager: FragmentManager) {
        // Stored before show so the configuration-change path can reuse it.
        this.manager = manager
        this.show(manager, null)
    }

    companion object {
        var dialogFragment: LivingLotteryDialog? = null
        var isShow: Boolean = false

        fun getInstance(): LivingLotteryDialog? {
            // Every call replaces dialogFragment with a new instance, so earlier ones are not
            // reused.
            dialogFragment = LivingLotteryDialog()
            // In portrait the dialog gets bottom gravity and setWidth(1.0f). In landscape neither
            // setter runs, so the BaseDialogHelper defaults apply.
            if (LivingUtils.isPortrait()) {
                dialogFragment?.setGravity(if (LivingUtils.isPortrait()) Gravity.BOTTOM else Gravity.CENTER)
            }
            dialogFragment?.setDimEnabled(true)
            dialogFragment?.setCanceledOnTouchOutside(false)
            dialogFragment?.setCanceledBack(false)
            dialogFragment?.setAnimations(R.style.dialogAlphaAnim)
            if (LivingUtils.isPortrait()) {
                dialogFragment?.setWidth(1.0f)
            }
            return dialogFragment
        }

    }
}
