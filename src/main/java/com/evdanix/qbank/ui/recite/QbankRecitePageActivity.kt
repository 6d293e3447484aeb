/*
 * Shows recite items from the shared QbankReciteDataManager list one per page, with a
 * "current/total" counter and a collect toggle for the item on screen. loadData chooses the source
 * by reciteType: type 3 reuses the list already held by the manager, while types 1 and 2 ask the
 * presenter, whose showReciteList callback stores the list and builds the pager. selectPosition
 * keeps currentPosition, the counter and the icon in step with the pager. collect remembers the
 * submitted index, so onCollectResult updates that item even if the user has swiped away. The
 * adapter takes its count from the manager's list, so the list is stored before the adapter is
 * attached.
 */
package com.evdanix.qbank.ui.recite

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.evdanix.qbank.R
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.bean.recite.ReciteCollectASVo
import app.recite.callback.ReciteView
import app.qbank.recite.ReciteCollectPresenter
import manager.QbankReciteDataManager

class QbankRecitePageActivity : QbankBaseActivity(),View.OnClickListener,ReciteView {
    override fun getLayoutId2(): Int {
        return R.layout.nqbank_activity_recite_page
    }

    override fun getBasePresenter(): BaseViewModel {
        return BaseViewModel()
    }

    private lateinit var titleLayout:RelativeLayout
    private lateinit var finishIcon:ImageView
    private lateinit var partText:TextView
    private lateinit var collectIcon:ImageView
    private lateinit var explainLayout:RelativeLayout
    private lateinit var viewPager:ViewPager

    /**
     * Index of the page on screen; only selectPosition sets it.
     */
    private var currentPosition = 0
    /**
     * Index of the item whose collect request is pending. It is kept apart from currentPosition
     * because the user may swipe before the result arrives.
     */
    private var collectPosition = 0
    /**
     * Type 3 is the default from the intent and means the list is already in the manager.
     */
    private var reciteType = 0
    //背诵类型，根据这个判断数据从哪获取
    //1：单个考点背诵,2:背诵本章考点
    private var aiPointId = 0

    private lateinit var adapter: RecitePagerAdapter

    private lateinit var presenter: ReciteCollectPresenter

    override fun onLoadStart() {

    }

    override fun onLoadFinish() {

    }

    override fun showNoNetwork() {
        showToast(getString(R.string.qbank_nonetwork_toast))
    }

    override fun onClick(view: View?) {
        when(view!!.id){
            R.id.iv_finish-> finish()
            R.id.iv_collect-> collect()
        }

    }

    /**
     * The request direction comes from the item's whetherCollect. For example, item 4 with state 0
     * sends lemmaId, aiPointId and type 1, and sets collectPosition to 4. Any state other than 0
     * or 1 sends no type key.
     */
    private fun collect() {
        val selectPosition = currentPosition
        collectPosition = selectPosition
        val vo = QbankReciteDataManager.getInstance().recites[selectPosition]
        val map = HashMap<String, Any>()
        map["lemmaId"] = vo.entryId
        map["aiPointId"] = vo.examPointId
        val state = QbankReciteDataManager.getInstance().recites[selectPosition].whetherCollect
        if (state == 0) {//取消状态，调用为收藏接口
            map["type"] = 1//1--收藏
        } else if (1 == state) {//收藏状态，调用取消收藏接口
            map["type"] = 0//0--取消收藏
        }
        presenter.submitReciteType(this, map)

    }

    override fun showReciteList(body: ReciteCollectASVo?) {
        // A null body throws here. A null or empty list shows the empty state instead of a pager.
        // The list is stored before selectPosition(0) and before the adapter, because both read it
        // from the manager.
        if(body!!.reciteDetailList!=null&&body.reciteDetailList.size>0){
            QbankReciteDataManager.getInstance().recites = body.reciteDetailList
            selectPosition(0)
            adapter = RecitePagerAdapter(supportFragmentManager)
            viewPager.adapter = adapter
        }else{
            showEmpty()
        }
    }

    /**
     * Hiding the collect icon and explain area keeps collect() from indexing into an empty list.
     */
    private fun showEmpty(){
        partText.text = "0/0"
        collectIcon.visibility = View.GONE
        explainLayout.visibility = View.GONE
        showToast("暂无内容")
    }

