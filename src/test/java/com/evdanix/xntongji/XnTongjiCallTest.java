/*
 * Checks that one call to XnTongjiCall.chooseSkuPop adds exactly one record to the stub server's
 * trackEvents collection. That record must carry the chosen exam type, the app type, the user id,
 * a signature and a non-empty device id, and XnTongjiUtils must then report the same exam type.
 */
package com.evdanix.xntongji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The exam-type statistic the first screen sends (XnTongjiCall.chooseSkuPop after the Application's
 * start has run UniqueIdManager's and XnTongjiUtils' init through QbankAppInitializer.initTongji): the
 * server gets one signed track with the exam type and the device.
 */
@RunWith(RobolectricTestRunner.class)
public class XnTongjiCallTest extends ServerTest {

    /**
     * Reads the whole collection on each call, so the counts taken before and after the call can
     * be compared.
     */
    private static List<JsonObject> tracks() {
        return StubServer.get().store().all("trackEvents");
    }

    @Test
    public void chosenExamTypeReachesTheServerAsASignedTrack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Counting the existing tracks first keeps the check valid even if the app's startup has
        // already sent some.
        int before = tracks().size();
        XnTongjiCall.chooseSkuPop(context, 3, "1765000000000", "1001");
        // Idles the main looper and sleeps 50 ms per round, up to 100 rounds, until the count
        // changes.
        for (int i = 0; i < 100 && tracks().size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals(before + 1, tracks().size());
        JsonObject track = tracks().get(tracks().size() - 1);
        assertEquals("choosesku", track.get("event").getAsString());
        JsonObject params = track.getAsJsonObject("params");
        assertEquals("3", params.get("skuCode").getAsString());
        assertEquals("1", params.get("appType").getAsString());
        assertEquals("1001", params.get("userId").getAsString());
        assertNotNull(params.get("signature"));
        assertTrue(params.get("deviceId").getAsString().length() > 0);
        // getSku returning 3 shows the chosen exam type is kept on the device as well as sent to
        // the server.
        assertEquals(3, XnTongjiUtils.getSku(context));
    }
}
