/*
 * Stores class list strings in preferences, encrypted with DES in CBC mode, under a key built from
 * "des_class_list" plus a caller-given suffix. saveClassList encrypts and writes on an RxJava io
 * thread, and getClassList reads, Base64-decodes and decrypts on the calling thread. Both derive
 * the same key from a string resource and use the same IV.
 */
package app.util;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.evdanix.tool_core.R;

import util.PreferenceUtils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Description:缓存加密解密
 */
public class ClassListCrypto {
    /**
     * Encrypt and decrypt must use the same IV; changing it leaves every stored entry
     * undecryptable, and getClassList then returns null.
     */
    private static final String IVPARAMETERSPEC = "01100011"; // 初始化向量参数，AES 为16bytes. DES 为8bytes.

    /**
     * Returns null when nothing usable is stored or when any step throws, such as data that fails
     * to decrypt; callers cannot tell these cases apart.
     */
    @Nullable
    public static String getClassList(Context context, String fix) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec ivp = new IvParameterSpec(IVPARAMETERSPEC.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, getCipherKey(context), ivp);
            String str = PreferenceUtils.getStringWithDefault(context, "des_lg", "des_class_list" + fix, null);
            if (CommonUtils2.isValidString(str)) {
                byte[] classList = cipher.doFinal(Base64.decode(str, Base64.DEFAULT));
                return new String(classList);
            } else {
                return null;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private static Key getCipherKey(Context context) throws Exception {
        // DESKeySpec uses the first 8 bytes of the resource string and throws if there are fewer,
        // which the callers' catch blocks turn into null or false.
        DESKeySpec dks = new DESKeySpec(context.getString(R.string.tc_des_course_list).getBytes());
        //创建一个密匙工厂，然后用它把DESKeySpec转换成
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        return keyFactory.generateSecret(dks);
    }

    private static boolean encryptClassList(Context context, String str,String fix) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec ivp = new IvParameterSpec(IVPARAMETERSPEC.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, getCipherKey(context), ivp);
            // str.getBytes() here and new String in getClassList both use the platform default
            // charset, so text reads back as it was written on the same device.
            byte[] bytes = cipher.doFinal(str.getBytes());
            String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
            PreferenceUtils.putString5(context, "des_lg", "des_class_list" + fix, base64);
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /*
     * 清除这三条缓存
     * */
    public static void clearClassLists(Context context) {
        // Covers only the suffixes "", "_work" and "_past", and overwrites them with an empty
        // string; entries saved under any other suffix stay.
        PreferenceUtils.putString5(context, "des_lg", "des_class_list", "");
        PreferenceUtils.putString5(context, "des_lg", "des_class_list_work", "");
        PreferenceUtils.putString5(context, "des_lg", "des_class_list_past", "");
    }

    public static void saveClassList(Context context, String classListInfo, String fix) {
        // Runs on Schedulers.io with no handlers and drops the boolean result, so the caller
        // returns before the write lands and a read right after may still see the old list.
        Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return encryptClassList(context, classListInfo, fix);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }
}
