// Stand-in for the native library that unseals the textbook download addresses: the vendor's
// sealing is not reproduced, so the bytes come back as they are (the server stand-in sends the
// addresses only Base64-encoded).
package textbook;

public class AppProvider {

    public static byte[] decrypt(byte[] data, String key) {
        return data;
    }
}
