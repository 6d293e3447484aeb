/*
 * Shows collected questions in a ViewPager that holds either one or two pages, chosen by a save
 * flag from WrongTopicViewModel. getBasePresenter creates the view model and subscribes
 * loadObserver to ctSaveFlag. initData then calls loadExtras, which reads the intent extras and
 * either sets the flag to false or asks the view model to load it. Each flag value rebuilds the
 * pages, or shows the network error view when the flag is false and there is no connection. Tag
 * taps and page swipes keep the two tags styled in step, and the close icon opens a confirm dialog
 * that calls loadScText.
 */
package com.evdanix.qbank.ui.wrongset

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import app.qbank.viewmodel.WrongTopicViewModel
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.ui.wrongset.fragment.QbankCollectSetFragment
import com.evdanix.qbank.ui.wrongset.fragment.QbankNewsetCollectListFragment
import com.evdanix.qbank.view.CommonDialog

class QbankCollectSetActivity : QbankBaseActivity(), View.OnClickListener {


    /**
     * Read from the "type" extra. A nonzero value makes loadExtras skip loading the flag and force
     * the single-page layout.
     */
    private var type: Int = 0
    private var collectId = QbankConfig.subjectId
    /**
     * Stays an empty map unless the "info" extra holds a serializable value. It is passed to
     * loadScText through getExtraInfo.
     */
    private var extraInfo = HashMap<String, Any>()
    lateinit var tagLeft: TextView
    lateinit var tagRight: TextView
    lateinit var qbank_wrong_tag_centre: TextView
    lateinit var titleTv: TextView
    lateinit var viewPager: ViewPager
    lateinit var qbankWrongsCloseIv: ImageView
    lateinit var netError: View
    lateinit var retry: TextView
    /**
     * Assigned only in getBasePresenter. initListener, loadExtras and the close-icon methods
     * dereference it, so they depend on that call coming first.
     */
    lateinit var qbankWrongTopicSetViewModel: WrongTopicViewModel


