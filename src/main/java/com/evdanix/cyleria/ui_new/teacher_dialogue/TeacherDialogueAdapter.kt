/*
 * Binds a list of teacher-led class sessions to rows of a RecyclerView and routes row taps either
 * to the supplied item listener or straight to live or replay playback. onCreateViewHolder
 * inflates one layout for every row, and the holder caches its child views once. onBindViewHolder
 * then fills each cached view from the session at that position. It decides from the session's
 * states value whether a tap reserves the class, enters the live room or plays the recording. The
 * caller owns dataArrayList and must notify the adapter after changing it.
 */
package com.evdanix.cyleria.ui_new.teacher_dialogue

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.cyleria.R
import com.evdanix.cyleria.hepler.TormeVelHelper
import com.evdanix.cyleria.ui.mycertificate.bean.OnItemClickListener
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper
import com.evdanix.module_frame.cyleria.TeacherDialogueBean
import com.evdanix.tool_core.base.ClickListener
import com.evdanix.tool_core.helper.BindingClickHelper
import com.evdanix.tool_core.helper.FrescoImageHelper
import com.evdanix.tool_core.helper.ToastUtils
import com.facebook.drawee.view.SimpleDraweeView
import app.util.CommonUtils2
import app.util.DateUtils
import app.util.UrlUtils
import util.ViewUtils
import java.io.File

