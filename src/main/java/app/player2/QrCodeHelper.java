/*
 * Produces the share link for a question bank item and draws text as a QR code bitmap. getShareUrl
 * prefers a per-environment string resource and builds a query-string link only when that resource
 * is empty. createQrBitmap encodes any text with ZXing into an ARGB bitmap.
 */
package app.player2;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankConfig;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;
import config.AppConfig;
import common.CourseHelper;
import session.UserSession;

import java.util.Hashtable;

public class QrCodeHelper {
    public static String getShareUrl(String classifyId, int skuId, int app) {
        String shareUrl = "";
        if (QbankConfig.instance.getEnvironmentName() == "test")
            shareUrl = ApplicationHolder.getApplication().getString(R.string.qbank_mock_share_qr_url_test);
        else if (QbankConfig.instance.getEnvironmentName() == "rdtest")
            shareUrl = ApplicationHolder.getApplication().getString(R.string.qbank_mock_share_qr_url_rd);
        else
            shareUrl = ApplicationHolder.getApplication().getString(R.string.qbank_mock_share_qr_url);

        // A non-empty resource wins outright, and the method arguments go unused.
        if (!TextUtils.isEmpty(shareUrl)) {
            return shareUrl;
        }
        StringBuilder urlFirstParams = new StringBuilder();
        // Values are appended without URL encoding. For example, classifyId "12", skuId 5 and app
        // 2 start the query as classify_id=12&sku_id=5&app=2, followed by skuId, appType,
        // platform=1 and shareUserId.
        String Url = "classify_id=" + classifyId + "&sku_id=" + skuId + "&app=" + app;
        urlFirstParams.append(Url)
                .append("&")
                .append("skuId")
                .append("=")
                .append(CourseHelper.getSkuId(ApplicationHolder.getApplication()))
                .append("&")
                .append("appType")
                .append("=")
                .append(AppConfig.getAppType())
                .append("&")
                .append("platform")
                .append("=")
                .append("1")
                .append("&")
                .append("shareUserId")
                .append("=")
                .append(String.valueOf(UserSession.getUserId()));

        // The host again depends on the environment name, with the same query string appended.
        if (QbankConfig.instance.getEnvironmentName() == "test") {
            shareUrl = "https://api.staging.service.example/code" + "?" + urlFirstParams.toString();
        } else if (QbankConfig.instance.getEnvironmentName() == "rdtest") {
            shareUrl = "https://api.service.example/code" + "?" + urlFirstParams.toString();
        } else
        {
            shareUrl = "https://api.service.example/code" + "?" + urlFirstParams.toString();
        }
        return shareUrl;
    }

    public static Bitmap createQrBitmap(String text, int h, int w) throws WriterException {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        // ZXing takes width before height, while this method's parameters are ordered height then
        // width.
        BitMatrix bitMatrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE,
                w, h, hints);   //生成二维码
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major index with stride w: on a 200-wide bitmap, module (3, 2) lands at
                // index 403. Set modules become opaque black; the others stay 0, which is fully
                // transparent.
                if (bitMatrix.get(x, y)) {
                    pixels[y * w + x] = 0xff000000;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);    //根据像素数组设置二维码每个点的颜色
        return bitmap;
    }
}
