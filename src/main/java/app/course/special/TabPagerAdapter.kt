/*
 * Serves pages from a fixed fragment list through FragmentStatePagerAdapter, with the page count
 * equal to the list size and titles taken from tabTitles at the same index. A null tabTitles gives
 * every page a null title.
 */
package app.course.special

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.android.duia.courses.BaseFragment

class TabPagerAdapter<T : BaseFragment>(
    private val fragments: List<T>,
    private val tabTitles: List<String>?,
    fm: FragmentManager
) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int {
        return fragments.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
    }


    override fun getPageTitle(position: Int): CharSequence? {
        return tabTitles?.get(position)
    }
}
