/*
 * Wraps the JDK RSA primitives for two jobs: public-key encryption and private-key signing. Keys
 * arrive as Base64 strings (public as X.509, private as PKCS#8) and are decoded again on every
 * call. Encryption splits the input into 117-byte chunks and joins the ciphertext of each chunk.
 * It returns raw bytes or uppercase hex. Signing passes the whole input to Signature in one update
 * and returns raw bytes or Base64.
 */
package app.auth;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加密/签名工具。
 */
public class RsaCrypto {
    /**
     * RSA 公钥加密后再转为 HEX（文本格式）。
     */
    public static String encryptRsaHex(String content, String publicKey, String algorithm) throws Exception {
        // String.getBytes() uses the platform default charset, so the bytes that get encrypted
        // depend on that charset.
        return toHex(encryptRsa(content.getBytes(), publicKey, algorithm));
    }

    /**
     * RSA 私钥签名，并以 Base64 输出。
     */
    public static String signBase64(String content, String privateKey, SignAlgorithm algorithm) throws Exception {
        return Base64.encodeToString(sign(content.getBytes(), privateKey, algorithm), Base64.NO_WRAP);
    }

    /**
     * 将字节数组转换为大写 HEX 字符串。
     */
    private static String toHex(byte[] bytes) {
        String hex = "";
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a signed byte into 0..255, so -1 becomes "ff" rather than
            // "ffffffff". A one-digit result such as "a" for 10 gets a leading "0", so every byte
            // yields exactly two characters.
            String tmp = Integer.toHexString(bytes[i] & 0xFF);
            if (tmp.length() == 1) {
                hex = hex + "0";
            }
            hex = hex + tmp;
        }
        return hex.toUpperCase();
    }

    /**
     * 从 Base64 得到 PKCS8 格式私钥。
     */
    private static PrivateKey loadPrivateKey(String key) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // This method strips no newlines, unlike loadPublicKey, so the string must be the bare
        // Base64 of a PKCS#8 key.
        byte[] data = Base64.decode(key.getBytes(), Base64.NO_WRAP);
        return keyFactory.generatePrivate(new PKCS8EncodedKeySpec(data));
    }

    /**
     * RSA 公钥加密（按 117 字节分块加密）。
     */
    public static byte[] encryptRsa(byte[] srcBytes,
                                    String publicKeyStr,
                                    String transformation) throws Exception {
        PublicKey publicKey = loadPublicKey(publicKeyStr);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // 117 bytes is the largest plaintext that PKCS#1 v1.5 padding accepts for a 1024-bit key
        // (128 bytes minus 11). Each doFinal call encrypts one chunk on its own.
        int blockSize = 117;
        int inputSize = srcBytes.length;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        int offset = 0;
        int count = 0;
        byte[] cache;
        // Example: 250 input bytes give chunks of 117, 117 and 16 bytes. With a 1024-bit key the
        // output is 3 × 128 = 384 bytes. Empty input skips the loop and returns an empty array.
        while (inputSize - offset > 0) {
            if (inputSize - offset > blockSize) {
                cache = cipher.doFinal(srcBytes, offset, blockSize);
            } else {
                cache = cipher.doFinal(srcBytes, offset, inputSize - offset);
            }
            bout.write(cache, 0, cache.length);
            count++;
            offset = count * blockSize;
        }
        byte[] encryptedData = bout.toByteArray();
        bout.close();
        return encryptedData;
    }

    /**
     * RSA 私钥签名。
     */
    public static byte[] sign(byte[] srcBytes, String privateKeyStr, SignAlgorithm algorithm) throws Exception {
        PrivateKey privateKey = loadPrivateKey(privateKeyStr);
        Signature signature = Signature.getInstance(algorithm.getAlgorithm());
        signature.initSign(privateKey);
        signature.update(srcBytes);
        return signature.sign();
    }

    /**
     * 从 Base64 得到 X509 格式公钥（会去除换行）。
     */
    private static PublicKey loadPublicKey(String publicKeyStr) throws Exception {
        // Removes line feeds from a key body that was split across lines, before Base64 decoding.
        publicKeyStr = publicKeyStr.replaceAll("\\n", "");
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        byte[] data = Base64.decode(publicKeyStr.getBytes(), Base64.NO_WRAP);
        return keyFactory.generatePublic(new X509EncodedKeySpec(data));
    }
}
