/*
 * Static helpers for the download code. They check and translate status codes, build file paths
 * under DownloadConfig.baseDir, and turn a token into Base64 ciphertext. The path builders start
 * directory creation on a separate thread and return the path straight away. The status helpers
 * work with two numbering schemes: 0 to 5 raw states and the codes listed in
 * DownloadConfig.statusCodes, which toCacheCode translates between.
 */
package app.download4;

import android.util.Base64;

import com.tencent.mars.xlog.Log;

import app.util.CommonUtils2;

import java.io.File;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DownloadHelper {

    /**
     * Does a linear scan of DownloadConfig.statusCodes, for example 12 returns true and 3 returns
     * false.
     */
    public static boolean isKnownStatus(int status) {
        for (int knownStatus : DownloadConfig.statusCodes)
            if (knownStatus == status)
                return true;
        return false;
    }

    /**
     * Builds a path of the form baseDir/subjectCode/subjectId/type/cwareId.pdf. For example "A",
     * 3, 2 and 77 give baseDir + "A/3/2/77.pdf".
     */
    public static String buildPdfPath(String subjectCode, int subjectId, int type, long cwareId) {
        final String mainDir = DownloadConfig.baseDir + subjectCode + File.separator + subjectId + File.separator + type + File.separator;
        final File filePath = new File(mainDir);
        // mkdirs runs on a new thread and this method does not wait for it, so the directory may
        // not exist yet when the path is returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!filePath.exists()) {
                    Log.e("DUIA_", "++mkdirs :" + filePath.mkdirs());
                }
            }
        }).start();
        return mainDir + cwareId + ".pdf";
    }

    /**
     * Same pattern as buildPdfPath, but one level shallower and with the file name given by the
     * caller.
     */
    public static String buildDirPath(String subjectCode, int subjectId, String pdfName) {
        final String mainDir = DownloadConfig.baseDir + subjectCode + File.separator + subjectId + File.separator;
        final File filePath = new File(mainDir);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!filePath.exists()) {
                    Log.e("DUIA_", "++mkdirs :" + filePath.mkdirs());
                }
            }
        }).start();
        return mainDir + pdfName;
    }

    /*
     * 缓存及解压的状态转化为中文
     */
    public static String unzipStatusText(int unzipCode) {
        // Codes outside the listed set return an empty string. Both 400 (cache done) and 12 (unzip
        // done) map to the same text.
        String statusString = "";
        switch (unzipCode) {
            case 100:
                statusString = "等待中";
                break;
            case 200:
                statusString = "缓存中";
                break;
            case 300:
                statusString = "已暂停";
                break;
            case 400:
                statusString = "已完成";
                break;
            case 500:
                statusString = "缓存失败";
                break;
            case 10:
                statusString = "等待解压";
                break;
            case 11:
                statusString = "解压中";
                break;
            case 12:
                statusString = "已完成";
                break;
            case 13:
                statusString = "解压失败";
                break;
            default:
                break;

        }
        return statusString;
    }

    /*
     * 缓存的状态转化为中文
     */
    public static String cacheStatusText(int status) {
        // Takes raw states 0 to 5. State 3 has no label and falls through to the empty string,
        // although toCacheCode maps it to 300.
        switch (status) {
            case 0:
                return "等待中";
            case 1:
                return "缓存中";
            case 2:
                return "已暂停";
            case 4:
                return "缓存失败";
            case 5:
                return "已完成";
            default:
                return "";
        }
    }

    /**
     * Encrypts the UTF-8 bytes of the token with DES and returns them Base64-encoded. The token
     * comes back unchanged when it fails the CommonUtils2 validity check.
     */
    public static String encryptToken(String token) {
        if (CommonUtils2.isValidString(token)) { //验证是否有效的文字
            try {
                DESKeySpec keySpec = new DESKeySpec("LG".getBytes("UTF-8"));
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey key = keyFactory.generateSecret(keySpec);

                Cipher cipher = Cipher.getInstance("DES");
                // Cipher.getInstance("DES") uses the provider's default mode and padding, so the
                // ciphertext depends on that provider.
                cipher.init(Cipher.ENCRYPT_MODE, key);


                byte[] data = token.getBytes("UTF-8");
                byte[] results = cipher.doFinal(data);

                return (Base64.encodeToString(results, Base64.DEFAULT));


            } catch (Exception e) {
                // Any failure while building the key or encrypting returns the plain token, so
                // callers cannot tell whether encryption took place.
                return (token);
            }

        } else {
            return token;
        }

    }

    /**
     * Maps raw states 0 to 5 to cache codes, with 2 and 3 both giving 300. For example 5 gives
     * 400, which unzipStatusText shows as done, and any other input gives 0.
     */
    public static int toCacheCode(int status) {
        int statusCode = 0;
        switch (status) {
            case 0:
                statusCode = 100;
                break;
            case 1:
                statusCode = 200;
                break;
            case 2:
                statusCode = 300;
                break;
            case 3:
                statusCode = 300;
                break;
            case 4:
                statusCode = 500;
                break;
            case 5:
                statusCode = 400;
                break;

        }
        return statusCode;
    }

}
