/*
 * Shows a service-guarantee screen with a back-titled bar, body text from the launching intent's
 * "content" extra, and a button that opens a customer service session. The ClassListBean
 * parcelable read from the intent decides what the button does. With network available and
 * hasService equal to 1, it calls SobotHelper.serviceByNet with the course's skuId and
 * classScheduleId. The activity passes itself as the ShareCallback, whose loading methods show and
 * dismiss one reused ProgressDialog.
 */
package com.evdanix.cyleria.ui_new.course_home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evdanix.cyleria.R
import com.evdanix.cyleria.hepler.SobotHelper
import com.evdanix.module_frame.cyleria.ClassListBean
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.helper.BindingClickHelper
import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.view.ProgressDialog
import com.evdanix.tool_core.view.TitleView
import app.callback.ShareCallback
import app.util.CommonUtils2
import io.reactivex.disposables.Disposable
import app.util.NetworkUtils2
class ServiceStatusActivity : DActivity(),
		ShareCallback {

	var classListBean: ClassListBean? = null

	var titleView: TitleView? = null
	var tv_content : TextView? = null

	override fun getCreateViewLayoutId(): Int {
		return R.layout.ai_activity_service_status
	}

	override fun initDataBeforeView() {
		// Null when the extra is absent, in which case onClick falls through to the not-opened
		// toast because the safe-call comparison with 1 is false.
		classListBean = intent.getParcelableExtra<ClassListBean>("classListBean")
	}

	override fun findView(view: View?, savedInstanceState: Bundle?) {
		titleView = FBIA(R.id.title_view) as TitleView?
		tv_content = FBIA(R.id.tv_content) as TextView?

	}

	override fun initView(view: View?, savedInstanceState: Bundle?) {


		titleView?.let {
			it.setLeftImage(R.drawable.tc_v3_0_title_back_img_black, 10, 17, object : TitleView.ClickListener {
				override fun onClick(v: View?) {
					finish()
				}
			})?.setMiddleText("服务保障", 18, R.color.cl_333333)
		}

		// When CommonUtils2.isValidString rejects the extra, the text is set empty; otherwise the
		// extra is shown unchanged.
		if (!CommonUtils2.isValidString(intent?.getStringExtra("content"))) {
			tv_content?.let { it.text = "" }
		} else {
			tv_content?.let { it.text = intent?.getStringExtra("content") }
		}

	}

	override fun initListener() {
		BindingClickHelper.throttleClick(FBIA(R.id.tv_bt), this)
	}

	override fun initDataAfterView() {
	}

	override fun onClick(v: View?) {
		when (v?.id) {
			R.id.tv_bt -> {
				if (!NetworkUtils2.isNetworkAvailable(this)) {
					ToastUtils.showCenter(getString(R.string.ai_str_duia_d_net_error_tip))
				} else {
					// The !! below depend on this check, since hasService == 1 can only hold when
					// classListBean is non-null.
					if (classListBean?.hasService == 1) {
						val skuId = classListBean!!.skuId
						SobotHelper.serviceByNet(this@ServiceStatusActivity, 15855875, skuId.toLong(),
								this@ServiceStatusActivity, classListBean!!.classScheduleId.toString())
					} else {
						ToastUtils.showCenter("暂未开通教务服务")
					}
				}
			}
		}
	}

	var progressDialog: ProgressDialog? = null
	override fun showShareLoading() {
		// The dialog is created once and reused on later calls, because hideShareLoading only
		// dismisses it without clearing the field.
		if (progressDialog == null) {
			progressDialog = ProgressDialog().apply {
				setDismissible(true)
				setMessage("加载中...")
			}
		}
		progressDialog?.show(supportFragmentManager, null)
	}

	override fun hideShareLoading() {
		progressDialog?.dismiss()
	}

	override fun onShareSubscribe(disposable: Disposable?) {
	}

}
