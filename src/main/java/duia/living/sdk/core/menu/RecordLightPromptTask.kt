/*
 * Runnable that looks up the two guide prompt views in the record chat view's right panel, passes
 * them to the VOD bottom menu, then starts the menu rotating toward light. If the view builder or
 * its bottom menu is null, nothing happens.
 */
package duia.living.sdk.core.menu

import android.view.View
import com.evdanix.novicetips.PromptView
import duia.living.sdk.R
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl
import duia.living.sdk.record.play.playerkit.RecordViewBuilder
import duia.living.sdk.record.play.view.DuiaRecordChatView

internal class RecordLightPromptTask(
    private val viewBuilder: RecordViewBuilder?,
    private val mRecordChatView: DuiaRecordChatView
) : Runnable {

    /**
     * Same order as the night task: bind the prompt views first, then start rotation toward
     * light.
     */
    override fun run() {
        viewBuilder?.vodBottomMenu?.apply {
            // Both ids must resolve to PromptView instances inside rightView, or the casts throw
            // before the rotation starts.
            setNightLightProomptView(
                mRecordChatView.rightView.findViewById<View>(R.id.pv_vod_guide_tonight) as PromptView,
                mRecordChatView.rightView.findViewById<View>(R.id.pv_vod_guide_tolight) as PromptView
            )
        }
        viewBuilder?.vodBottomMenu?.startRotation(BottomMenuControl.TOLIGHT)
    }
}
