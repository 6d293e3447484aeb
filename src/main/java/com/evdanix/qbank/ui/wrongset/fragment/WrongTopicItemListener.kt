/*
 * Handles clicks from the wrong-question lists for the fragment held by TestingPointsObserver. The
 * three item-click handlers store the clicked position, and for two of them the clicked list, in
 * the fragment. Each then calls loadCtText with the fragment's mId, the item's id, a mode number
 * (2 for topic sets, 3 for testing points, 1 for wrong questions), 0, and the fragment's type and
 * info. Every practice click opens the point practice through launchPaper.
 */
package com.evdanix.qbank.ui.wrongset.fragment

import androidx.recyclerview.widget.RecyclerView
import com.evdanix.qbank.adpater.wrongset.TestingPointsAdapter
import com.evdanix.qbank.adpater.wrongset.WrongTopicAdapter
import com.evdanix.qbank.adpater.wrongset.WrongTopicSetAdapter
import com.evdanix.qbank.bean.points.TestingPointsEntity
import listener.ItemActionListener

class WrongTopicItemListener(private val observer: TestingPointsObserver) : ItemActionListener {
    override fun onTopicSetItemClick(position: Int, points: ArrayList<TestingPointsEntity>, adapter: WrongTopicSetAdapter) {
        val fragment = observer.fragment
        fragment.topicSetIndex = position
        fragment.topicSetData = points
        // points[position] throws if position falls outside the list. For example, position 3 with
        // a two-item list throws before any request is sent.
        fragment.qbankWrongTopicSetViewModel.loadCtText(fragment.mId, points[position].id, 2, 0, fragment.type, fragment.info)

    }

    override fun onPracticeClick(id: Long) {
        observer.fragment.launchPaper(id)
    }

    override fun onSetPracticeClick(id: Long) {
        observer.fragment.launchPaper(id)

    }

    override fun onNestedListBound(title: Long, rv: RecyclerView) {
        val fragment = observer.fragment
        fragment.testingRecyclerView = rv
        // Records this listener and the bound nested list in the fragment so the fragment can
        // reach them later. The title argument is not used.
        fragment.itemActionListener = this
    }

    override fun onTestingPointItemClick(position: Int, points: ArrayList<TestingPointsEntity>, adapter: TestingPointsAdapter) {
        val fragment = observer.fragment
        fragment.testingPointsData = points
        fragment.testingPointsIndex = position
        fragment.qbankWrongTopicSetViewModel.loadCtText(fragment.mId, points[position].id, 3, 0, fragment.type, fragment.info)

    }

    override fun onPointPracticeClick(id: Long) {
        observer.fragment.launchPaper(id)
    }

    override fun onWrongTopicItemClick(position: Int, points: ArrayList<TestingPointsEntity>, adapter: WrongTopicAdapter) {
        val fragment = observer.fragment
        // Unlike the other two item handlers, this one stores only the position and leaves the
        // fragment's stored lists as they are.
        fragment.wrongTopicIndex = position
        fragment.qbankWrongTopicSetViewModel.loadCtText(fragment.mId, points[position].id, 1, 0, fragment.type, fragment.info)
    }

}
