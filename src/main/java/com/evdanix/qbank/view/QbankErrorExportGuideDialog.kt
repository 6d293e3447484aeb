/*
 * Shows a guide dialog that can open the wrong-question set activity on page 1, plus a close
 * control. If the user is not logged in, the click keeps the intent in targetIntent and sends a
 * login action. onResume then finishes the navigation once the user comes back logged in. initView
 * runs in onActivityCreated because it reads mView, which onCreateView sets first.
 */
package com.evdanix.qbank.view

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import session.UserSession
import com.evdanix.qbank.R
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity
import app.player2.QbankActionSender

class QbankErrorExportGuideDialog : DialogFragment() {

    /**
     * A non-null value is a navigation waiting for login. It is cleared after starting the
     * activity, so onResume cannot launch it twice.
     */
    var targetIntent: Intent? = null
    lateinit var tv_to_error_list: TextView
    lateinit var v_close: View
    lateinit var mView: View

    private fun initView() {
        tv_to_error_list = mView.findViewById(R.id.tv_to_error_list)
        v_close = mView.findViewById(R.id.v_close)
        tv_to_error_list.setOnClickListener {
            targetIntent = Intent(context, QbankWrongTopicSetActivity::class.java).apply {
                putExtra("currentPage", 1)
            }

            if (UserSession.isLogin()) {
                context?.startActivity(targetIntent)
                targetIntent = null
                dismiss()
            } else {
                QbankActionSender.sendLogin("r_tiku")
            }
        }
        v_close.setOnClickListener {
            dismiss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // No title bar, a transparent window background so only the layout shows, and a tap
        // outside cancels the dialog.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCanceledOnTouchOutside(true)
        mView = inflater.inflate(R.layout.nqbank_error_export_guide_diglog, container)!!
        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Completes a navigation that was deferred until login.
        if (targetIntent != null && UserSession.isLogin()) {
            context?.startActivity(targetIntent)
            targetIntent = null
            dismiss()
        }
    }
}
