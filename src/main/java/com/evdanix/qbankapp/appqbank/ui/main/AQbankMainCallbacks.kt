package com.evdanix.qbankapp.appqbank.ui.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.courses.ui.HalfScreenNotifyFragment
import com.evdanix.posters.ui.PosterNoticeFragmentDialog
import com.evdanix.qbankapp.appqbank.R
import com.evdanix.qbankapp.appqbank.utils.ChatNotificationHelper
import com.meiqia.core.bean.MQMessage
import com.meiqia.core.callback.OnGetMessageListCallback

/**
 * The SKU drawer of the main screen: each time it opens, its rows are bound again, so the SKU that
 * is current now is the highlighted one.
 */
class NavigationDrawerListener : DrawerLayout.SimpleDrawerListener() {
    override fun onDrawerOpened(drawerView: View) {
        drawerView.findViewById<RecyclerView>(R.id.aqbank_navigation_rv_skus)?.adapter?.notifyDataSetChanged()
    }
}

/** The consult chat's unread messages (asked when a new message arrives): their count is kept. */
class NewMessageCallback(private val activity: AQbankMainActivity) : OnGetMessageListCallback {
    override fun onSuccess(messages: MutableList<MQMessage>?) {
        ChatNotificationHelper.setMeiqiaUnreadCount(messages?.size ?: 0)
    }

    override fun onFailure(code: Int, message: String?) {
    }
}

/** A tip of the Xiaoneng consult chat: one more unread message. */
class XnReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        ChatNotificationHelper.addXiaonengUnread()
    }
}

/** The home poster went away: its request, if one is still running, is dropped. */
class PosterDismissCallback(private val activity: AQbankMainActivity) : PosterNoticeFragmentDialog.DismissCallback {
    override fun onDismiss() {
        activity.cancelPosterRequest()
    }
}

/**
 * The half-screen course notice: when its suggestions have loaded it is shown over the tab the user
 * went to (if that tab is still on screen).
 */
class HalfScreenCallback(private val notifyFragment: HalfScreenNotifyFragment, private val target: Fragment) :
    HalfScreenNotifyFragment.NotifyCallback {
    override fun onSuccess2() {
        if (target.isAdded && !target.isHidden) {
            notifyFragment.show(target.childFragmentManager, "half_screen_notify")
        }
    }

    override fun failure() {
    }
}
