/*
 * Binds a list of SpecialListEntity rows into RecyclerView items. Each item shows a name, an
 * accuracy percentage, a count and an action button. onCreateViewHolder stores the parent's
 * Context in the lateinit field, and onBindViewHolder reads that field, so binding depends on a
 * holder having been created first. The accuracy colour comes from comparing lastAccuracy with
 * standardNum, and the button's label and look follow lastDoStatus. A throttled click on the
 * button checks login state, modelVipState and the user's VIP flag, then either launches practice,
 * shows a VIP dialog or sends a login action.
 */
package qbank.special

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.QbankIntentBuilder
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.bean.special.SpecialListEntity
import com.evdanix.qbank.view.CommonDialog
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import session.UserSession
import app.player2.QbankActionSender
import app.player2.ScoreStars
import app.player2.VipRefreshDialog
import java.util.concurrent.TimeUnit

/**
 * standardNum is the accuracy threshold used for colouring. When fragmentManager is null, the
 * integral exchange dialog is never offered and the CommonDialog path is taken instead.
 */
class SpecialSubListAdapter constructor(
    val data: ArrayList<SpecialListEntity>,
    private val standardNum: Int,
    val modelVipState: Boolean,
    val fragmentManager: FragmentManager?
):
    RecyclerView.Adapter<SpecialSubListAdapter.SpecialViewHolder>() {

    /**
     * Assigned in onCreateViewHolder. Reading it before any holder exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: SpecialViewHolder, position: Int) {
        holder.titleView.text = data.get(position)?.name
        holder.accuracyView.text = ScoreStars.ScoreStarsHelper.formatScore(data.get(position).lastAccuracy) + "%"
        holder.difficultyView.text = data.get(position).doCount.toString()

        // Exactly one branch applies, because the last one covers every remaining value. With
        // standardNum 60, accuracy 0 or below gives the grey colour, 45 gives the red one and 75
        // gives the main colour.
        if (data.get(position).lastAccuracy <= 0) {
            holder.accuracyView.setTextColor(context.resources.getColor(R.color.qbank_c_6c6f76))
        } else if ((data.get(position).lastAccuracy < standardNum)) {
            holder.accuracyView.setTextColor(context.resources.getColor(R.color.qbank_c_f5444b))
        } else if ((data.get(position).lastAccuracy >= standardNum)) {
            holder.accuracyView.setTextColor(context.resources.getColor(R.color.qbank_color_main))
        }
        // Status -1 also resets the accuracy colour to grey, overriding the choice above. Statuses
        // 0 and 2 share one style. Any other value leaves the label and background the recycled
        // view already had.
        when (data.get(position).lastDoStatus) {
            -1 -> {
                holder.intoView.text = "随机练习"
                holder.intoView.setTextColor(context.resources.getColor(R.color.qbank_c_ffffff))
                holder.intoView.background = context.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg1)
                holder.accuracyView.setTextColor(context.resources.getColor(R.color.qbank_c_6c6f76))
            }
            0, 2 -> {
                holder.intoView.text = "继续练习"
                holder.intoView.setTextColor(context.resources.getColor(R.color.qbank_color_main))
                holder.intoView.background = context.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg2)
            }
            100 -> {
                holder.intoView.text = "查看报告"
                holder.intoView.setTextColor(context.resources.getColor(R.color.qbank_color_vice))
                holder.intoView.background = context.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg3)
            }
        }

        // The else branch is needed because holders are recycled. Without it, a holder first bound
        // as the last row would keep its lines hidden when reused for another row.
        if (position == data.size - 1) {
            holder.centerLine.visibility = View.INVISIBLE
            holder.bottomLine.visibility = View.INVISIBLE
        } else {
            holder.centerLine.visibility = View.VISIBLE
            holder.bottomLine.visibility = View.VISIBLE
        }
        holder.intoView.let {
            // throttleFirst lets only the first click in each one-second window through, so a
            // double tap cannot launch twice.
            RxView.clicks(it)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(Consumer<Any> {
                    if (UserSession.isLogin()) {
                        if (modelVipState) {
                            if (UserInfoHelper.instance.isVip()) {
                                // lastDoStatus is forwarded to the builder. A null
                                // lastDoUserPaperId is sent as an empty string rather than null.
                                QbankIntentBuilder(context, 8, data[position].lastDoStatus)
                                    .setPaperId(data[position].id.toString())
                                    .setUserPaperId(data[position].lastDoUserPaperId ?: "")
                                    .launch()
                            } else {
                                // The flag is read from the "qbank-setting" SPUtils store and
                                // defaults to false. Both the flag and a non-null fragmentManager
                                // are required for the exchange dialog.
                                if (SPUtils.getInstance("qbank-setting").getBoolean("sp_qbank_have_integral_shop", false) && fragmentManager != null) {
                                    VipRefreshDialog.showIntegralExchangeDialog(context, fragmentManager)
                                }else {
                                    CommonDialog(context)
                                        .setContent("本项目只有VIP成员可以学习哈!")
                                        .setStyle(1)
                                        .setButtonText("点击咨询")
                                        .setIcon(R.drawable.nqbank_dialog_common_consult)
                                        .setCloseVisible(true)
                                        .cancelable(false)
                                        .setConfirmListener(object : CommonDialog.ConfirmListener {
                                            override fun onClick() {
                                                // This check uses QbankConfig, not UserSession. The
                                                // consult action is sent only when QbankConfig
                                                // reports a login; otherwise a long toast is shown.
                                                if (QbankConfig.instance.isLoggedIn()) {
                                                    QbankActionSender.sendConsult("c_guide_vip")
                                                } else {
                                                    Toast.makeText(context, "暂未开通咨询功能", Toast.LENGTH_LONG)
                                                        .show()
                                                }
                                            }
                                        })
                                        .show()
                                }
                            }
                        } else {
                            // When the model is not VIP-gated, any logged-in user launches
                            // directly with the same arguments as the VIP path.
                            QbankIntentBuilder(context, 8, data[position].lastDoStatus)
                                .setPaperId(data[position].id.toString())
                                .setUserPaperId(data[position].lastDoUserPaperId ?: "")
                                .launch()
                        }
                    } else {
                        // A logged-out user only triggers a login action tagged with this source
                        // string, and no practice screen opens.
                        QbankActionSender.sendLogin("r_ztmkzczx_tikuregister")
                    }
                })
        }
    }

    /**
     * Refreshes the shared context on every call. Inflating with attachToRoot false leaves
     * attaching the view to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecialViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_special_two, parent, false)
        return SpecialViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Looks up all item views once per holder so that binding does not repeat findViewById.
     */
    class SpecialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.qbank_item_special_item_two_tv)
        private val topLine: View = itemView.findViewById(R.id.qbank_item_special_item_two_top_line)
        val centerLine: View = itemView.findViewById(R.id.qbank_item_special_item_two_center_line)
        val bottomLine: View = itemView.findViewById(R.id.qbank_item_special_item_two_bottom_line)
        val intoView: TextView = itemView.findViewById(R.id.qbank_special_item_into_tv)
        val difficultyView: TextView = itemView.findViewById(R.id.qbank_item_special_item_two_difficulty)
        val accuracyView: TextView = itemView.findViewById(R.id.qbank_item_special_item_two_accuracy)
        private val rootView = itemView
    }
}
