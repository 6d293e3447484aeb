/*
 * Runnable counterpart of the light prompt task: it binds the same pair of guide prompt views to
 * the VOD bottom menu and differs only in rotating with TONIGHT.
 */
package duia.living.sdk.core.menu

import android.view.View
import com.evdanix.novicetips.PromptView
import duia.living.sdk.R
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl
import duia.living.sdk.record.play.playerkit.RecordViewBuilder
import duia.living.sdk.record.play.view.DuiaRecordChatView

/**
 * 绑定夜间/日间提示视图后开始夜间方向的旋转
 */
internal class RecordNightPromptTask(
    private val viewBuilder: RecordViewBuilder?,
    private val recordChatView: DuiaRecordChatView
) : Runnable {
    override fun run() {
        viewBuilder?.vodBottomMenu?.apply {
            // Each lookup must return a PromptView; a missing or different view makes the cast
            // throw and skips the rotation.
            setNightLightProomptView(
                recordChatView.rightView.findViewById<View>(R.id.pv_vod_guide_tonight) as PromptView,
                recordChatView.rightView.findViewById<View>(R.id.pv_vod_guide_tolight) as PromptView
            )
        }
        viewBuilder?.vodBottomMenu?.startRotation(BottomMenuControl.TONIGHT)
    }


}