    /**
     * Applies to the item submitted by collect(); the icon is updated only while that item is still
     * shown. Any result other than 1 is treated as a cancelled collect.
     */
    override fun onCollectResult(result: Int) {
        val vo = QbankReciteDataManager.getInstance().recites[collectPosition]
        if (result == 1) {
            showToast("收藏成功")
            if (collectPosition == currentPosition) collectIcon.setImageResource(R.drawable.qbank_answer_more_collect)
            vo.whetherCollect = 1
        } else {
            showToast("收藏已取消")
            if (collectPosition == currentPosition) collectIcon.setImageResource(R.drawable.qbank_answer_more_not_collect)
            vo.whetherCollect = 0
        }
    }

    override fun initData(bundle: Bundle?) {
        presenter = ReciteCollectPresenter(this)
        // A missing extra falls back to 3, so the page shows whatever list the manager already
        // holds.
        reciteType = intent.getIntExtra("QBANK_RECITE_PAGE_TYPE",3)
        aiPointId = intent.getIntExtra("QBANK_AI_POINT_ID",0)
    }

    override fun initView(view: View?) {
        titleLayout = findViewById<RelativeLayout>(R.id.rl_recite_title)
        finishIcon = findViewById<ImageView>(R.id.iv_finish)
        partText = findViewById<TextView>(R.id.tv_part)
        collectIcon = findViewById<ImageView>(R.id.iv_collect)
        explainLayout = findViewById<RelativeLayout>(R.id.rl_explain)
        viewPager = findViewById<ViewPager>(R.id.vp_recite)
    }

    override fun loadData() {
        // Only types 1, 2 and 3 do anything; any other value leaves the pager empty and the
        // counter unset.
        if(reciteType == 3){
            if(QbankReciteDataManager.getInstance().recites!=null&&QbankReciteDataManager.getInstance().recites.size>0){
                selectPosition(0)
                adapter = RecitePagerAdapter(supportFragmentManager)
                viewPager.adapter = adapter
            }else{
                showEmpty()
            }
        }else if(reciteType == 1){
            val map = HashMap<String,Any>()
            map["aiPointId"] = aiPointId
            presenter.loadReciteDetails(this,map)
        }else if(reciteType == 2){
            val map = HashMap<String,Any>()
            map["aiPointId"] = aiPointId
            presenter.loadReciteList(this,map)
        }
    }

    override fun initListener() {
        finishIcon.setOnClickListener(this)
        viewPager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Swiping is the only thing that moves currentPosition after the first page is shown.
            override fun onPageSelected(position: Int) {
                selectPosition(position)
            }

        })
        collectIcon.setOnClickListener(this)
    }


    /**
     * The counter is 1-based, so position 0 of 12 items shows "1/12". A state other than 0 or 1
     * leaves the icon as it was. The position must be inside the manager's list.
     */
    fun selectPosition(position: Int) {
        currentPosition = position
        partText.text = "${position + 1}" + "/" + QbankReciteDataManager.getInstance().recites.size
        val state = QbankReciteDataManager.getInstance().recites[position].whetherCollect
        when (state) {
            0 -> {
                collectIcon.setImageResource(R.drawable.qbank_answer_more_not_collect)
            }
            1 -> {
                collectIcon.setImageResource(R.drawable.qbank_answer_more_collect)
            }
        }
    }

    /**
     * Each page gets a new detail fragment whose arguments carry its index and the recite type.
     */
    inner class RecitePagerAdapter(fm: FragmentManager):FragmentPagerAdapter(fm){
        override fun getItem(position: Int): Fragment {
            val fragment = QbankRecitePageDetailFragment()
            val bundle = Bundle()
            bundle.putInt("QBANK_TITLE_INDEX",position)
            bundle.putInt("QBANK_RECITE_PAGE_TYPE",reciteType)
            fragment.arguments = bundle
            return fragment
        }

        override fun getCount(): Int {
            return QbankReciteDataManager.getInstance().recites.size
        }

        /**
         * Returning POSITION_NONE tells the ViewPager, on every data-set change, that no page
         * keeps its place, so pages are removed and re-added.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }
}
