/*
 * Stores notice 1599 in the stub server's "posters" collection and requests it through
 * PosterNoticeHelper.requestNotice, capturing the dialog passed to the callback. The expired case
 * is proven by silence: the test waits for the app/ad/getNotice request, then 1.5 seconds more,
 * and expects no dialog. The notice is then re-added as current and must arrive as a dialog. The
 * @After hook removes the record so later tests do not see it.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.evdanix.posters.model.PosterBean;
import com.evdanix.posters.ui.PosterNoticeFragmentDialog;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home screen's notice as the main screen asks for it (display area "0", course 1, class type
 * 1): the server's current notice comes back as the notice dialog, marked as a notice (position -2);
 * an expired notice (expires 0) is not offered.
 */
@RunWith(RobolectricTestRunner.class)
public class PosterNoticeTest extends ServerTest {

    @After
    public void dropNotice() {
        // JUnit runs this after the test even when it fails, so record 1599 never outlives the
        // test.
        StubServer.get().store().remove("posters", 1599);
    }

    /**
     * Builds and stores the notice record. The expires flag is the only field that differs between
     * the two cases.
     */
    private static JsonObject notice(int expires) {
        JsonObject n = new JsonObject();
        n.addProperty("id", 1599);
        n.addProperty("kind", "notice");
        n.addProperty("displayArea", "0");
        n.addProperty("skuId", 0);
        n.addProperty("vipType", 0);
        n.addProperty("order", 1);
        n.addProperty("startTime", "2025-01-01 00:00:00");
        n.addProperty("endTime", "2099-12-31 23:59:59");
        n.addProperty("title", "模考大赛报名开启");
        n.addProperty("imgUrl", "/images/poster1501.png");
        n.addProperty("expires", expires);
        n.addProperty("pushType", 1);
        n.addProperty("appAdManageId", 1599);
        // Returns whatever the store's add gives back for the new record.
        return StubServer.get().store().add("posters", n);
    }

    @Test
    public void currentNoticeBecomesTheNoticeDialogAndAnExpiredOneDoesNot() throws Exception {
        notice(0);
        PosterNoticeFragmentDialog[] shown = new PosterNoticeFragmentDialog[1];
        PosterNoticeManager.PosterNoticeHelper.requestNotice(RuntimeEnvironment.getApplication(), "0", 1, 1,
                dialog -> { shown[0] = dialog; return kotlin.Unit.INSTANCE; }, null);
        idleUntil(() -> StubServer.get().lastRequest("app/ad/getNotice") != null);
        long end = System.currentTimeMillis() + 1500;
        // A reply could land after the request is logged, so the test waits 1.5 more seconds
        // before concluding that no dialog came.
        idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(null, shown[0]);

        // The old record is removed before re-adding, so the store holds only one notice with id
        // 1599.
        StubServer.get().store().remove("posters", 1599);
        notice(1);
        PosterNoticeManager.PosterNoticeHelper.requestNotice(RuntimeEnvironment.getApplication(), "0", 1, 1,
                dialog -> { shown[0] = dialog; return kotlin.Unit.INSTANCE; }, null);
        idleUntil(() -> shown[0] != null);
        assertNotNull(shown[0]);
        // The dialog carries its poster as the serializable argument "poster_data".
        PosterBean bean = (PosterBean) shown[0].getArguments().getSerializable("poster_data");
        assertEquals(1599, bean.getId());
        // A position of -2 marks the poster as a notice.
        assertEquals(-2, bean.getPosition());
        assertEquals("模考大赛报名开启", bean.getTitle());
    }
}
