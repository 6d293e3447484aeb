/*
 * Drawer listener that gives every DrawerLayout callback an empty body, so opening, closing,
 * sliding and state changes of the drawer trigger no action.
 */
package com.evdanix.qbank.ui.training

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

/**
 *@Description 抽屉监听
 */
class TopicTrainingDrawerListener internal constructor() : DrawerLayout.DrawerListener {
    override fun onDrawerOpened(drawerView: View) {}
    override fun onDrawerClosed(drawerView: View) {}
    override fun onDrawerStateChanged(newState: Int) {}
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
}
