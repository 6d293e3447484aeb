/*
 * Reacts to each new list of testing points for the wrong-topic fragment. A non-empty list
 * dismisses the activity's progress dialog, marks the fragment loaded, swaps the empty placeholder
 * for the list, and builds a fresh adapter. An empty list clears the stored data and shows the
 * placeholder instead.
 */
package com.evdanix.qbank.ui.wrongset.fragment

import android.view.View
import androidx.lifecycle.Observer
import com.evdanix.qbank.adpater.wrongset.WrongTopicAdapter
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity

/**
 * item 数据监听
 **/
class TestingPointsObserver(internal val fragment: QbankWrongTopicSetFragment) : Observer<ArrayList<TestingPointsEntity>> {

    override fun onChanged(list: ArrayList<TestingPointsEntity>) {
        if (list != null && list.size > 0) {
            (fragment.activity as QbankWrongTopicSetActivity).dismissProgressDialog()
            fragment.isLoaded = true
            fragment.notData.visibility = View.GONE
            fragment.recyclerView.visibility = View.VISIBLE
            fragment.testingPointsData = list
            // A nonzero exportMode selects adapter mode 2, and zero selects mode 1; the item
            // listener and the select-all updater both receive this observer.
            fragment.adapter = WrongTopicAdapter(fragment.testingPointsData, WrongTopicItemListener(this), if (fragment.exportMode != 0) 2 else 1, SelectAllStateUpdater(this))
            fragment.recyclerView.adapter = fragment.adapter

        } else {
            fragment.testingPointsData.clear()
            // The guard skips the refresh when an empty list arrives before any adapter has been
            // set.
            if (fragment.hasAdapter()) {
                fragment.adapter.notifyDataSetChanged()
            }
            fragment.recyclerView.visibility = View.GONE
            fragment.notData.visibility = View.VISIBLE
            if (fragment.exportMode == 1) {
                fragment.llExportBtnLayout.visibility = View.GONE
            }
        }
    }

}
