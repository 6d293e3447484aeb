/*
 * Tests the local stub server through plain OkHttp calls and its Store: password login, grading of
 * a user's answers, a points task, and the exam-type list read back into the app's beans. The
 * server is started once for the class and stopped after it. Every test uses the same server and
 * store, so points and wrong-question records carry over from one test to the next. Each HTTP test
 * names an app host, and the server records that host, which shows that the host setting routed
 * the call.
 */
package com.evdanix.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdanix.qbankapp.appqbank.bean.BigMainBean;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.LocalServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The local server's rules (login, grading, points) and the host setting: a plain OkHttp client
 * that names an app host reaches the local server.
 */
public class StubServerTest {

    @BeforeClass
    public static void startServer() {
        // The server is started first, then the host setting is installed, so requests naming an
        // app host have a running server to reach.
        StubServer.start();
        LocalServer.install();
    }

    /**
     * This class runs outside Robolectric's class loader, so no later test class stops its server: left running on
     * the port they had used, it kept answering the app's clients over their pooled connections.
     */
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Builds a new client for each call and asserts HTTP 200 before parsing, so a routing or
     * server failure fails as a status mismatch rather than a JSON parse error. The try block
     * closes the response.
     */
    private static JsonObject post(String url, FormBody form) throws Exception {
        OkHttpClient client = new OkHttpClient();
        try (Response response = client.newCall(new Request.Builder().url(url).post(form).build()).execute()) {
            assertEquals(200, response.code());
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void loginChecksTheStoredPasswordOnAnAppHost() throws Exception {
        // encryption 0 sends the password as plain text, and it is checked against the stored
        // password of account 1001.
        JsonObject ok = post("http://ketang.api.test.eduapp.example/users/login", new FormBody.Builder()
                .add("loginAccount", "13800000001").add("encryption", "0").add("passWord", "abc123")
                .add("appType", "1").build());
        assertEquals(0, ok.get("state").getAsInt());
        assertEquals(1001, ok.getAsJsonObject("resInfo").get("id").getAsInt());
        // The user object that is returned leaves out the stored password.
        assertNull(ok.getAsJsonObject("resInfo").get("password"));

        JsonObject wrong = post("http://ketang.api.test.eduapp.example/users/login", new FormBody.Builder()
                .add("loginAccount", "13800000001").add("encryption", "0").add("passWord", "nope")
                .add("appType", "1").build());
        assertEquals(-1, wrong.get("state").getAsInt());
        // A failed login still answers HTTP 200, with state -1 and a JSON null in place of the
        // user.
        assertTrue(wrong.getAsJsonObject().get("resInfo").isJsonNull());
        assertEquals("ketang.api.test.eduapp.example", StubServer.get().lastRequest("users/login").host());
    }

    @Test
    public void answersAreGradedAgainstTheStoredAnswers() {
        Store store = StubServer.get().store();
        Map<Long, String> answers = new LinkedHashMap<>();
        answers.put(5001L, "A");      // right
        answers.put(5002L, "d,b,a");  // right, order and case ignored
        answers.put(5003L, "A");      // wrong
        answers.put(5004L, "");       // not answered
        // Worked example for user 1002: 4 questions, 3 answered (the empty string does not count),
        // 2 right and 1 wrong. Accuracy is 50 because it is 2 right out of 4 total, not out of the
        // 3 answered.
        JsonObject report = store.grade(1002, answers);
        assertEquals(4, report.get("total").getAsInt());
        assertEquals(3, report.get("answered").getAsInt());
        assertEquals(2, report.get("right").getAsInt());
        assertEquals(1, report.get("wrong").getAsInt());
        assertEquals(50, report.get("accuracy").getAsInt());
        assertEquals(3.0, report.get("score").getAsDouble(), 0.001);
        // The wrong answer is kept under the key userId:questionId.
        assertNotNull(store.find("wrongQuestions", "key", "1002:5003"));
    }

    @Test
    public void aPointsTaskPaysOnceADay() throws Exception {
        // Reads the balance first, because the shared store may already hold points from other
        // tests.
        int before = StubServer.get().store().points(1001);
        JsonObject first = post("http://integral.test.eduapp.example/integral/completeTasks",
                new FormBody.Builder().add("userId", "1001").add("taskId", "4").build());
        assertEquals(8, first.getAsJsonObject("resInfo").get("integral").getAsInt());
        // A second completion on the same day pays 0, so the balance rises by 8 only once.
        JsonObject again = post("http://integral.test.eduapp.example/integral/completeTasks",
                new FormBody.Builder().add("userId", "1001").add("taskId", "4").build());
        assertEquals(0, again.getAsJsonObject("resInfo").get("integral").getAsInt());
        assertEquals(before + 8, StubServer.get().store().points(1001));
    }

    @Test
    public void theExamTypesParseIntoTheAppsBeans() throws Exception {
        JsonObject answer = post("http://api.test.eduapp.example/mainApp/getBigMainList", new FormBody.Builder().build());
        // A TypeToken keeps the nested generic type, so Gson builds BigMainBean objects and not
        // maps.
        BaseModel<List<BigMainBean>> model = new Gson().fromJson(answer,
                new TypeToken<BaseModel<List<BigMainBean>>>() { }.getType());
        assertEquals(0, model.getState());
        assertEquals(3, model.getResInfo().size());
        BigMainBean first = model.getResInfo().get(0);
        assertEquals(1, first.getSku());
        assertEquals("初级会计", first.getSkuName());
        assertEquals(2, first.getSubjectRelation().size());
        assertEquals("经济法基础", first.getSubjectRelation().get(1).getSubjectTypeName());
    }
}
