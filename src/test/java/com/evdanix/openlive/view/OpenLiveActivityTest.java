package com.evdanix.openlive.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.openlive.R;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import common.CourseHelper;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The open-live screen: its coming-classes tab lists the exam type's open classes of the next days
 * from the server, and a signed-in user's tap on a row's booking button cancels or makes the booking
 * on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenLiveActivityTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().resetUserInfoFormRAM();
    }

    /** The list of the page of the given type (1 today, 2 coming, 3 playback), once it has rows. */
    private static RecyclerView pageList(OpenLiveActivity activity, int type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment host = activity.getSupportFragmentManager().getFragments().get(0);
            for (Fragment page : host.getChildFragmentManager().getFragments()) {
                if (page instanceof OpenLivePageFragment && page.getArguments().getInt("TYPE_BUNDLE_KEY") == type
                        && page.getView() != null) {
                    RecyclerView list = page.getView().findViewById(R.id.cet_open_live_list_rv);
                    if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                        return list;
                    }
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no rows on page " + type);
    }

    @Test
    public void listsComingClassesAndBooks() throws Exception {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(ApplicationHolder.getApplication());
        }
        CourseHelper.setSkuId(ApplicationHolder.getApplication(), 1);
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        LoginUserInfoHelper.getInstance().setUserInfo(user);

        OpenLiveActivity activity = Robolectric.buildActivity(OpenLiveActivity.class).setup().get();
        RecyclerView list = pageList(activity, 2);
        // The exam type's one class in the coming week, which user 1001 has booked.
        assertEquals(1, list.getAdapter().getItemCount());
        JsonObject live = StubServer.get().store().byId("openLives", 803);
        assertTrue(booked(live));

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("考前冲刺串讲", ((TextView) row.findViewById(R.id.ol_live_title_tv)).getText().toString());
        // The button of a booked class cancels the booking; tapped again it books once more.
        row.findViewById(R.id.ol_live_action_ll).performClick();
        await(live, false);
        assertFalse(booked(live));
        row.findViewById(R.id.ol_live_action_ll).performClick();
        await(live, true);
        assertTrue(booked(live));
    }

    private static void await(JsonObject live, boolean booked) throws InterruptedException {
        for (int i = 0; i < 200 && booked(live) != booked; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static boolean booked(JsonObject live) {
        for (JsonElement e : live.getAsJsonArray("subscribers")) {
            if (e.getAsLong() == 1001) {
                return true;
            }
        }
        return false;
    }
}
