/*
 * Asks the user to confirm exchanging points for a VIP item, which it reads from preferences as
 * JSON keyed by the current course id. onActivityCreated fills in the texts, colours the price
 * inside the content text, and binds the confirm and cancel clicks. Confirm calls
 * IntegralDialogModel.commodityExchange. On success it opens RedeemSuccessDialog with the exchange
 * id, the commodity id and the stored callback; on failure it opens IntegralPointDialog with a
 * fail type or a last type. Each request outcome dismisses this dialog. Both show overloads store
 * the FragmentManager that these follow-up dialogs are shown on.
 */
package com.evdanix.integral.dialog

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import common.CourseHelper
import com.evdanix.integral.R
import com.evdanix.integral.dialog.model.IntegralDialogModel
import com.evdanix.integral.entity.IntegraCommdityEntity
import com.evdanix.integral.entity.IntegraVipSkuEntity
import com.evdanix.module_frame.integral.IntegralDialogCallback
import com.evdanix.tool_core.base.ClickListener
import com.evdanix.tool_core.helper.ApplicationHolder
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.BindingClickHelper
import com.evdanix.tool_core.helper.AppPrefs
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.google.gson.Gson

/**
 * 兑换vip 弹窗
 */
class RedeemDialog : BaseDialogHelper() {
    /**
     * These view references are filled in onActivityCreated and are used only there.
     */
    var tv_cancel: TextView? = null
    var tv_sure: TextView? = null
    var tv_content: TextView? = null
    /**
     * Parsed from preferences in onActivityCreated. While it is null, the content text stays unset
     * and the confirm button sends nothing.
     */
    var vipComm: IntegraVipSkuEntity? = null
    /**
     * Only the show overloads below set this. The request callbacks dereference it with !! to show
     * the follow-up dialogs.
     */
    private var manager: FragmentManager? = null
    /**
     * This is passed unchanged to RedeemSuccessDialog, and only the two-argument show sets it.
     */
    var callback: IntegralDialogCallback? = null

    companion object {
        /**
         * The dialog starts out cancellable by back press and outside touch, but onActivityCreated
         * turns both off again.
         */
        fun getInstance(): RedeemDialog? {
            val redeemDialog = RedeemDialog()
            redeemDialog.setCanceledBack(true)
            redeemDialog.setCanceledOnTouchOutside(true)
            redeemDialog.setGravity(Gravity.CENTER)
            return redeemDialog
        }
    }

    override fun createView(paramContext: Context?, inflater: LayoutInflater?, container: ViewGroup?): View {
        return inflater!!.inflate(R.layout.intg_dialog_redeem, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (view != null) {
            tv_cancel = view?.findViewById(R.id.intg_redeem_cancel)
            tv_sure = view?.findViewById(R.id.intg_redeem_sure)
            tv_content = view?.findViewById(R.id.intg_redeem_content)

            // The course id chooses which stored VIP item is read; the same Int id is later sent
            // with the exchange request.
            val CommJson = AppPrefs.getIntegralVipComm(CourseHelper.getCourseId(ApplicationHolder.getApplication()).toInt())
            vipComm = Gson().fromJson(CommJson, IntegraVipSkuEntity::class.java)
            if (vipComm != null) {
                val contentStr = getString(R.string.intg_dialog_redeem_content, vipComm!!.money);
                val format_spannableString = SpannableString(contentStr)
                // Any format specifier starts with %, so the raw template and the formatted text
                // are identical up to the first %, and that index is where the number begins. The
                // span length is the printed length of money; for example, a placeholder at index
                // 5 with money 2000 colours indices 5 through 8.
                format_spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.intg_dialog_txt)), getString(R.string.intg_dialog_redeem_content).indexOf("%", 0, false), getString(R.string.intg_dialog_redeem_content).indexOf("%", 0, false) + vipComm!!.money.toString().length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if (tv_content != null) {
                    tv_content!!.setText(format_spannableString);
                }
            }
            if (tv_sure != null) {
                tv_sure!!.setText(getString(R.string.intg_dialog_redeem_sure))
            }
            if (tv_cancel != null) {
                tv_cancel!!.setText(getString(R.string.intg_dialog_redeem_cancel))
            }
            BindingClickHelper.bindClick(tv_sure, sureClick)
            BindingClickHelper.bindClick(tv_cancel, cancelClick)
        }
        // These run after the view is set up and override the cancellable settings from
        // getInstance, so the dialog closes only through its buttons or a request result.
        setCanceledBack(false)
        setCanceledOnTouchOutside(false)
        setGravity(Gravity.CENTER)
    }

    var sureClick: ClickListener = object : ClickListener {
        override fun onClick(view: View) {
            // If no item was parsed, nothing is sent and the dialog stays open.
            if (vipComm != null) {
                val mIntegralDialogModel = IntegralDialogModel()
                // The item id is asserted non-null, and the course id is read again at click time
                // instead of reusing the value from onActivityCreated.
                mIntegralDialogModel.commodityExchange(vipComm!!.id!!, CourseHelper.getCourseId(ApplicationHolder.getApplication()).toInt(), 0, 0, object : MVPModelCallbacks<IntegraCommdityEntity> {
                    override fun onError(e: Throwable?) {
                        //请求失败提示
                        val integralPointDialog = IntegralPointDialog.getInstance()
                        // Each failure path shows IntegralPointDialog on the stored manager and
                        // then dismisses this dialog.
                        if (integralPointDialog != null) {
                            integralPointDialog.show(manager!!, IntegralPointDialog.INTEGRAL_FAIL)
                        }
                        dismiss()
                    }

                    override fun onException(model: BaseModel<*>?) {
                        // The model is asserted non-null here, and only this state value selects
                        // INTEGRAL_LAST; every other state selects INTEGRAL_FAIL.
                        if (model!!.state == 500002) {
                            //无兑换次数
                            val integralPointDialog = IntegralPointDialog.getInstance()
                            if (integralPointDialog != null) {
                                integralPointDialog.show(manager!!, IntegralPointDialog.INTEGRAL_LAST)
                            }
                        } else {
                            //兑换失败
                            val integralPointDialog = IntegralPointDialog.getInstance()
                            if (integralPointDialog != null) {
                                integralPointDialog.show(manager!!, IntegralPointDialog.INTEGRAL_FAIL)
                            }
                        }
                        dismiss()
                    }

                    override fun onSuccess(entity: IntegraCommdityEntity?) {
                        // A null entity shows no follow-up dialog, but this dialog is still
                        // dismissed below.
                        if (entity != null) {
                            val redeemSuccessDialog = RedeemSuccessDialog.getInstance()
                            if (redeemSuccessDialog != null) {
                                // callback is null for a dialog opened with show(manager);
                                // the success dialog then has no one to notify.
                                redeemSuccessDialog.show(manager!!, entity.changeId, entity.commodityId, callback)
                            }
                        }
                        dismiss()
                    }
                })
            }
        }
    }

    var cancelClick: ClickListener = object : ClickListener {
        override fun onClick(view: View) {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Stores the manager for the follow-up dialogs and leaves callback as it was before showing
     * with a null tag.
     */
    fun show(manager: FragmentManager) {
        this.manager = manager
        show(manager, null)
    }

    /**
     * The manager and callback are both stored before showing, so they are in place when the
     * confirm request returns.
     */
    fun show(manager: FragmentManager, callback: IntegralDialogCallback) {
        this.manager = manager
        this.callback = callback
        show(manager, null)
    }

}
