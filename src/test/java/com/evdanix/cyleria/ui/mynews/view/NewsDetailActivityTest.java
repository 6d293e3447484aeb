/*
 * Signs in user 1001, opens the news list, clicks its first message row, and builds
 * NewsDetailActivity from the intent the list started. It then checks the shown text and that a
 * readMessage request for message 5001 reached the stub server.
 */
package com.evdanix.cyleria.ui.mynews.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * One class message as the news list opens it: tapping the newest message of the user's list opens its detail,
 * which shows the message and marks it read on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void tappedMessageIsShownAndMarkedRead() throws Exception {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        MyNewsActivity news = Robolectric.buildActivity(MyNewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyNewsActivity.class)).setup().get();
        ListView list = news.findViewById(R.id.lv_my_news);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // ListView positions count header views first, so the header count is the position of the
        // first message row.
        int first = list.getHeaderViewsCount();
        list.performItemClick(null, first, list.getAdapter().getItemId(first));

        // Robolectric does not start the next activity on its own; the captured intent is used to
        // build the detail screen, so that screen gets the same extras the list put in.
        Intent opened = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, opened).setup().get();
        assertEquals("您的班级本周六19:00有直播课，请准时参加。",
                ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        // The read request may reach the server only after setup returns, so it is waited for
        // before its msgId is read.
        idleUntil(() -> StubServer.get().lastRequest("classes/readMessage") != null);
        assertEquals("5001", StubServer.get().lastRequest("classes/readMessage").param("msgId"));
    }
}
