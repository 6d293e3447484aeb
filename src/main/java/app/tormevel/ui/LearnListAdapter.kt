/*
 * Displays learning records in a RecyclerView using one of four row layouts, picked by the
 * listType passed to setData: 0 course, 1 work, 2 video, 3 question bank. onCreateViewHolder
 * inflates the layout for that type. onBindViewHolder casts each list item to the matching bean
 * and fills the row's title, content and state texts. The state text comes from
 * buildPaperStatusText and formatAccuracy, and the question bank title from getPaperTypeName. Taps
 * on rows go to the listener, which must be set before any row is tapped.
 */
package app.tormevel.ui

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.cyleria.R
import com.evdanix.cyleria.entity.ClassLearnHWorkBean
import com.evdanix.cyleria.entity.ClassLearnTkuBean
import com.evdanix.cyleria.entity.VideoRecordingBean
import com.evdanix.qbank_transfer.SceneConstants
import com.evdanix.tool_core.helper.ApplicationHolder
import com.evdanix.videotransfer.VideoTransferHelper
import com.evdanix.videotransfer.entity.UploadBean
import app.util.DateUtils

class LearnListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each element must be the bean type that the current listType's holder casts to, or binding
     * throws ClassCastException.
     */
    var list: MutableList<Any> = arrayListOf()
    /**
     * Chooses the row layout for every row and is set only through setData.
     */
    private var listType:Int=0
    /**
     * Holds the most recently inflated row view; each onCreateViewHolder call overwrites it.
     */
    lateinit var view: View
    /**
     * Lateinit, so a row tapped before setOnItemClickListener has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: OnItemClickListener2

    /**
     * The adapter keeps the caller's list object itself, so later appendItems calls add to that
     * same list; the whole list is then redrawn.
     */
    fun setData(list: MutableList<Any>, listype:Int) {
        this.list = list
        listType = listype
        this.notifyDataSetChanged()
    }

    /**
     * Adds items at the end and notifies each new position separately. The size is read before
     * adding, so with 5 items and 3 appended, positions 5, 6 and 7 are notified. Appended items
     * must fit the current listType.
     */
    fun appendItems(items: List<Any>, type: Int) {
        val preSize = itemCount
        list.addAll(items)

        for (i in 0 until items.size) {
            notifyItemInserted(preSize + i)
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout follows listType rather than viewType, so every row uses the same holder
        // class; any listType outside 0 to 3 throws NullPointerException here.
        when (listType) {
            0 -> {
                view = LayoutInflater.from(ApplicationHolder.getApplication()).inflate(R.layout.ai_view_course_list,parent, false)
                return CourseViewHolder(view)
            }
            1 -> {
                view = LayoutInflater.from(ApplicationHolder.getApplication()).inflate(R.layout.ai_view_work_list,parent, false)
                return WorkViewHolder(view)
            }
            2 -> {
                view = LayoutInflater.from(ApplicationHolder.getApplication()).inflate(R.layout.ai_view_video_list,parent, false)
                return VideoViewHolder(view)
            }
            3 -> {
                view = LayoutInflater.from(ApplicationHolder.getApplication()).inflate(R.layout.ai_view_qbank_list,parent, false)
                return QbankViewHolder(view)
            }
            else -> {
                throw NullPointerException()
            }
        }
    }

    /**
     * Course row: the title and progress state views are looked up once, when the holder is
     * created.
     */
    class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleView: TextView = itemView.findViewById(R.id.ai_view_course_tv_title)
        private val stateView: TextView = itemView.findViewById(R.id.ai_view_course_state)

        fun getStateView():TextView{
            return stateView
        }

        fun getTitleView():TextView{
            return titleView
        }
    }

    /**
     * Work row with a title view and a state view.
     */
    class WorkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.ai_view_work_tv_title)
        private val stateView: TextView = itemView.findViewById(R.id.ai_view_work_state)

        fun getStateView():TextView{
            return stateView
        }

        fun getTitleView():TextView{
            return titleView
        }
    }

    /**
     * Video row that adds a content line between the title and the state.
     */
    class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.ai_view_video_tv_title)
        private val contentView: TextView = itemView.findViewById(R.id.ai_view_video_tv_content)
        private val stateView: TextView = itemView.findViewById(R.id.ai_view_video_state)

        fun getTitleView():TextView{
            return titleView
        }

        fun getContentView():TextView{
            return contentView
        }

        fun getStateView():TextView{
            return stateView
        }
    }

    /**
     * Question bank row: the title shows the paper type, the content shows the paper or mock name,
     * and the state shows the progress text.
     */
    class QbankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.ai_view_qbank_tv_title)
        private val contentView: TextView = itemView.findViewById(R.id.ai_view_qbank_tv_content)
        private val stateView: TextView = itemView.findViewById(R.id.ai_view_qbank_state)

        fun getTitleView():TextView{
            return titleView
        }

        fun getContentView():TextView{
            return contentView
        }

        fun getStateView():TextView{
            return stateView
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder class, which onCreateViewHolder picked from listType.
        when (holder) {
            is LearnListAdapter.CourseViewHolder -> {
                val courseDetailVideoBean = list[position] as VideoRecordingBean
                // The title joins the chapter and course names with " - ".
                holder.getTitleView().text=courseDetailVideoBean.chapterName+" - "+courseDetailVideoBean.courseName
                // The progress value is converted to Long and formatted by DateUtils.formatSeconds
                // after the prefix.
                holder.getStateView().text="观看至"+ DateUtils.formatSeconds(courseDetailVideoBean.progress.toLong())
            }
            is LearnListAdapter.WorkViewHolder -> {
                val evaluationBean = list[position] as ClassLearnHWorkBean
                holder.getTitleView().text =evaluationBean.courseName
                // Any status other than 100 shows the continue label. Status 100 shows the
                // accuracy rounded by formatAccuracy; for example, 87.5 gives "正确率88%".
                if(evaluationBean.status!=100){
                    holder.getStateView().text="继续做题"
                }else{
                    holder.getStateView().text = "正确率" + formatAccuracy(evaluationBean.accuracy) + "%"
                }
            }
            is LearnListAdapter.VideoViewHolder -> {

                val uploadBean = list[position] as UploadBean
                holder.getTitleView().text =uploadBean.title
                holder.getContentView().text=uploadBean.chapterName+"-"+uploadBean.lectureName
                // The helper combines the stored progress and the video length into a position.
                // Dividing by 1000 truncates, so 65432 becomes 65 before it is formatted.
                val progress= VideoTransferHelper.getInstance().getVideposition(uploadBean.progress,uploadBean.videoLength)
                val diff:Int=progress/1000
                holder.getStateView().text="观看至" + DateUtils.formatSeconds(diff.toLong())
            }
            is LearnListAdapter.QbankViewHolder -> {

                val stuQbankReportDetailBean = list[position] as ClassLearnTkuBean
                holder.getTitleView().text =getPaperTypeName(stuQbankReportDetailBean.paperType)
                // mockName replaces paperName only for mock contest papers whose mockName is
                // non-empty.
                if (stuQbankReportDetailBean.paperType == SceneConstants.codes.mockContest && !TextUtils.isEmpty(stuQbankReportDetailBean.mockName)){
                    holder.getContentView().text = stuQbankReportDetailBean.mockName
                } else {
                    holder.getContentView().text = stuQbankReportDetailBean.paperName
                }
                holder.getStateView().text=buildPaperStatusText(stuQbankReportDetailBean)
            }
        }
        // The position is captured at bind time and passed to the listener unchanged.
        holder.itemView.setOnClickListener{
         listener.onItemClick(position)
        }

    }

    /**
     * Callback that receives the adapter position of a tapped row.
     */
    interface OnItemClickListener2 {
        fun onItemClick(position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener2) {
        this.listener = listener
    }

    fun buildPaperStatusText(stuQBankReportDetailBean: ClassLearnTkuBean): String {
        // Practice-style types with doStatus 100 show the accuracy from correct via
        // formatAccuracy. Real exam and mock papers show userScore with a space after the label.
        // Mock contests follow the rule below. Any other doStatus, and any type not listed, gives
        // the continue label.
        if (stuQBankReportDetailBean.paperType == SceneConstants.codes.homework
                || stuQBankReportDetailBean.paperType == SceneConstants.codes.chapterPractice
                || stuQBankReportDetailBean.paperType == SceneConstants.codes.examPointPractice
                || stuQBankReportDetailBean.paperType == SceneConstants.codes.specialPractice
                || stuQBankReportDetailBean.paperType == SceneConstants.codes.brushPractice
                || stuQBankReportDetailBean.paperType == SceneConstants.codes.aiHomework) {
            return if (stuQBankReportDetailBean.doStatus == 100) {
                "正确率" + formatAccuracy(stuQBankReportDetailBean.correct) + "%"
            } else {
                "继续做题"
            }
        } else if (stuQBankReportDetailBean.paperType == SceneConstants.codes.realExamPaper
                || stuQBankReportDetailBean.paperType == SceneConstants.codes.mockPaper) {
            return if (stuQBankReportDetailBean.doStatus == 100) {
                "得分 " + stuQBankReportDetailBean.userScore + "分"
            } else {
                "继续做题"
            }
        } else if (stuQBankReportDetailBean.paperType == SceneConstants.codes.mockContest) {
            if (stuQBankReportDetailBean.doStatus == 100) {
                // For a timed paper whose score starts with "0", the decimal part is cut off; for
                // example "0.5" gives "得分0分". A score starting with "0" but lacking "." is
                // shown whole.
                return (if (stuQBankReportDetailBean.userScore.startsWith("0")) {
                    "得分" + stuQBankReportDetailBean.userScore.substringBefore(".")
                } else {
                    "得分" + stuQBankReportDetailBean.userScore
                }) + "分"
            } else {
                return "继续做题"
            }
        }
        // Reached for paper types that none of the branches above cover.
        return "继续做题"
    }


    /**
     * Unknown types return an empty title. Literal 10 shares the aiHomework label.
     */
    fun getPaperTypeName(paperType: Int): String {
        // Codes are checked in order, so if two codes shared a value, the earlier label would win.
        if (paperType == SceneConstants.codes.homework) {
            return "家庭作业"
        } else if (paperType == SceneConstants.codes.chapterPractice) {
            return "章节练习"
        } else if (paperType == SceneConstants.codes.realExamPaper) {
            return "真题试卷"
        } else if (paperType == SceneConstants.codes.mockPaper) {
            return "模拟试卷"
        } else if (paperType == SceneConstants.codes.specialPractice) {
            return "专项练习"
        } else if (paperType == SceneConstants.codes.mockContest) {
            return "模考大赛"
        } else if (paperType == SceneConstants.codes.examPointPractice) {
            return "考点练习"
        } else if (paperType == SceneConstants.codes.brushPractice) {
            return "刷一刷"
        } else if (paperType == SceneConstants.codes.aiHomework || paperType == 10) {
            return "AI家庭作业"
        }
        return ""
    }

    // Rounds a percentage half-up to a whole number, keeping non-zero values above 0 and imperfect ones below 100
    fun formatAccuracy(data: Double): String {
        // Exactly 0 and exactly 100 are returned directly. The ranges below clamp edge values; for
        // example, 0.3 gives "1", and 99.7 gives "99" rather than 100.
        if (data == 0.0) {
            return "0"
        } else if (data > 0.0 && data < 1.5) {
            return "1"
        } else if (data >= 98.5 && data < 100.0) {
            return "99"
        } else if (data == 100.0) {
            return "100"
        } else {
            // Rounds by reading the first digit after the decimal point in the Double's string
            // form. For 45.67 the digit is 6, so 45 becomes 46; for 45.3 the digit is 3, so the
            // result stays 45.
            val indexOf = data.toString().indexOf(".")
            val substring = data.toString().substring(indexOf + 1, data.toString().indexOf(".") + 2)
            val accuracy: Int = Integer.parseInt(substring)
            var doubleToInt = data.toInt()
            return if (accuracy < 5) {
                doubleToInt.toString()
            } else {
                doubleToInt++
                doubleToInt.toString()
            }
        }
    }

    /**
     * The item id is just the position, so it changes whenever items move.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
