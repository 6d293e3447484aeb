/*
 * Turns a mixed list of section titles, open-class entries and enrollment-course entries into
 * RecyclerView rows. A flash-sale row is fixed at position 0 and an end row sits at the last
 * position. getItemViewType picks one of five numeric codes from the position and the runtime type
 * of the list element, onCreateViewHolder inflates the matching layout, and CourseViewHolder looks
 * up only the views that layout carries. onBindViewHolder then reads dataList at the same
 * position, fills those views and routes each tap it binds to the single onItemClickListener with
 * the position, a payload and an action code. Replacing the list goes through setDataList, after
 * which the caller has to refresh the adapter itself.
 */
package app.courselist

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils2
import app.util.DateUtils
import app.util.UrlUtils
import com.android.duia.flash.ui.FlashSaleView
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.bean.BaobanEntity
import com.evdanix.qbankapp.appqbank.bean.CourseItemTitleBean
import com.evdanix.tool_core.entity.OpenClassesEntity
import com.evdanix.tool_core.helper.BindingClickHelper
import com.evdanix.tool_core.helper.FrescoImageHelper
import com.facebook.drawee.view.SimpleDraweeView
import com.tencent.mars.xlog.Log
import util.ViewUtils

class CourseListAdapter constructor(private var context: Context?, @Volatile
private var dataList: MutableList<Any>?, private var onItemClickListener: (Int, Any, Int) -> Unit)
    : RecyclerView.Adapter<CourseListAdapter.CourseViewHolder>() {


    /**
     * Counts above 9999 are shown in units of ten thousand with one truncated decimal. 12345 gives
     * 12345 / 10000 = 1 and 2345 / 1000 = 2, so "1.2万". 20000 is an exact multiple and gives "2万".
     * 20500 gives "2.0万", because only the exact-multiple case drops the decimal. Counts up to
     * 9999, including zero and negatives, are printed unchanged.
     */
    private fun formatCount(num: Int): String {
        return if (num > 9999) {
            if (num % 10000 != 0) {
                "${num / 10000}.${(num % 10000) / 1000}万"
            } else {
                "${num / 10000}万"
            }
        } else {
            "${num}"
        }
    }


    /**
     * The year is left out of the pattern only when DateUtils reports the timestamp as falling in
     * the current year, so a start date in another year always carries its year prefix.
     */
    private fun formatDate(millisecond: Long): String {
        return DateUtils.format(millisecond, if (DateUtils.isThisYear(millisecond)) "M月d日" else "yyyy年M月d日")
    }


    companion object {


    }

    @SuppressLint("SetTextI18n", "PrivateResource")
    override fun onBindViewHolder(holder: CourseViewHolder, i: Int) {
        // holder.viewType is the code the holder was created with, so each branch touches only the
        // lateinit views that CourseViewHolder assigned for that code. The end row, 10103, has
        // nothing to bind and falls through to else.
        when (holder.viewType) {

            // getItemViewType gives 10100 to every element that is neither an OpenClassesEntity
            // nor a BaobanEntity, so such elements must be CourseItemTitleBean or this cast throws
            // ClassCastException.
            10100 -> {//标题
                val data = dataList?.get(i) as CourseItemTitleBean
                holder.apply {
                    tv_home_title.text = data.title
                    // The tip text and its arrow are shown or hidden together. Both branches set
                    // visibility explicitly because a recycled holder may still carry the previous
                    // row's state.
                    if (CommonUtils2.isValidString(data.rightTip)) {
                        tv_title_right.visibility = View.VISIBLE
                        iv_title_right.visibility = View.VISIBLE
                        tv_title_right.text = data.rightTip
                    } else {
                        tv_title_right.visibility = View.GONE
                        iv_title_right.visibility = View.GONE
                    }
                }

                // The payload here is data.type rather than the bean itself.
                BindingClickHelper.bindClick(holder.v_title_right_click) {
                    onItemClickListener.invoke(i, data.type, 10100)
                }
            }
            // Open-class row: the red-envelope marker follows redpackNotice == 1, and the two
            // status images follow states.
            10101 -> {//公开课
                val data = dataList?.get(i) as OpenClassesEntity
                holder.apply {
                    tv_course_name.text=data.title
                    tv_course_time.text=data.startTime
                    tv_open_sub_num.text="${data.subscribeNum}预约"
                    if (data.redpackNotice==1){
                        //显示红包
                        iv_red_envelope.visibility=View.VISIBLE
                    }else{
                        //隐藏红包
                        iv_red_envelope.visibility=View.GONE
                    }
                    // states 0, 1 and 2 select the not-started, live and replay images. Any other
                    // states value sets neither image, so both views keep whatever a recycled
                    // holder last showed.
                    when(data.states){//0未开课 1已开课 2回顾
                        // Before the class starts, the status image shows the subscribed drawable
                        // only when state is 1, and the type icon uses the same live drawable as
                        // states 1.
                        0->{//未开课
                           //0未预约 1已预约
                            iv_open_course_state.setActualImageResource(if(data.state==1) R.drawable.oci_v489_ic_home_open_sub else R.drawable.oci_v489_ic_home_open_unsub)
                            iv_course_type.setImageResource(R.drawable.oci_v489_ic_course_living)
                        }
                        1->{//已开课
                            FrescoImageHelper.loadResourceImage(iv_open_course_state,R.drawable.oci_v489_ic_home_open_class_living)
                            iv_course_type.setImageResource(R.drawable.oci_v489_ic_course_living)
                        }
                        2->{//回顾
                            iv_open_course_state.setActualImageResource(R.drawable.oci_v489_ic_home_open_replay)
                            iv_course_type.setImageResource(R.drawable.oci_v489_ic_course_replay)
                        }
                    }
                    //加载讲师头像
                    val mImgW = dv_open_teacher.layoutParams.width
                    // These are pixel sizes only when the layout gives dv_open_teacher fixed
                    // dimensions. MATCH_PARENT and WRAP_CONTENT come through as negative
                    // constants.
                    val mImgH = dv_open_teacher.layoutParams.height
                    ViewUtils.loadImageWithSize(
                            context,
                            dv_open_teacher,
                            Uri.parse(UrlUtils.buildEncodedUrl(data.teacherOriImg)),
                            mImgW,
                            mImgH,
                            context?.resources?.getDrawable(R.drawable.aqbank_def_open_course),
                            context?.resources?.getDrawable(R.drawable.aqbank_def_open_course), false, 0, 0, 0)
                }



                // Both taps pass the whole entity, so handlers tell the refresh button (101011)
                // from the status image (10101) only by the code.
                BindingClickHelper.bindClick(holder.iv_open_course_replace){
                    onItemClickListener.invoke(i, data, 101011)
                }
                BindingClickHelper.bindClick(holder.iv_open_course_state){
                    onItemClickListener.invoke(i, data, 10101)
                }

            }
            10102 -> {//报班
                // Enrollment row: count becomes the displayed price text, and its final value also
                // drives the activity labels further down.
                val data = dataList?.get(i) as BaobanEntity

                holder.apply {
                    tv_baoban_name.text =data.name;
                    var count ="";
                    // For a charged course, costPrice is used unless it equals the sentinel -1.0f,
                    // in which case realPrice is used. Any other charge value yields "0". For
                    // example, a costPrice of 199.0f gives "199.0".
                    if (data.charge == 1) {

                        count = if (data.costPrice != -1.0f) {
                            data.costPrice.toString() + ""
                        } else {
                            data.realPrice.toString() + ""
                        }
                    } else {
                        count = "0";
                    }
                    // The float text is split at the dot, and a fractional part that parses to
                    // zero is dropped. "199.0" becomes "199", "199.5" stays, and a charged price
                    // of 0.0 becomes "0", which the activity checks below treat the same as a free
                    // course. If the part after the dot is not a plain integer, Integer.valueOf
                    // throws, the exception is logged and count keeps its unstripped text.
                    try {
                        val strings = count.split(".")
                        if (strings.size == 2 && CommonUtils2.isValidString(strings[1])) {
                            val i1 = Integer.valueOf(strings[1])
                            if (i1 == 0) {
                                count = strings[0];
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("LG", "报班money的金额转换异常");
                    }
                    // The tip is restored to visible on every bind because the activity branches
                    // below may have hidden it for the row this holder showed before.
                    tv_baoban_money_tip.visibility = View.VISIBLE;
                    tv_baoban_money.text = count;
                    // For example, 15000 buyers gives "已有1.5万人购买" through formatCount.
                    tv_baoban_people.text = "已有" + formatCount(data.respStuNum) + "人购买";
                    if (data.courseType == 1) {
                        iv_baoban_type.setImageResource(R.drawable.aqbank_ic_course_baoban_free)
                    } else {
                        iv_baoban_type.setImageResource(R.drawable.aqbank_ic_course_baoban_sys)
                    }
                    // The start notice joins enrollNum with classStart formatted by formatDate.
                    tv_baoban_statue.text = "第" + data.enrollNum + "期即将开课，" + formatDate(data.classStart);
                    // All three teacher slots are hidden first so that a recycled holder never
                    // shows teachers from a previous row. The size check below re-shows only the
                    // slots it fills.
                    tv_baoben_teacher_name_first.visibility = View.GONE
                    tv_baoben_teacher_name_second.visibility = View.GONE
                    tv_baoben_teacher_name_three.visibility = View.GONE
                    iv_baoben_teacher_pic_first.visibility = View.GONE
                    iv_baoben_teacher_pic_second.visibility = View.GONE
                    iv_baoben_teacher_pic_three.visibility = View.GONE

                    //老师头像
                    if (CommonUtils2.isListNotEmpty(data.teacherList)){
                        // One teacher fills the first slot, two fill the first two, and three or
                        // more fill all three, so teachers past the third are not shown. A null or
                        // empty teacherList leaves every slot hidden.
                        val size: Int = data.teacherList.size
                        if (size == 1) {
                            tv_baoben_teacher_name_first.visibility = View.VISIBLE
                            iv_baoben_teacher_pic_first.visibility = View.VISIBLE
                            tv_baoben_teacher_name_first.text = data.teacherList.get(0).nickName;
                            ViewUtils.loadImageWithSize(
                                    context,
                                    iv_baoben_teacher_pic_first,
                                    Uri.parse(UrlUtils.buildEncodedUrl(data.teacherList.get(0).smallImg)),
                                    iv_baoben_teacher_pic_first.layoutParams.width,
                                    iv_baoben_teacher_pic_first.layoutParams.height,
                                    context?.resources?.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                                    context?.resources?.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                                    true, 0, 0, 0);
                        }else if (size == 2) {
                            tv_baoben_teacher_name_first.visibility = View.VISIBLE
                            iv_baoben_teacher_pic_first.visibility = View.VISIBLE
                            tv_baoben_teacher_name_first.text = (data.teacherList.get(0).nickName);
                            ViewUtils.loadImageWithSize(
                                    context,
                                    iv_baoben_teacher_pic_first,
                                    Uri.parse(UrlUtils.buildEncodedUrl(data.teacherList.get(0).smallImg)),
                                    iv_baoben_teacher_pic_first.layoutParams.width,
                                    iv_baoben_teacher_pic_first.layoutParams.height,
                                    context?.resources?.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                                    context?.resources?.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                                    true, 0, 0, 0);

                            tv_baoben_teacher_name_second.visibility = View.VISIBLE
                            iv_baoben_teacher_pic_second.visibility = View.VISIBLE
                            tv_baoben_teacher_name_second.text = (data.teacherList.get(1).nickName);
                            ViewUtils.loadImageWithSize(
                                    context,
                                    iv_baoben_teacher_pic_second,
                                    Uri.parse(UrlUtils.buildEncodedUrl(data.teacherList.get(1).smallImg)),
                                    iv_baoben_teacher_pic_second.layoutParams.width,
                                    iv_baoben_teacher_pic_second.layoutParams.height,
                                    context?.resources?.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                                    context?.resources?.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                                    true, 0, 0, 0);
                        } else {
                            tv_baoben_teacher_name_first.visibility = View.VISIBLE
                            iv_baoben_teacher_pic_first.visibility = View.VISIBLE
                            tv_baoben_teacher_name_first.text = (data.teacherList.get(0).nickName);
                            ViewUtils.loadImageWithSize(
                                    context,
                                    iv_baoben_teacher_pic_first,
                                    Uri.parse(UrlUtils.buildEncodedUrl(data.teacherList.get(0).smallImg)),
                                    iv_baoben_teacher_pic_first.layoutParams.width,
                                    iv_baoben_teacher_pic_first.layoutParams.height,
                                    context?.resources?.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                                    context?.resources?.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                                    true, 0, 0, 0);

                            tv_baoben_teacher_name_second.visibility = View.VISIBLE
                            iv_baoben_teacher_pic_second.visibility = View.VISIBLE
                            tv_baoben_teacher_name_second.text = (data.teacherList.get(1).nickName);
                            ViewUtils.loadImageWithSize(
                                    context,
                                    iv_baoben_teacher_pic_second,
                                    Uri.parse(UrlUtils.buildEncodedUrl(data.teacherList.get(1).smallImg)),
                                    iv_baoben_teacher_pic_second.layoutParams.width,
                                    iv_baoben_teacher_pic_second.layoutParams.height,
                                    context?.resources?.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                                    context?.resources?.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                                    true, 0, 0, 0);

                            tv_baoben_teacher_name_three.visibility = View.VISIBLE
                            iv_baoben_teacher_pic_three.visibility = View.VISIBLE
                            tv_baoben_teacher_name_three.text = (data.teacherList.get(2).nickName);
                            ViewUtils.loadImageWithSize(
                                    context,
                                    iv_baoben_teacher_pic_three,
                                    Uri.parse(UrlUtils.buildEncodedUrl(data.teacherList.get(2).smallImg)),
                                    iv_baoben_teacher_pic_three.layoutParams.width,
                                    iv_baoben_teacher_pic_three.layoutParams.height,
                                    context?.resources?.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                                    context?.resources?.getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def),
                                    true, 0, 0, 0);
                        }
                    }



                    //活动-领取优惠券/拼团
                    if ("0" != count && data.zeroBuy == 1 && data.voucherAble == 1) {
                        // This block runs only for a non-zero price with zeroBuy and voucherAble
                        // both 1. activityType 4 and 8 get their own labels, and any other type
                        // gets the points-exchange label. The label replaces the price text and
                        // the price tip is hidden.
                        if (data.activityType == 4) {//分享购
                            tv_baoban_money.text = "分享购"
                        } else if (data.activityType == 8) {//拼团
                            tv_baoban_money.text = "拼团"
                        } else {
                            tv_baoban_money.text = "积分兑换"
                        }
                        tv_baoban_money_tip.visibility = View.GONE;
                    }
                    //分享免费领取
                    if (data.activityType == 4 && "0" == count) {
                        // This cannot overlap the block above, because that one needs count !=
                        // "0". A free or zero-price course with activityType 4 shows the
                        // free-by-sharing label instead of "0".
                        tv_baoban_money.text = "分享免费领"
                        tv_baoban_money_tip.visibility = View.GONE;
                    }

                }

                // The whole row is the tap target, and the tap passes the entity with code 10102.
                BindingClickHelper.bindClick( holder.clt_baoban_item_root) {
                    onItemClickListener.invoke(i, data, 10102)
                }

            }
            10104->{//限时抢购
                // The flash-sale row binds no list data. It only calls reloadIfOpen on its
                // FlashSaleView, and does so on every bind of position 0.
                holder.aqbank_flash_sale.reloadIfOpen()
            }
            else -> {

            }
        }
    }

    override fun getItemCount(): Int {

        // A null or empty list yields no rows at all, not even the flash-sale or end row.
        // Otherwise one extra position is added for the end row. For example, 5 elements give 6
        // positions: 0 is the flash-sale row, 1 to 4 follow the types of dataList[1..4], and 5 is
        // the end row.
        return if (CommonUtils2.isListNotEmpty(dataList)) dataList?.size!!+1 else 0
    }

    override fun getItemId(position: Int): Long {
        // The id is the position itself, so a given element's id changes whenever rows shift.
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // The order of the checks matters. Position 0 wins before anything else, and the end check
        // at position == size must come before any dataList.get, since index size is past the
        // list's end.
        return when {
            position==0 -> {//限时抢购
                10104
            }
            dataList!=null&&position == dataList!!.size -> {//结束标志
                10103
            }
            dataList?.get(position) is OpenClassesEntity -> {//公开课
                10101
            }
            dataList?.get(position) is BaobanEntity -> {//报班
                10102
            }
            else ->  10100
        }
    }

    /**
     * getItemViewType only yields these five codes, so holder is always assigned here. A new code
     * added there without a branch here would make the non-null assertion throw
     * NullPointerException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
        var holder: CourseViewHolder? = null
        when (viewType) {
            10100 -> {
                val view: View = LayoutInflater.from(context).inflate(R.layout.aqbank_item_course_title, parent, false)
                holder = CourseViewHolder(view, viewType)
            }
            10101 -> {
                val view: View = LayoutInflater.from(context).inflate(R.layout.aqbank_item_open_course, parent, false)
                holder = CourseViewHolder(view, viewType)
            }
            10102 -> {
                val view: View = LayoutInflater.from(context).inflate(R.layout.aqbank_item_course_baoban, parent, false)
                holder = CourseViewHolder(view, viewType)
            }
            10103 -> {
                val view: View = LayoutInflater.from(context).inflate(R.layout.aqbank_item_course_end, parent, false)
                holder = CourseViewHolder(view, viewType)
            }
            10104 -> {
                val view: View = LayoutInflater.from(context).inflate(R.layout.aqbank_item_flash_sale, parent, false)
                holder = CourseViewHolder(view, viewType)
            }
        }
        return holder!!
    }

    /**
     * Only the reference is swapped and the RecyclerView is not notified, so the caller has to
     * request a refresh. Until then, getItemCount and binding read the new list while the
     * RecyclerView still works from the old row count.
     */
    fun setDataList(dataList: MutableList<Any>?){
        this.dataList=dataList
    }

    /**
     * One holder class serves every row type. init looks up only the views present in the layout
     * for viewType and leaves the other lateinit fields unassigned, so reading a field that
     * belongs to another type throws UninitializedPropertyAccessException. The end row, 10103,
     * assigns none.
     */
    class CourseViewHolder(private var view: View, val viewType: Int) : RecyclerView.ViewHolder(view) {
        lateinit var clt_baoban_item_root: View
        lateinit var tv_home_title : TextView //标题
        lateinit var tv_title_right : TextView //标题-全部
        lateinit var iv_title_right : View    //标题-箭头
        lateinit var v_title_right_click : View //标题-点击


        //公开课
        lateinit var iv_course_type: ImageView //状态（直播/回放）
        lateinit var iv_open_course_replace: ImageView //换一换
        lateinit var iv_open_course_state: SimpleDraweeView //状态
        lateinit var dv_open_teacher: SimpleDraweeView //老师头像
        lateinit var tv_open_sub_num: TextView //预约人数
        lateinit var tv_course_time:TextView
        lateinit var tv_course_name:TextView
        lateinit var iv_red_envelope:ImageView

        //报班
        lateinit var iv_baoban_type : ImageView //课程类型
        lateinit var  tv_baoban_people: TextView  //购买人数
        lateinit var  tv_baoban_money: TextView  //价格
        lateinit var  tv_baoban_money_tip: TextView
        lateinit var  tv_baoban_name: TextView
        lateinit var  tv_baoban_statue: TextView //开课信息
        lateinit var  iv_baoben_teacher_pic_first: SimpleDraweeView //老师头像
        lateinit var  iv_baoben_teacher_pic_second: SimpleDraweeView
        lateinit var  iv_baoben_teacher_pic_three: SimpleDraweeView
        lateinit var  tv_baoben_teacher_name_first: TextView //老师名字
        lateinit var  tv_baoben_teacher_name_second: TextView
        lateinit var  tv_baoben_teacher_name_three: TextView
        lateinit var  aqbank_flash_sale: FlashSaleView //限时抢购

        init {

            // Each id looked up in a branch has to exist in the layout that onCreateViewHolder
            // inflates for the same code.
            when(viewType){
                10100->{
                    tv_home_title = view.findViewById(R.id.tv_home_title)
                    tv_title_right = view.findViewById(R.id.tv_title_right)
                    iv_title_right = view.findViewById(R.id.iv_title_right)
                    v_title_right_click = view.findViewById(R.id.v_title_right_click)
                }
                10101->{
                    iv_course_type = view.findViewById(R.id.iv_course_type)
                    iv_open_course_replace = view.findViewById(R.id.iv_open_course_replace)
                    iv_open_course_state = view.findViewById(R.id.iv_open_course_state)
                    dv_open_teacher = view.findViewById(R.id.dv_open_teacher)
                    tv_open_sub_num = view.findViewById(R.id.tv_open_sub_num)
                    tv_course_time=view.findViewById(R.id.tv_course_time)
                    tv_course_name=view.findViewById(R.id.tv_course_name)
                    iv_red_envelope=view.findViewById(R.id.iv_red_envelope)
                }
                10102->{
                    iv_baoban_type = view.findViewById(R.id.iv_baoban_type)
                    tv_baoban_people = view.findViewById(R.id.tv_baoban_people)
                    tv_baoban_money = view.findViewById(R.id.tv_baoban_money)
                    tv_baoban_money_tip = view.findViewById(R.id.tv_baoban_money_tip)
                    tv_baoban_name = view.findViewById(R.id.tv_baoban_name)
                    tv_baoban_statue = view.findViewById(R.id.tv_baoban_statue)
                    tv_baoben_teacher_name_first = view.findViewById(R.id.tv_baoben_teacher_name_first)
                    tv_baoben_teacher_name_second = view.findViewById(R.id.tv_baoben_teacher_name_second)
                    tv_baoben_teacher_name_three = view.findViewById(R.id.tv_baoben_teacher_name_three)
                    iv_baoben_teacher_pic_first = view.findViewById(R.id.iv_baoben_teacher_pic_first)
                    iv_baoben_teacher_pic_second = view.findViewById(R.id.iv_baoben_teacher_pic_second)
                    iv_baoben_teacher_pic_three = view.findViewById(R.id.iv_baoben_teacher_pic_three)
                    clt_baoban_item_root=view.findViewById(R.id.clt_baoban_item_root)
                }
                10104 ->{
                    // Only the flash-sale view is looked up, matching the single call made on this
                    // row in onBindViewHolder.
                    aqbank_flash_sale = view.findViewById(R.id.aqbank_flash_sale)
                }


            }

        }
    }
}
