/*
 * A GridViewPager item click listener that ignores every click, whatever its page, position or
 * model info.
 */
package com.evdanix.qbank.ui.home

import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.gridviewpager.GridViewPager

class GridItemClickListener :  GridViewPager.OnItemClickListener{
    override fun onItemClick(page: Int, position: Int, modelinfo: HomeModelInfoEntity) {

    }
}
