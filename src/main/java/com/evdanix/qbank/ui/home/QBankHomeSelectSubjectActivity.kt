/*
 * Lets the user choose a subject for the current sku. getBasePresenter creates the HomeViewModel
 * and observes its subject list, and initData and onRetry then ask it to load subjects. The
 * observer either fills the adapter or shows the network error state. Tapping a subject stores its
 * id and name in AppInfo and sets a per-sku preference flag. It then opens QbankHomeNActivity with
 * the whole list and closes this screen.
 */
package com.evdanix.qbank.ui.home

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.qbank.R
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import home.HomeViewModel
import java.io.Serializable

class QBankHomeSelectSubjectActivity : QbankBaseActivity(){

    /**
     * The adapter keeps this activity so that a selection can start the next screen and finish
     * this one.
     */
    private val adapter = HomeSelectSubjectAdapter(this)
    /**
     * This is assigned only in getBasePresenter, so that method must run before initData or
     * onRetry, which both use it.
     */
    internal lateinit var qbankHomeViewModel:HomeViewModel
    private lateinit var mQbankHomeSelectSubjectRv:RecyclerView
    private lateinit var closeImage:ImageView
    private lateinit var noNetImage:ImageView

    /**
     * This is set only when a non-empty list arrives; reading it before then throws.
     */
    lateinit var subjects:ArrayList<HomeSubjectEntity>

    override fun getLayoutId2(): Int {
        return R.layout.nqbank_activity_home_select_subject
    }

    override fun initListener() {
    }

    private val subjectsObserver = object :Observer<ArrayList<HomeSubjectEntity>>{
        override fun onChanged(list: ArrayList<HomeSubjectEntity>) {
            // A list with no items counts as a failed load, and the screen shows the network error
            // instead of an empty list.
            if(list != null && list.size>0) {
                subjects = list
                adapter.setNewData(list)
            }else{
                qbankHomeViewModel.showNetError()
            }
        }
    }

    override fun initView(view: View?) {
        mQbankHomeSelectSubjectRv = findViewById(R.id.qbank_home_select_subject_rv)
        closeImage = findViewById(R.id.qbank_home_select_subject_close_iv)
        noNetImage = findViewById(R.id.qbank_home_select_subject_no_net_iv)

        mQbankHomeSelectSubjectRv.layoutManager = LinearLayoutManager(this@QBankHomeSelectSubjectActivity,LinearLayoutManager.VERTICAL,false)
        // The spacing is given in dp and converted to pixels when each item's offsets are
        // computed.
        mQbankHomeSelectSubjectRv.addItemDecoration(SpaceItemDecoration(25))
        mQbankHomeSelectSubjectRv.adapter = adapter
    }

    override fun getBasePresenter(): BaseViewModel{
        qbankHomeViewModel = ViewModelProviders.of(this).get<HomeViewModel>(
            HomeViewModel::class.java)
        qbankHomeViewModel.getSubjects().observe(this,subjectsObserver)
        return qbankHomeViewModel
    }

    override fun initData(bundle: Bundle?) {
        qbankHomeViewModel.loadSubjects(AppInfo.getSkuCode(),true)
    }

    // Retry after a failed load: reset the view state and request the subjects again
    override fun onRetry() {
        super.onRetry()
        // The loading state is shown before the new request, so that the error view is replaced
        // while the subjects reload.
        qbankHomeViewModel.showLoading()
        qbankHomeViewModel.loadSubjects(AppInfo.getSkuCode(),true)
    }

    override fun loadData() {

    }

    /**
     * Spaces the rows vertically. Position 0 gets no top offset, each later row gets a top gap of
     * space dp, and the last row also gets the same gap below it. With a single row, position 0
     * matches first and gets no bottom gap.
     */
    class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = 0
            } else if ( parent.getChildLayoutPosition(view) == parent.adapter!!.itemCount -1) {
                outRect.top = SizeUtils.dp2px(space.toFloat())
                outRect.bottom = SizeUtils.dp2px(space.toFloat())
            }else {
                outRect.top = SizeUtils.dp2px(space.toFloat())
            }
        }

    }


    class HomeSelectSubjectAdapter(val activity: QBankHomeSelectSubjectActivity)  :
        BaseQuickAdapter<HomeSubjectEntity, BaseViewHolder>(R.layout.nqbank_item_home_select_subject ) {
        /**
         * The id of the checked subject. It starts at 0, so no row is checked unless a subject has
         * id 0.
         */
        var selectedId:Long = 0

        override fun convert(helper: BaseViewHolder, item: HomeSubjectEntity) {
            // The old listener is removed before setChecked, so that binding a recycled row does
            // not fire the listener of the row it showed before.
            helper.setOnCheckedChangeListener(R.id.qbank_home_select_subject_item_cb,null)
            .setChecked(R.id.qbank_home_select_subject_item_cb,selectedId == item.id)
                .setText(R.id.qbank_home_select_subject_item_cb,item.subName)
                .setOnCheckedChangeListener(R.id.qbank_home_select_subject_item_cb,object : CompoundButton.OnCheckedChangeListener{
                    // This runs on any change of the checkbox and ignores isChecked, so every
                    // toggle counts as choosing this item.
                    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                        selectedId = item.id
                        AppInfo.setSubjectId(selectedId)
                        AppInfo.setSubjectName(item.subName)
                        // Rebinding all rows leaves only the row that matches selectedId checked.
                        notifyDataSetChanged()


                        // The flag is keyed per sku, for example "qbank_home_select_subject_"
                        // followed by the sku code.
                        val spKey = "qbank_home_select_subject_" + AppInfo.getSkuCode()
                        SPUtils.getInstance("qbank-setting").put(spKey,true)
                        // The full subject list, not just the chosen item, is sent under "data"
                        // for QbankHomeNActivity to read.
                        activity.startActivity(Intent(activity,QbankHomeNActivity::class.java)
                            .putExtra("data", this@HomeSelectSubjectAdapter.data as Serializable))
                        activity.finish()
                    }

                })
        }
    }

    /**
     * Closes the screen; the view argument is not used.
     */
    fun selectSubClick(v:View){
        finish()
    }
}