    override fun getEmptyLayoutId(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    override fun initListener() {
        qbankWrongTopicSetViewModel.ctFinishFlag.observe(this,
                androidx.lifecycle.Observer<Boolean> {
                    // A false value dims the close icon to half opacity, while true leaves the
                    // alpha as it is. A null value would throw because of the !! operator.
                    if (!it!!) {
                        qbankWrongsCloseIv.alpha=0.5f
                    }
                })

        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Only positions 0 and 1 are handled, matching the two pages at most. The selected tag
            // gets the "sel" drawable and white text, and the other tag reverts to the "nor"
            // drawable and dark text.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        tagLeft!!.setBackground(getResources().getDrawable(R.drawable.nqbank_wrong_tag_left_sel))
                        tagRight!!.setBackground(getResources().getDrawable(R.drawable.nqbank_wrong_tag_right_nor))
                        tagRight!!.setTextColor(getResources().getColor(R.color.qbank_c_303133))
                        tagLeft!!.setTextColor(getResources().getColor(R.color.qbank_c_ffffff))
                    }
                    1 -> {
                        tagRight!!.setBackground(getResources().getDrawable(R.drawable.nqbank_wrong_tag_right_sel))
                        tagLeft!!.setBackground(getResources().getDrawable(R.drawable.nqbank_wrong_tag_left_nor))
                        tagLeft!!.setTextColor(getResources().getColor(R.color.qbank_c_303133))
                        tagRight!!.setTextColor(getResources().getColor(R.color.qbank_c_ffffff))
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Only the retry view is routed to onClick here. The back icon, close icon and tags are
        // handled by wrongClick instead.
        retry.setOnClickListener(this)
    }

    override fun initView(view: View) {
        titleTv = view.findViewById(R.id.qbank_wrongs_title_tv)
        tagLeft = view.findViewById(R.id.qbank_wrong_tag_left)
        tagRight = view.findViewById(R.id.qbank_wrong_tag_right)
        viewPager = view.findViewById(R.id.qbank_wrong_vp)
        qbank_wrong_tag_centre = view.findViewById(R.id.qbank_wrong_tag_centre)
        qbankWrongsCloseIv = view.findViewById(R.id.qbank_wrongs_close_iv)
        qbankWrongsCloseIv.visibility = View.VISIBLE
        qbank_wrong_tag_centre.visibility = View.GONE
        netError = view.findViewById<View>(R.id.qbank_net_error_wrong_set)
        retry = view.findViewById(R.id.qbank_status_retry)
        titleTv.text = resources.getString(R.string.qbank_home_more_scj)
        (view.findViewById<View>(R.id.qbank_wrong_guide_iv) as ImageView).visibility = View.GONE
        view.findViewById<View>(R.id.qbank_wrong_guide_view).visibility = View.GONE
    }


    override fun getBasePresenter(): BaseViewModel? {
        // ViewModelProviders.of(this) scopes the model to this activity. Observing ctSaveFlag here
        // means loadObserver runs for each new value once the activity is active.
        qbankWrongTopicSetViewModel = ViewModelProviders.of(this).get(WrongTopicViewModel::class.java)
        qbankWrongTopicSetViewModel.ctSaveFlag.observe(this, loadObserver)
        return qbankWrongTopicSetViewModel
    }

    override fun getLayoutId2(): Int {
        return R.layout.nqbank_activity_wrong_topic_set
    }

    override fun initData(bundle: Bundle?) {
        loadExtras()
    }

    fun wrongClick(view: View) {
        when (view.id) {
            R.id.qbank_wrongs_back_iv -> finish()
            R.id.qbank_wrongs_close_iv ->
                if (!qbankWrongTopicSetViewModel.upsetFlag) {
                    // The dialog cannot be dismissed by cancelling, so the user must pick a
                    // button. The left button does nothing.
                    CommonDialog(this).cancelable(false).setStyle(2).setContent("您是否要清空全部收藏?").setLeftText("取消").setRightText("确定")
                            .setButtonListener(object : CommonDialog.ButtonListener {
                                override fun onLeft() {

                                }

                                override fun onRight() {
                                    // Passes the id, type and extra map that loadExtras read, with
                                    // zeros for the three middle arguments.
                                    qbankWrongTopicSetViewModel.loadScText(getCollectId(), 0, 0, 0, getType(), getExtraInfo())
                                }
                            }).show()
                }
            // Setting currentItem fires onPageSelected, which restyles the tags.
            R.id.qbank_wrong_tag_left -> viewPager!!.currentItem = 0
            R.id.qbank_wrong_tag_right -> viewPager!!.currentItem = 1
        }
    }

    /**
     * Trace: true gives two fragments, an offscreen limit of 2 and a visible tag row. False while
     * online gives one fragment and a hidden tag row. False while offline only shows the error
     * view, and the current adapter is kept.
     */
    private var loadObserver: androidx.lifecycle.Observer<Boolean> = object : androidx.lifecycle.Observer<Boolean> {
        override fun onChanged(saveFlag: Boolean) {
            // Without the flag and without a network connection only the error view is shown
            if (!saveFlag!! && !NetworkUtils.isConnected()) {
                netError!!.visibility = View.VISIBLE
                return
            } else {
                netError!!.visibility = View.GONE
            }
            val fgLists = ArrayList<Fragment>()
            if (saveFlag) {
                fgLists.add(QbankNewsetCollectListFragment())
                fgLists.add(QbankCollectSetFragment())
                viewPager!!.offscreenPageLimit = 2
                findViewById<LinearLayout>(R.id.qbank_wrong_ll).visibility = View.VISIBLE
            } else {
                fgLists.add(QbankNewsetCollectListFragment())
                viewPager!!.offscreenPageLimit = 1
                findViewById<LinearLayout>(R.id.qbank_wrong_ll).visibility = View.GONE
            }
            // A new adapter is built for each emission and replaces the previous one.
            viewPager!!.adapter = CollectPagerAdapter(supportFragmentManager, fgLists)
        }
    }

    private fun loadExtras() {
        // Any exception while reading extras, such as a failed cast of "info", is printed. Fields
        // that were not yet assigned keep their earlier values.
        try {
            val extras = intent.extras
            if (extras != null) {
                type = extras.getInt("type", 0)
                // When "mId" is absent, the id falls back to QbankConfig.subjectId, the same
                // value the field starts with.
                collectId = extras.getLong("mId", QbankConfig.subjectId)
                if (extras.getSerializable("info") != null) {
                    @Suppress("UNCHECKED_CAST")
                    extraInfo = extras.getSerializable("info") as HashMap<String, Any>
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The return inside apply is a non-local return, so a nonzero type exits loadExtras before
        // loadSaveFlag is reached.
        intent.extras?.apply {
            if (this.getInt("type", 0) != 0) {
                qbankWrongTopicSetViewModel.ctSaveFlag.value = false
                return
            }
        }
        // The flag is always loaded for QbankConfig.subjectId, not for collectId.
        qbankWrongTopicSetViewModel.loadSaveFlag(QbankConfig.subjectId)
    }

    override fun loadData() {
        // The close icon starts dimmed, and only enableCloseIcon restores full opacity.
        qbankWrongsCloseIv.alpha = 0.5f
    }

    override fun onClick(view: View?) {
        if (view != null && view.id == R.id.qbank_status_retry) {
            // Retry re-reads the extras and requests the flag again, which lets loadObserver hide
            // the error view once a value arrives.
            loadExtras()
        }
    }

    /**
     * Serves the fragments in list order. getCount equals the list size, which is 1 or 2 as built
     * by loadObserver.
     */
    class CollectPagerAdapter(manager: FragmentManager, list: ArrayList<Fragment>) : FragmentPagerAdapter(manager) {

        private var data: ArrayList<Fragment> = list

        override fun getItem(position: Int): Fragment {
            return this!!.data[position]
        }

        override fun getCount(): Int {
            return data.size
        }
    }

    /**
     * The three getters return the values last set by loadExtras, or the field defaults.
     */
    fun getExtraInfo(): java.util.HashMap<String, Any> {
        return extraInfo
    }

    fun getType(): Int {
        return type
    }

    fun getCollectId(): Long {
        return collectId
    }

    /**
     * Blocks the clear-all dialog and dims the icon. enableCloseIcon reverses both.
     */
    fun disableCloseIcon() {
        qbankWrongTopicSetViewModel.upsetFlag = true
        qbankWrongsCloseIv.alpha = 0.5f
    }

    fun enableCloseIcon() {
        qbankWrongTopicSetViewModel.upsetFlag = false
        qbankWrongsCloseIv.alpha = 1f
    }
}
