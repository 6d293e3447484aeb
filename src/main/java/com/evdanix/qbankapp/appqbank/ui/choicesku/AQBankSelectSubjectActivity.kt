/*
 * Lists the subjects of the stored course and records the one the user picks as that course's
 * subject through CourseHelper. loadData fetches the list through QbankTransferHelper. A non-empty
 * result saves its first subject as the default, is kept in subjects and is handed to the adapter;
 * an empty one swaps the list for the no-net image. Tapping an item's checkbox saves that subject,
 * opens either the main screen or the register guide depending on login state, and closes this
 * screen. The close button can also store the first subject, from the list that loadData kept,
 * before finishing.
 */
package com.evdanix.qbankapp.appqbank.ui.choicesku

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.CourseHelper
import session.UserSession
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank_transfer.QbankCallback
import com.evdanix.qbank_transfer.QbankTransferHelper
import com.evdanix.qbank_transfer.bean.HomeSubjectEntity
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.base.AQbankBaseActivity
import com.evdanix.qbankapp.appqbank.base.QbankBaseViewModel
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity

class AQBankSelectSubjectActivity : AQbankBaseActivity() {
    private lateinit var qbank_home_select_subject_close_iv: ImageView
    private lateinit var mQbankHomeSelectSubjectRv: RecyclerView
    private lateinit var mQbankHomeSelectSubjectNoNetIv: ImageView
    /**
     * Null until loadData succeeds with a non-empty list, so a close tap before then stores
     * nothing.
     */
    private var subjects: ArrayList<HomeSubjectEntity>? = null
    /**
     * Built in the field initializer with this activity, which the adapter uses as context for
     * saving and for starting and finishing screens.
     */
    private val adapter = HomeSelectSubjectAdapter(this)
    override fun initListener() {
        qbank_home_select_subject_close_iv.setOnClickListener {
            subjects?.let {
                if (it.size > 0) {
                    // The first subject is written only when the course already has a non-zero
                    // subject id stored; with 0 stored, closing leaves it as it is.
                    if (CourseHelper.getSubjectId(this, CourseHelper.getCourseId(this)) != 0L) {
                        //选择第一个
                        CourseHelper.saveSubjectId(
                            this,
                            CourseHelper.getCourseId(this),
                            it[0].id
                        )
                        CourseHelper.saveSubjectName(
                            this,
                            CourseHelper.getCourseId(this),
                            it[0].id,
                            it[0].subName
                        )
                    }
                }
            }
            finish()
        }
    }

    override fun initView(view: View?) {
        qbank_home_select_subject_close_iv = findViewById(R.id.qbank_home_select_subject_close_iv)
        mQbankHomeSelectSubjectRv = findViewById(R.id.qbank_home_select_subject_rv)
        mQbankHomeSelectSubjectNoNetIv = findViewById(R.id.qbank_home_select_subject_no_net_iv)

        mQbankHomeSelectSubjectRv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Items are separated by 25 dp, converted to pixels inside SpaceItemDecoration.
        mQbankHomeSelectSubjectRv.addItemDecoration(SpaceItemDecoration(25))
        mQbankHomeSelectSubjectRv.adapter = adapter
    }

    override fun getPresenter(): QbankBaseViewModel {
        return QbankBaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.aqbank_activity_select_subject
    }

    override fun initData(extras: Bundle?) {

    }

    override fun loadData() {
        QbankTransferHelper.getInstance().getSubjectList(CourseHelper.getCourseId(this), object : QbankCallback<ArrayList<HomeSubjectEntity>>{
            override fun onError() {
            }

            override fun onSuccess(data: ArrayList<HomeSubjectEntity>) {
                if (data.size > 0) {
                    mQbankHomeSelectSubjectNoNetIv.visibility = View.GONE
                    mQbankHomeSelectSubjectRv.visibility = View.VISIBLE

                    // Saves the first subject at once, so the course has a subject stored even
                    // before the user taps one.
                    CourseHelper.saveSubjectId(
                        context,
                        CourseHelper.getCourseId(context),
                        data[0].id
                    )
                    CourseHelper.saveSubjectName(
                        context,
                        CourseHelper.getCourseId(context),
                        data[0].id,
                        data[0].subName
                    )

                    // Kept for the close button, which reads it in initListener.
                    setSubjects(data)
                    adapter.setNewData(data)
                } else {
                    // An empty list is shown the same way as a missing network, while onError
                    // leaves the views untouched.
                    showNoNetView()
                }
            }
        })
    }

