package com.evdanix.qbankapp.appqbank.utils;

import android.content.Context;
import android.content.Intent;

import com.evdanix.qbankapp.appqbank.bean.event.SelectTabEvent;
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.tool_core.helper.ApplicationHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Brings the main screen to the front on one of its tabs, the way the module call-backs of
 * {@link QbankAppInitializer} do: start {@link AQbankMainActivity} with CLEAR_TOP and post the
 * tab's sticky {@link SelectTabEvent}. Tab numbers as in the main screen: 0 home, 1 course,
 * 2 points, 3 me; any other number opens the home tab.
 */
public class AppNavigator {

    private static final String[] TAGS = {"tag_tab_home", "tag_tab_course", "tag_tab_integral", "tag_tab_me"};

    private AppNavigator() {
    }

    public static void openTab(int tab) {
        Context context = ApplicationHolder.getApplication();
        String tag = tab >= 0 && tab < TAGS.length ? TAGS[tab] : TAGS[0];
        QbankAppInitializer.getInstance().setTargetTab(tab >= 0 && tab < TAGS.length ? tab : 0);
        Intent intent = new Intent(context, AQbankMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SelectTabEvent(tag));
    }
}
