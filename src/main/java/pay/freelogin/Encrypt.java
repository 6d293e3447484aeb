package pay.freelogin;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES encryption of the login-free parameters (user, password, page parameters) sent to the wap
 * pages: DES/CBC/PKCS5Padding with the key as IV, Base64 (no wrap) of the result.
 */
public class Encrypt {

    public static String encryptBasedDes(String data, String key) {
        if (data == null || key == null) {
            return "";
        }
        try {
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            DESKeySpec keySpec = new DESKeySpec(keyBytes);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(keySpec), new IvParameterSpec(keySpec.getKey()));
            byte[] out = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