    private fun showNoNetView() {
        mQbankHomeSelectSubjectNoNetIv.visibility = View.VISIBLE
        mQbankHomeSelectSubjectRv.visibility = View.GONE
    }

    fun setSubjects(subjects: ArrayList<HomeSubjectEntity>?) {
        this.subjects = subjects
    }

    /**
     * space is in the units SizeUtils.dp2px converts from, and is applied as the top gap between items.
     */
    class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            // Example with space 25 and three items: position 0 gets top 0, position 1 gets top
            // dp2px(25), and position 2, the last, gets dp2px(25) on both top and bottom. A single
            // item gets no offset at all.
            outRect.top = if (parent.getChildLayoutPosition(view) == 0) 0 else SizeUtils.dp2px(space.toFloat())

            // the last item (unless it is also the first) gets spacing below as well
            if (parent.getChildLayoutPosition(view) != 0 &&
                parent.getChildLayoutPosition(view) == parent.adapter!!.itemCount - 1) {
                outRect.top = SizeUtils.dp2px(space.toFloat())
                outRect.bottom = SizeUtils.dp2px(space.toFloat())
            }
        }
    }

    class HomeSelectSubjectAdapter(private val activity: AQBankSelectSubjectActivity) :
        BaseQuickAdapter<HomeSubjectEntity, BaseViewHolder>(R.layout.aqbank_item_select_subject) {

        /**
         * Starts at 0, so no checkbox is checked on first bind unless an item's id is 0.
         */
        private var selectedSubjectId: Long = 0L

        override fun convert(helper: BaseViewHolder, item: HomeSubjectEntity) {
            // The old listener is cleared before setChecked because a recycled view still carries
            // the listener of the item it showed before. Setting its checked state would otherwise
            // save that item and navigate away.
            helper.setOnCheckedChangeListener(
                R.id.qbank_home_select_subject_item_cb,
                null
            ).setChecked(
                R.id.qbank_home_select_subject_item_cb,
                selectedSubjectId == item.id
            ).setText(
                R.id.qbank_home_select_subject_item_cb, item.subName
            ).setOnCheckedChangeListener(
                R.id.qbank_home_select_subject_item_cb,
                object : CompoundButton.OnCheckedChangeListener {
                    // isChecked is not read, so any change of this checkbox, including unchecking,
                    // records this item.
                    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {

                        //记录选择的科目id
                        selectedSubjectId = item.id
                        CourseHelper.saveSubjectId(
                            activity,
                            CourseHelper.getCourseId(activity),
                            selectedSubjectId
                        )
                        CourseHelper.saveSubjectName(
                            activity,
                            CourseHelper.getCourseId(activity),
                            selectedSubjectId,
                            item.subName
                        )

                        // Rebinds every row so that only the newly selected id shows as checked.
                        notifyDataSetChanged()


                        // Logged-in users go straight to the main screen and the guide flag is set
                        // in aqbank_sp_setting. Other users get a flag in qbank-setting keyed by
                        // the current user id and are sent to the register guide.
                        if (UserSession.isLoggedIn()) {
                            activity.startActivity(Intent(activity, AQbankMainActivity::class.java))
                            SPUtils.getInstance("aqbank_sp_setting").put("AQBANK_SP_IS_GUIDE_LOGIN", true)
                        } else {
                            SPUtils.getInstance("qbank-setting")
                                .put(
                                    "qbank_home_select_subject_" +
                                            QbankConfig.instance.getUserId(),
                                    true
                                )
                            activity.startActivity(
                                Intent(
                                    activity,
                                    AQBankRegisterGuideActivity::class.java
                                )
                            )
                        }


                        // Closes this screen on either path, after the next screen has been
                        // started.
                        activity.finish()

                    }

                }
            )
        }

    }
}
