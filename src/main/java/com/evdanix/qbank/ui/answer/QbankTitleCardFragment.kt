/*
 * Shows the answer card for the paper held in an AnswerViewModel that is shared with the host
 * activity, and a submit button. refreshCard reads paperStatus and paper.titleTypes from that
 * shared model and rebuilds the card; it runs from loadData and again whenever the fragment
 * becomes visible with a view. Tapping a card entry asks the host QbankAnswerActivity to jump to
 * that title id. Submit clicks, throttled, call updatePageState on the same model.
 */
package com.evdanix.qbank.ui.answer

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.evdanix.qbank.R
import com.evdanix.qbank.base.BaseViewModel
import com.evdanix.qbank.base.QbankBaseFragment
import com.evdanix.qbank.bean.answer.TitleEntity
import com.evdanix.qbank.ui.answer.viewmodel.AnswerViewModel
import com.evdanix.qbank.view.answercard.QbankAnswerCardView
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class QbankTitleCardFragment : QbankBaseFragment() {
    //题卡
    private var answerCard: QbankAnswerCardView? = null

    //提交
    private var submitView: TextView? = null

    private var titleLayout: RelativeLayout? = null
    lateinit var mViewModel: AnswerViewModel


    private fun refreshCard() {
        var isDisplayAnswer = false
        // Only a paperStatus of 100 selects card type 1 and hides submit; any other status gives
        // type 0 and leaves submit as it is, so nothing here shows it again.
        if (mViewModel.paperStatus == 100) {
            isDisplayAnswer = true
            submitView!!.visibility = View.GONE
        }
        answerCard!!.setAnswerCardTitleType(if (isDisplayAnswer) 1 else 0)

        // A null paper passes null titleTypes to the card.
        answerCard!!.setCardDataTitle(mViewModel.paper?.titleTypes)
        answerCard!!.setPaperStatus(mViewModel.paperStatus)
        /** 题卡点击回调  */
        answerCard!!.setOnItemClickListener(object : QbankAnswerCardView.OnItemClickListener {
            override fun onItemClick(v: View, position: Int, data: TitleEntity?) {
                // Entries with no data are ignored; the cast throws ClassCastException if the host
                // is any other activity.
                if (data != null) {
                    (activity as QbankAnswerActivity)
                            .jumpToTitleId(data.titleId)
                }
            }

        })
    }

    override fun initListener() {
        // throttleFirst lets the first click through and drops the rest for two seconds, e.g.
        // clicks at 0s, 1s and 2.5s run updatePageState at 0s and 2.5s.
        RxView.clicks(submitView!!)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(object : Consumer<Any> {
                    override fun accept(o: Any?) {
                        requireViewModel().updatePageState()
                    }
                })
    }

    override fun initView(view: View) {
        titleLayout = view.findViewById(R.id.qbank_tika_rl_title)
        answerCard = view.findViewById(R.id.qbank_tika_acv_card)
        submitView = view.findViewById(R.id.qbank_tika_tv_submit)
    }

    override fun getBasePresenter(): BaseViewModel? {
        // Scoping to the activity returns the same AnswerViewModel instance the activity and its
        // other fragments get; mViewModel stays uninitialized, and requireViewModel throws, until
        // this runs.
        mViewModel = ViewModelProviders.of(requireActivity()).get(AnswerViewModel::class.java)
        return mViewModel
    }
    fun requireViewModel():AnswerViewModel{
        return mViewModel
    }

    override fun getLayoutId2(): Int {
        return R.layout.nqbank_fragment_title_card
    }

    override fun initData(savedInstanceState: Bundle?) {
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun loadData() {
        titleLayout!!.visibility = View.GONE
        refreshCard()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Refreshing on each show picks up answers given on other pages since the card was last
        // visible. The pager shows a new card before its view is made; loadData fills that one.
        if (isVisibleToUser && view != null){
            refreshCard()
        }
    }

    companion object Factory {
        /**
         * No arguments are needed, since all data comes from the shared view model.
         */
        fun newInstance(): QbankTitleCardFragment {
            val args = Bundle()
            val fragment = QbankTitleCardFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
