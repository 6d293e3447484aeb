/*
 * Robolectric test against the stub server from ServerTest. It tracks one consultation with two
 * option ids, then polls until the statistics path records a request. It reads the "track" field
 * of the request body as Base64 of UTF-8 JSON and checks the parsed fields. Those fields include
 * the option ids in the order they were given and a 32-character signature.
 */
package app.consultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evdanix.stubserver.Request;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/**
 * The consultation record the customer-service screen sends when the user submits the dialogue
 * options picked: one signed, Base64-wrapped track to the statistics server with the SKU, scene,
 * position, chat and the option ids in picking order.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultationTrackerTest extends ServerTest {

    /**
     * The path under which the stub server records the consultation track.
     */
    private static final String PATH = "track/v1/000000001/consultation";

    @Test
    public void submittedOptionsAreTrackedAsOneSignedRecord() throws Exception {
        // The ids are passed as 2002 before 2001, so the check can show they keep picking order
        // and are not sorted.
        ConsultationTracker.INSTANCE.trackEconsult(1, "fakechat_index", "home", "101", Arrays.asList(2002, 2001));

        Request request = null;
        // The send is not awaited, so the test polls up to 100 times, 50 ms apart (about 5 s), and
        // stops at the first recorded request.
        for (int i = 0; i < 100 && request == null; i++) {
            Thread.sleep(50);
            request = StubServer.get().lastRequest(PATH);
        }
        assertNotNull("the track reached the statistics server", request);

        JsonObject body = JsonParser.parseString(request.body()).getAsJsonObject();
        String json = new String(Base64.getDecoder().decode(body.get("track").getAsString()), StandardCharsets.UTF_8);
        JsonObject params = JsonParser.parseString(json).getAsJsonObject();
        // getAsString also accepts the JSON number 1, so this checks the value, not its JSON type.
        assertEquals("1", params.get("skuCode").getAsString());
        assertEquals("fakechat_index", params.get("scene").getAsString());
        assertEquals("home", params.get("position").getAsString());
        assertEquals("econsult", params.get("action").getAsString());
        // Only the signature's length is checked, not its value.
        assertEquals(32, params.get("signature").getAsString().length());
        JsonObject extend = params.getAsJsonObject("extendParam");
        assertEquals("101", extend.get("chatId").getAsString());
        assertEquals("2002,2001", extend.get("optionIds").getAsString());
        // Only the presence of the serial number is checked.
        assertTrue(params.has("serialNumber"));
    }
}
