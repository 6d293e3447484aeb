package duia.living.sdk.core.utils.rsa;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA sealing of the red-packet request: the request JSON is encrypted with the red-packet
 * service's public key (in blocks, PKCS#1 padding) so that only the service reads it.
 */
public class RSAUtil {

    private static final String ALGORITHM = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /** 1024-bit key: at most 117 plain bytes a block. */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    /** The red-packet service's public key (X.509, Base64). */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC2BmGn9TfQGxJosqV0C22qD/MCJLvzq5+DLHHvY3yACPUIUjNVqlskPA8T2OtVaGoGVu0I1YiM0xGVXUw441VHr2TyvjpDqm2x24y0OcWFdOD/S858gvL6IFcyE05qVJzmeTRj5j7umSDhkmFhIyuvbFsnh7nzfkfWKr626ZplVQIDAQAB";

    private RSAUtil() {
    }

    public static String getPublickKey() {
        return PUBLIC_KEY;
    }

    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey, Base64.NO_WRAP);
        PublicKey key = KeyFactory.getInstance(ALGORITHM).generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += MAX_ENCRYPT_BLOCK) {
            int len = Math.min(MAX_ENCRYPT_BLOCK, data.length - offset);
            out.write(cipher.doFinal(data, offset, len));
        }
        return out.toByteArray();
    }
}