class TeacherDialogueAdapter(private val context: Context,
                             val skuId: Int,
                             var dataArrayList: ArrayList<TeacherDialogueBean>,
                             private val listener: OnItemClickListener<TeacherDialogueBean>) : RecyclerView.Adapter<TeacherDialogueAdapter.TeacherDialogueViewHolder>() {

    /**
     * Every row reports the same view type, so all rows share the one layout inflated in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return 8
    }

    /**
     * Rows are recycled, so every branch that hides a view has a matching branch that shows it
     * again; otherwise a reused row would keep the previous session's visibility.
     */
    override fun onBindViewHolder(holder: TeacherDialogueViewHolder, position: Int) {
        val teacherDialogueBean = dataArrayList[position]
        //红包
        if (teacherDialogueBean.redpackNotice == 1) {
            holder.redEnvelopeView.visibility = View.VISIBLE
            BindingClickHelper.bindClick(holder.redEnvelopeView, object : ClickListener {
                override fun onClick(view: View) {
                    // The red-envelope, courseware and reservation taps all call the same listener
                    // and differ only in the third argument: 86, 82 or 83.
                    listener.OnItemClick(0, teacherDialogueBean, 86)
                }
            })
        } else {
            holder.redEnvelopeView.visibility = View.GONE
        }
        //教师头像
        ViewUtils.loadImageWithSize(context, holder.teacherImage, Uri.parse(UrlUtils.buildEncodedUrl(teacherDialogueBean.smallImg)),
                holder.teacherImage.layoutParams.width, holder.teacherImage.layoutParams.height,
                context.resources.getDrawable(R.drawable.ai_v489_def_teacher_dialogue_face),
                context.resources.getDrawable(R.drawable.ai_v489_def_teacher_dialogue_face), false, 0, 0, 0)
        //课程名称
        holder.courseNameText.text = teacherDialogueBean.name
        //时间
        val timePx = if (DateUtils.isCurrentYear(teacherDialogueBean.classDate)) "MM.dd" else "yyyy.MM.dd"
        // The year is dropped for dates in the current year. A session this year starting at 19:00
        // and ending at 20:30 reads like 03.15 19:00-20:30; a session from another year also shows
        // its year first.
        holder.timeText.text = DateUtils.formatDate(teacherDialogueBean.classDate, timePx) + " " + teacherDialogueBean.classStartTime + "-" + teacherDialogueBean.classEndTime
        //人数
        holder.subNumText.text = "" + teacherDialogueBean.subscribCount + "预约"
        //课件
        if (!CommonUtils2.isValidString(teacherDialogueBean.pptUrl)) holder.courseWareView.visibility = View.GONE else {
            if (!teacherDialogueBean.pptUrl.endsWith(".pdf")) holder.courseWareView.visibility = View.GONE else {
                holder.courseWareView.visibility = View.VISIBLE
                // A statePdf of 1 swaps the arrow image for a different resource, loaded through
                // loadResourceImage instead of loadImage.
                if (teacherDialogueBean.statePdf != 1) {
                    FrescoImageHelper.loadImage(holder.courseWareImage, R.drawable.ai_v468_item_lesson_arror)
                } else {
                    FrescoImageHelper.loadResourceImage(holder.courseWareImage, R.drawable.ai_v468_item_kejian_downing)
                }
                BindingClickHelper.bindClick(holder.courseWareView, object : ClickListener {
                    override fun onClick(view: View) {
                        listener.OnItemClick(0, teacherDialogueBean, 82)
                    }
                })
            }
        }
        //去直播，回放逻辑

        if (teacherDialogueBean.states == 0) {//预约
            holder.courseTypeIcon.setImageResource(R.drawable.ai_v542_ic_td_live)
            if (teacherDialogueBean.subscribeStatus == 1) FrescoImageHelper.loadImage(holder.stateImage, R.drawable.ai_v542_ic_td_subed) else FrescoImageHelper.loadImage(holder.stateImage, R.drawable.ai_v542_ic_td_sub)
            BindingClickHelper.bindClick(holder.contentView, object : ClickListener {
                override fun onClick(view: View) {
                    listener.OnItemClick(0, teacherDialogueBean, 83)
                }
            })

        } else if (teacherDialogueBean.states == 1) {//直播中
            holder.courseTypeIcon.setImageResource(R.drawable.ai_v542_ic_td_live)
            FrescoImageHelper.loadResourceImage(holder.stateImage, R.drawable.ai_v542_gif_living)
            BindingClickHelper.bindClick(holder.contentView, object : ClickListener {
                override fun onClick(view: View) {
                    // In Kotlin && binds tighter than ||, so the check reads as (type 1 with a
                    // ccRoomId) or (type 2 with a genseeId). Any other type, or a missing id, ends
                    // in the failure toast.
                    if (teacherDialogueBean.type == 1 && CommonUtils2.isValidString(teacherDialogueBean.ccRoomId) ||
                            teacherDialogueBean.type == 2 && CommonUtils2.isValidString(teacherDialogueBean.genseeId)) {

                        // The statistics call runs before playback starts and is tagged "3" here
                        // and "4" for replays.
                        TormeVelHelper.MockExamTongJi(teacherDialogueBean.id.toString(),
                                "3")
                        // Along with the session fields, the call passes the literal values 1 and
                        // true, the session's redpackNotice and the adapter's skuId.
                        TormeVelFrameHelper.playMockLiving(teacherDialogueBean.classStartTime, teacherDialogueBean.classEndTime,
                                teacherDialogueBean.classId, teacherDialogueBean.id.toLong(), teacherDialogueBean.type,
                                teacherDialogueBean.ccRoomId, teacherDialogueBean.playPass, teacherDialogueBean.genseeId,
                                teacherDialogueBean.name, teacherDialogueBean.authorityUserId,
                                teacherDialogueBean.teacherName, teacherDialogueBean.liveRoomSignature, 1, true, teacherDialogueBean.redpackNotice,
                                skuId)
                    } else {
                        ToastUtils.showShortFormatted("打开直播失败！")
                    }
                }
            })
        } else if (teacherDialogueBean.states == 2) {//已回放
            holder.courseTypeIcon.setImageResource(R.drawable.ai_v542_ic_td_record)
            FrescoImageHelper.loadImage(holder.stateImage, R.drawable.ai_v542_ic_td_replay)
            BindingClickHelper.bindClick(holder.contentView, object : ClickListener {
                override fun onClick(view: View) {
                    //回放播放
                    val filePath = if (teacherDialogueBean.type == 1) teacherDialogueBean.filePath
                    else if (teacherDialogueBean.type == 2) {
                        if (CommonUtils2.isValidString(teacherDialogueBean.filePath)) {
                            if(!teacherDialogueBean.filePath.contains("record.xml")) teacherDialogueBean.filePath + File.separator + "record.xml"
                            else teacherDialogueBean.filePath
                        } else ""
                    } else ""
                    // Unlike the live branch, the replay starts without first checking the room
                    // ids.
                    TormeVelHelper.MockExamTongJi(teacherDialogueBean.id.toString(),
                            "4")
                    TormeVelFrameHelper.playMockRecord(teacherDialogueBean.classStartTime, teacherDialogueBean.classEndTime, teacherDialogueBean.classId
                            , teacherDialogueBean.id.toLong(), teacherDialogueBean.type, teacherDialogueBean.ccRoomId,
                            teacherDialogueBean.videoId, teacherDialogueBean.ccLiveId, teacherDialogueBean.playPass,
                            teacherDialogueBean.genseeId, teacherDialogueBean.name, teacherDialogueBean.authorityUserId,
                            teacherDialogueBean.teacherName, teacherDialogueBean.liveRoomSignature,
                        true, skuId, teacherDialogueBean.downState == 12||teacherDialogueBean.downState == 400, filePath)
                }
            })
        }
    }

    override fun getItemCount() = dataArrayList.size

    /**
     * Item ids equal positions, so an item's id changes whenever items before it are inserted or
     * removed.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeacherDialogueViewHolder {
        // The parent supplies the layout params, and attachToRoot is false because the
        // RecyclerView attaches the row itself.
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.ai_item_teacher_dialogue_list, parent, false)
        return TeacherDialogueViewHolder(itemView, viewType)
    }

    /**
     * Looks up every child view once per inflated row, so binding a recycled row does no further
     * findViewById calls.
     */
    class TeacherDialogueViewHolder(view: View, private val viewType: Int) : RecyclerView.ViewHolder(view) {
        //教师头像
        val teacherImage: SimpleDraweeView = itemView.findViewById(R.id.dv_td_teacher)

        //直播状态icon
        val courseTypeIcon: ImageView = itemView.findViewById(R.id.iv_td_course_type)

        //时间
        val timeText: TextView = itemView.findViewById(R.id.tv_td_time)

        //课程名称
        val courseNameText: TextView = itemView.findViewById(R.id.tv_td_course_name)

        //预约人数
        val subNumText: TextView = itemView.findViewById(R.id.tv_td_sub_num)

        //课件view
        val courseWareView: View = itemView.findViewById(R.id.v_td_course_ware)

        //课件
        val courseWareImage: SimpleDraweeView = itemView.findViewById(R.id.sdv_td_course_ware)

        //进入视频直播图片
        //预约状态 存在不同
        val stateImage: SimpleDraweeView = itemView.findViewById(R.id.iv_td_state)

        //进入视频直播view
        val contentView: View = itemView.findViewById(R.id.v_td_content)
        /**
         * Shown only when the session's redpackNotice is 1; its tap reports the session with code
         * 86.
         */
        val redEnvelopeView: View = itemView.findViewById(R.id.iv_td_red_envelope)
    }
}
