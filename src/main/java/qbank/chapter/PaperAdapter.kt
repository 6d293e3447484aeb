/*
 * Shows the papers of one chapter, each with an action button whose text and style follow the
 * paper's last attempt status. A tap on that button is throttled to the first one per second. The
 * user must be logged in, and for a VIP-only module must also be a VIP; otherwise the tap asks for
 * login or opens a dialog instead of starting the paper. A tap that passes both checks launches
 * the practice screen with the paper id, the last attempt status and the last user paper id.
 * ChapterAdapter builds instances of this adapter and attaches them to its expanded row.
 */
package qbank.chapter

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
import com.evdanix.qbank.bean.chapter.TestChapterEntity
import com.evdanix.qbank.view.CommonDialog
import app.player2.QbankActionSender
import app.player2.VipRefreshDialog
import session.UserSession
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class PaperAdapter(
    val data: ArrayList<TestChapterEntity.PaperVoBean?>,
    val modelVipState: Boolean,
    val fragmentManager: FragmentManager?
) : RecyclerView.Adapter<PaperAdapter.PaperViewHolder>() {
    /**
     * Set from the parent in onCreateViewHolder and used by both the button styling and the tap
     * handler.
     */
    private lateinit var context: Context

    override fun onBindViewHolder(holder: PaperViewHolder, position: Int) {
        holder.titleView.text = data[position]?.name
        holder.numberView.text = data[position]?.doCountString
        // difficulty and lastDoStatus are read with !!, so every entry in data must be non-null.
        holder.difficultyView.text = data[position]!!.difficulty.toString()

        //根据做题状态设置显示样式
        when (data[position]!!.lastDoStatus) {
            -1 -> {
                // Status -1 shows "start test", 0 and 2 show "continue practice", and 100 shows
                // "view report". Any other status leaves the text and style the recycled holder
                // had before.
                holder.intoView.text = "开始测试"
                holder.intoView.setTextColor(context.resources.getColor(R.color.qbank_c_ffffff))
                holder.intoView.background = context.resources.getDrawable(R.drawable.nqbank_bzt_btn_bg1)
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
        // Only the last paper hides its connector lines; with 4 papers, position 3 gets INVISIBLE.
        val visibility = if (position == data.size - 1) View.INVISIBLE else View.VISIBLE
        holder.centerLine.visibility = visibility
        holder.bottomLine.visibility = visibility

        //设置事件
        RxView.clicks(holder.intoView)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(Consumer<Any> {
                // A user who is not logged in gets only the login request, with no dialog and no
                // launch.
                if (UserSession.isLogin()) {
                    // The paper is blocked only when the module is VIP-only and the user is not a
                    // VIP.
                    if (modelVipState && !UserInfoHelper.isVip) {
                        val spUtils = SPUtils.getInstance("qbank-setting")
                        val haveShop = spUtils.getBoolean("sp_qbank_have_integral_shop", false)
                        // The points exchange dialog needs both the stored shop flag, which
                        // defaults to false, and a FragmentManager; if either is missing, the
                        // consult dialog is shown instead.
                        if (haveShop && fragmentManager != null) {
                            //显示积分兑换
                            VipRefreshDialog.showIntegralExchangeDialog(context, fragmentManager)
                        } else {
                            // Opens a prompt that cannot be dismissed by cancelling. Its button
                            // sends a consult request when QbankConfig reports a login, and
                            // otherwise shows a toast saying consulting is not available.
                            CommonDialog(context)
                                .setContent("本项目只有VIP成员可以学习哈!")
                                .setStyle(1)
                                .setButtonText("点击咨询")
                                .setIcon(R.drawable.nqbank_dialog_common_consult)
                                .setCloseVisible(true)
                                .cancelable(false)
                                .setConfirmListener(object : CommonDialog.ConfirmListener {
                                    override fun onClick() {
                                        if (QbankConfig.isLoggedIn) {
                                            QbankActionSender.sendConsult("c_guide_vip")
                                        } else {
                                            Toast.makeText(context, "暂未开通咨询功能", Toast.LENGTH_LONG).show()
                                        }
                                    }
                                }).show()

                        }
                        // Returns here so a blocked user never reaches the launch below. Users who
                        // pass the checks go on to launch the paper, and a missing
                        // lastDoUserPaperId is sent as an empty string.
                        return@Consumer
                    }
                    //进入做试题界面
                    QbankIntentBuilder(context, 2, data[position]!!.lastDoStatus)
                        .setPaperId(data[position]!!.id.toString())
                        .setUserPaperId(data[position]!!.lastDoUserPaperId ?: "")
                        .launch()
                } else {
                    // Sends a login request tagged with this entry point instead of opening the
                    // paper.
                    QbankActionSender.sendLogin("r_ztmkzczj_tikuregister")
                }
            })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaperViewHolder {
        context = parent.context
        return PaperViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.nqbank_item_chapter_two, parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    class PaperViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.qbank_item_chapter_item_two_tv)
        val topLine: View = itemView.findViewById(R.id.qbank_item_chapter_item_two_top_line)
        val centerLine: View = itemView.findViewById(R.id.qbank_item_chapter_item_two_center_line)
        val bottomLine: View = itemView.findViewById(R.id.qbank_item_chapter_item_two_bottom_line)
        val intoView: TextView = itemView.findViewById(R.id.qbank_chapter_item_into_tv)
        val difficultyView: TextView = itemView.findViewById(R.id.qbank_item_chapter_item_two_difficulty)
        val numberView: TextView = itemView.findViewById(R.id.qbank_item_chapter_item_two_number)
        private val rootView: View = itemView
    }
}
