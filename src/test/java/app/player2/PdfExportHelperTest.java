/*
 * Exercises PdfExportHelper.exportPdf with an export record stored in the stub server, once on
 * Wi-Fi and once on mobile data. It then follows the result into the local TextDownBean table and
 * the offline-cache screens. Shared state is saved before each test and restored after it: the
 * mobile-data allowance, the connectivity manager's active network, the SKU id and name, the
 * signed-in user and the rows with the test's title. The Wi-Fi test waits for the row to reach
 * DownState 1, then finds the SKU's row in the finished tab and follows its intent to
 * TkSkuPdfActivity. The mobile test clicks the tip's right button and waits for the same row.
 */
package app.player2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.CoursewareDownloaderTest;

import com.evdanix.duia_offline.R;
import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.DownloadedFragment;
import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity;
import com.evdanix.duia_offline.ui.offlinecache.view.TkPdfFragment;
import com.evdanix.duia_offline.ui.offlinecache.view.TkSkuPdfActivity;
import com.evdanix.qbank.bean.ExportPdfVo;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import common.CourseHelper;
import database.DatabaseManager;

/**
 * A wrong-question PDF the server exported (as the wrong-question set hands its answer on): on
 * Wi-Fi it is downloaded at once, its SKU gets a row under the offline cache's finished tab, and
 * the row opens the SKU's PDFs with this one listed. On mobile data the first export asks first.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfExportHelperTest extends ServerTest {
    /**
     * The title the export carries. It is also the key used to find this test's download row and
     * to delete it afterwards.
     */
    private static final String NAME = "错题导出 第一章";
    private long skuBefore;
    private String skuNameBefore;
    /**
     * Stays null unless the mobile-data test replaced the network, so forget restores only what
     * was changed.
     */
    private NetworkInfo networkBefore;

    @Before
    public void remember() {
        // no mobile-data download allowance left by an earlier test (the preference cache is process-wide)
        DuiaDownManager.getInstance().setAllow234GDown(RuntimeEnvironment.getApplication(), false);
        // The SKU id and name are saved so forget can put them back after the Wi-Fi test switches
        // them to SKU 3.
        skuBefore = CourseHelper.getSkuId(RuntimeEnvironment.getApplication());
        skuNameBefore = CourseHelper.getSkuName(RuntimeEnvironment.getApplication());
    }

    @After
    public void forget() {
        // the mobile-data download allowance the tip's 开启 gave
        DuiaDownManager.getInstance().setAllow234GDown(RuntimeEnvironment.getApplication(), false);
        // and the network of the Application the network check reads (the utility library's, the first it was asked for)
        if (networkBefore != null) {
            shadowOf(networkCheckConnectivity()).setActiveNetworkInfo(networkBefore);
        }
        TextDownBeanDao dao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        // Deletes every row with the test's title. A row left from an earlier run would make the
        // count reach 2, so the wait for a count of exactly 1 would never end.
        dao.queryBuilder().where(TextDownBeanDao.Properties.Title.eq(NAME)).buildDelete().executeDeleteWithoutDetachingEntities();
        signOut1001();
        CourseHelper.setSkuId(RuntimeEnvironment.getApplication(), skuBefore);
        CourseHelper.setSkuName(RuntimeEnvironment.getApplication(), skuNameBefore);
    }

    @Test
    public void anExportedWrongQuestionPdfIsListedUnderItsSku() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn1001();
        CourseHelper.setSkuId(app, 3);
        CourseHelper.setSkuName(app, "人力资源管理师");
        // The network is set through CoursewareDownloaderTest.onWifi, which is the path where no
        // tip is expected.
        CoursewareDownloaderTest.onWifi(app);

        Activity set = Robolectric.buildActivity(Activity.class).setup().get();
        PdfExportHelper.exportPdf(set, exportOf1001(), null);
        TextDownBeanDao dao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        // DownState 1 counts as finished. The wait ends once exactly one row with the title has
        // that state.
        idleUntil(() -> dao.queryBuilder().where(TextDownBeanDao.Properties.Title.eq(NAME),
                TextDownBeanDao.Properties.DownState.eq(1)).count() == 1);

        // The offline home is started from a scheme URI made of the package name and offline_home.
        Intent scheme = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getPackageName() + "://offline_home"));
        OfflineCacheActivity home = Robolectric.buildActivity(OfflineCacheActivity.class, scheme).setup().get();
        idle();
        ListView rows = fragment(home, DownloadedFragment.class).getView().findViewById(R.id.lv_download);
        View row = null;
        // Rows are built through the adapter, so rows off screen are checked too. The search stops
        // at the first row whose class name is the SKU name followed by 错题下载.
        for (int i = 0; i < rows.getAdapter().getCount() && row == null; i++) {
            View view = rows.getAdapter().getView(i, null, rows);
            if ("人力资源管理师 错题下载".equals(((TextView) view.findViewById(R.id.tv_classname)).getText().toString())) row = view;
        }
        assertNotNull(row);
        row.findViewById(R.id.rl_content_layout).performClick();

        // In Robolectric the tap only records the intent, so the activity is built from that
        // intent next to get the same extras.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(TkSkuPdfActivity.class.getName(), open.getComponent().getClassName());
        TkSkuPdfActivity screen = Robolectric.buildActivity(TkSkuPdfActivity.class, open).setup().get();
        RecyclerView list = fragment(screen, TkPdfFragment.class).getView().findViewById(R.id.rlv_tk_pdf);
        layOut(list);
        // (the SKU's exports of other tests of this run may be listed too)
        assertNotNull(viewWithText(list, NAME));
    }

    /**
     * The first export on mobile data asks first: the tip shows 取消 and 开启, and 开启 downloads the
     * PDF at once.
     */
    @Test
    public void onMobileDataTheTipsOpenDownloadsTheExport() throws Exception {
        // Saved before it is replaced so forget can restore it.
        networkBefore = networkCheckConnectivity().getActiveNetworkInfo();
        // Installs a connected LTE mobile network on the same manager that
        // networkCheckConnectivity returns.
        shadowOf(networkCheckConnectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        Activity set = Robolectric.buildActivity(Activity.class).setup().get();
        PdfExportHelper.exportPdf(set, exportOf1001(), null);

        // Nothing idles between the export and this read, so the tip must have been shown during
        // exportPdf itself.
        Dialog tip = ShadowDialog.getLatestDialog();
        TextView cancel = tip.findViewById(com.evdanix.qbank.R.id.qbank_dialog_common_left_tv);
        TextView open = tip.findViewById(com.evdanix.qbank.R.id.qbank_dialog_common_right_tv);
        assertTrue(cancel.isShown() && open.isShown());
        assertEquals("取消", cancel.getText().toString());
        assertEquals("开启", open.getText().toString());
        // Clicking the right button should start the download, which the wait below confirms by
        // the row's finished state.
        open.performClick();
        TextDownBeanDao dao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        idleUntil(() -> dao.queryBuilder().where(TextDownBeanDao.Properties.Title.eq(NAME),
                TextDownBeanDao.Properties.DownState.eq(1)).count() == 1);
        assertEquals(1, dao.queryBuilder().where(TextDownBeanDao.Properties.Title.eq(NAME),
                TextDownBeanDao.Properties.DownState.eq(1)).count());
    }

    private static ConnectivityManager networkCheckConnectivity() {
        // Reads the service from Utils.getApp() rather than RuntimeEnvironment, so the shadow
        // network set on it is the one the network check reads.
        return (ConnectivityManager) Utils.getApp().getSystemService(Application.CONNECTIVITY_SERVICE);
    }

    /** Export 1001-88 (one question) as the server keeps it, and its answer. */
    private static ExportPdfVo exportOf1001() {
        JsonObject export = new JsonObject();
        export.addProperty("id", "1001-88");
        export.addProperty("userId", 1001);
        JsonArray ids = new JsonArray();
        ids.add(5002);
        export.add("questionIds", ids);
        // The record is stored in the stub server's qbankPdfExports collection, owned by user 1001
        // and holding question 5002. The returned vo has code 1, a url ending in the same id, and
        // the test's title.
        StubServer.get().store().add("qbankPdfExports", export);
        ExportPdfVo vo = new ExportPdfVo();
        vo.setCode(1);
        vo.setUrl("http://ntk.test.example/pdf/file/1001-88.pdf");
        vo.setName(NAME);
        return vo;
    }
}
