/*
 * Follows an exchanged PDF from the ticket list to a finished download. The test adds an exchange
 * of commodity 3004 for user 1001 to the stub store, then captures and builds the ticket page's
 * intent. A JS bridge on that page jumps to the result page with the commodity id and the exchange
 * id. Once the middle label reads 阅读, clicking it queues the book, and an alert shown for mobile
 * data is accepted. The test then finds the book's row in the text download table by file name and
 * waits for the file to arrive.
 */
package com.evdanix.integral.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evdanix.integral.R;
import com.evdanix.integral.ui.presenter.IntegralJsBridge;
import com.evdanix.integral.ui.view.ExchangeResultActivity;
import com.evdanix.integral.ui.view.IntegralWebActivity;
import com.evdanix.qbank.StartedActivities;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;
import com.evdanix.textdown.TextDownBean;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import database.DatabaseManager;

/**
 * An exchanged PDF book on its exchange result page (opened from the tickets page's script): "read"
 * queues the book's file in the text downloads, and the file comes from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfDownloadHelperTest extends ServerTest {

    /**
     * Id of the added exchange; logout removes it from the store.
     */
    private long exchange;

    @After
    public void logout() {
        StubServer.get().store().remove("exchanges", exchange);
        signOut1001();
        // the mobile-data download allowance the prompt gave (the preference cache is process-wide)
        com.evdanix.duiadown.DuiaDownManager.getInstance().setAllow234GDown(RuntimeEnvironment.getApplication(), false);
    }

    @Test
    public void exchangedBookIsDownloaded() throws Exception {
        signIn1001();
        Store store = StubServer.get().store();
        JsonObject ticket = new JsonObject();
        ticket.addProperty("userId", 1001);
        ticket.addProperty("commodityId", 3004);
        ticket.addProperty("num", 1);
        ticket.addProperty("time", System.currentTimeMillis());
        exchange = store.add("exchanges", ticket).get("id").getAsLong();

        StartedActivities.clear();
        // The activity this starts is only recorded, so the captured intent is built into an
        // activity by hand on the next lines.
        IntegralFreeLoginHelper.jumpToMyExchangeList();
        Intent page = StartedActivities.next();
        IntegralWebActivity tickets = Robolectric.buildActivity(IntegralWebActivity.class, page).setup().get();
        // The ticket activity is passed as both of the first two arguments, along with the page's
        // jumpBundle, and the exchange id is narrowed to int to fit the bridge's array.
        new IntegralJsBridge(tickets, tickets, page.getBundleExtra("jumpBundle"), null)
                .jumpToExchangeResult(new int[]{3004, (int) exchange});
        // Builds the result page from the intent the bridge just started.
        ExchangeResultActivity result = Robolectric.buildActivity(ExchangeResultActivity.class, StartedActivities.next()).setup().get();
        TextView middle = result.findViewById(R.id.tv_middle);
        // Waiting for 阅读 makes the click below act as the read button.
        idleUntil(() -> "阅读".contentEquals(middle.getText()));

        result.findViewById(R.id.ll_middle).performClick();
        // The latest dialog may be absent, not an alert, or already closed, hence both checks;
        // without a prompt the book is queued directly.
        Dialog asked = ShadowDialog.getLatestDialog();
        if (asked instanceof AlertDialog && asked.isShowing()) {
            // on mobile data the book is queued paused until the user allows it
            ((AlertDialog) asked).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Scans every download row and keeps the last one named after the book; book stays null if
        // no row has that name.
        List<TextDownBean> rows = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().loadAll();
        TextDownBean book = null;
        for (TextDownBean row : rows) {
            if ("初级会计历年真题PDF".equals(row.getFileName())) {
                book = row;
            }
        }
        // The download url ends with the commodity's file path on the stub server, named by its id
        // 3004.
        assertTrue(book.getDownloadUrl().endsWith("/integral/commodity/file/3004.pdf"));
        File file = new File(book.getFilePath());
        // The download finishes after the row is written, so the test waits until the file exists
        // and has bytes.
        idleUntil(() -> file.isFile() && file.length() > 0);
        // PDF files begin with %PDF, so this checks the served content and not only its size.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("%PDF"));
    }
}
