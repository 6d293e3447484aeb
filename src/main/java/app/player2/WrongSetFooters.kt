/*
 * Reads, sets and creates the loading footer of a RecyclerView whose adapter is a
 * HeaderFooterAdapter; with any other adapter each method does nothing, or reports Normal. The
 * footer is the adapter's footerView cast to QbankWrongLoadingFooter, so showFooter adds a new one
 * only when none exists, and later calls reuse it.
 */
package app.player2

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.adpater.wrongset.HeaderFooterAdapter
import com.evdanix.qbank.ui.wrongset.view.QbankWrongLoadingFooter

class WrongSetFooters {
    companion object FooterHelper {
        /**
         * Returns Normal when there is no wrapper adapter or the wrapper has no footer yet.
         */
        fun getFooterState(recyclerView: RecyclerView): QbankWrongLoadingFooter.FooterState {
            var state = QbankWrongLoadingFooter.FooterState.Normal
            if ((null != recyclerView.adapter) && (recyclerView.adapter is HeaderFooterAdapter)) {
                val headerAndFooterWrapper = recyclerView.adapter as HeaderFooterAdapter?
                if (headerAndFooterWrapper!!.footerViewsCount > 0) {
                    val footer = headerAndFooterWrapper.footerView as QbankWrongLoadingFooter
                    state = footer.getState()
                }
            }
            return state
        }

        fun setFooterState(recyclerView: RecyclerView, state: QbankWrongLoadingFooter.FooterState) {
            if ((null != recyclerView.adapter) && (recyclerView.adapter is HeaderFooterAdapter)) {
                val headerAndFooterWrapper = recyclerView.adapter as HeaderFooterAdapter?
                if (headerAndFooterWrapper!!.footerViewsCount > 0) {
                    val footer = headerAndFooterWrapper.footerView as QbankWrongLoadingFooter
                    footer.setState(state)
                }
            }
        }

        /** Shows or updates the loading footer once the wrapped list holds at least minCount items. */
        fun showFooter(activity: Activity?, recyclerView: RecyclerView, minCount: Int,
                       state: QbankWrongLoadingFooter.FooterState, onclickLisener: View.OnClickListener?) {
            // Skips a missing or finishing activity, because a new footer would be built with that
            // activity as its context.
            if ((null != activity) && !activity.isFinishing) {
                if ((null != recyclerView.adapter) && (recyclerView.adapter is HeaderFooterAdapter)) {
                    val headerAndFooterWrapper = recyclerView.adapter as HeaderFooterAdapter?
                    val count = headerAndFooterWrapper!!.getWrappedAdapter()!!.itemCount
                    // Example: with minCount 10 and 6 wrapped items, nothing is shown, so short
                    // lists get no footer.
                    if (count < minCount) return
                    if (headerAndFooterWrapper.footerViewsCount > 0) {
                        val footer = headerAndFooterWrapper.footerView as QbankWrongLoadingFooter
                        footer.setState(state)
                        // The click listener is attached only for NetWorkError; other states leave
                        // any earlier listener in place.
                        if (state === QbankWrongLoadingFooter.FooterState.NetWorkError) {
                            footer.setOnClickListener(onclickLisener)
                        }

                    } else {
                        val footer = QbankWrongLoadingFooter(activity)
                        footer.setState(state)
                        if (state === QbankWrongLoadingFooter.FooterState.NetWorkError) {
                            footer.setOnClickListener(onclickLisener)
                        }

                        headerAndFooterWrapper.addFooter(footer)
                    }
                    // Runs after either branch, so each accepted call scrolls to the wrapper's
                    // last item.
                    recyclerView.scrollToPosition(headerAndFooterWrapper.itemCount - 1)
                }
            }
        }
    }
}
