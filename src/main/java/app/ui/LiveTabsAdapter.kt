/*
 * Feeds a pager from a replaceable list of fragments. setFragments swaps the whole list and
 * notifies the pager, and getCount follows that list. Titles are fixed for positions 0 to 2, and
 * any later position gets an empty title.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.util.ArrayList

class LiveTabsAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val fragments = ArrayList<Fragment>()
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    //设置全部数据
    fun setFragments(fragments: List<Fragment>) {
        this.fragments.clear()
        this.fragments.addAll(fragments)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        when (position) {
            0 -> return "今日直播"
            1 -> return "近期回放"
            2 -> return "近期预告"
        }
        return ""
    }
}
