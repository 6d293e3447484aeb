package app.player2;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.CourseHelper;
import config.AppConfig;

/** The link a share poster's QR code carries: the exam type and the app's type are parameters of their own. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeHelperTest {

    @Test
    public void shareLinkCarriesAppType() {
        CourseHelper.setSkuId(RuntimeEnvironment.getApplication(), 1);
        Uri link = Uri.parse(QrCodeHelper.getShareUrl("7", 1001, 3));
        assertEquals("1", link.getQueryParameter("skuId"));
        assertEquals(String.valueOf(AppConfig.getAppType()), link.getQueryParameter("appType"));
        assertEquals("1", link.getQueryParameter("platform"));
    }
}
