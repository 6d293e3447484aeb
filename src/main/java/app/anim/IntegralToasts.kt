/*
 * Builds a toast from an inflated layout, fills in its title and count views, and hands that view
 * to ToastUtils to show centered for a long duration.
 */
package app.anim

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.evdanix.integral.R
import com.evdanix.tool_core.helper.ApplicationHolder
import com.evdanix.tool_core.helper.ToastUtils

class IntegralToasts {

    companion object Toaster {

        /** Shows a centered custom toast announcing a finished points task. */
        fun showIntegralToast(integralName: String?, integralNum: Int?) {
            @SuppressLint("InflateParams") val view = View.inflate(
                ApplicationHolder.getApplication(),
                R.layout.intg_toast_get,
                null
            )
            if (view != null) {
                view.findViewById<TextView>(R.id.tv_intg_title).text = "恭喜!" + integralName + " 任务完成"
                // A null integralNum becomes the text "null", because toString on a nullable Int
                // does not throw.
                view.findViewById<TextView>(R.id.tv_intg_num).text = integralNum.toString()
                ToastUtils.setGravity(Gravity.CENTER, 0, 0)
                ToastUtils.setCustomView(view)
                // The text argument is empty because the custom view carries the whole message.
                ToastUtils.show("", Toast.LENGTH_LONG)
            }
        }
    }

}
