/*
 * Obscures a file by XOR-ing every byte with a fixed key, writing the result to the path from
 * buildBackupPath and deleting the original after the copy is written. Empty input, a missing file
 * or an I/O error yields an empty string. XOR with the same key undoes itself, so the same loop
 * over the output restores the original bytes.
 */
package app.data;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件异或加密工具类。
 *
 * <p>使用异或算法对文件内容进行简单加密，加密后的文件保存为 xxx_A_.xxx 格式，
 * 原文件被删除。不是强加密方案。
 */
public class XorFileEncryptor {

    /**
     * 加密文件：异或算法，密钥 0x58。
     *
     * @param filePath 需要加密的文件全路径
     * @return 加密后文件路径，格式：xxx_A_.xxx；失败返回空字符串
     */
    public static String encryptFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        File oldFile = new File(filePath);
        if (!oldFile.exists()) {
            return "";
        }
        String newFilePath = buildBackupPath(filePath);
        File newFile = new File(newFilePath);
        if (newFile.exists()) {
            newFile.delete();
        }

        try {
            InputStream fis = new FileInputStream(oldFile);
            OutputStream fos = new FileOutputStream(newFile);
            int i;
            byte[] encryption;
            byte[] buffer = new byte[1024];
            // read returns how many bytes were filled, so only the first i are transformed and
            // written; a 2500-byte file is processed as 1024, 1024 and 452.
            while ((i = fis.read(buffer)) > 0) {
                // 通过异或 进行加密
                encryption = new byte[i];
                for (int j = 0; j < i; j++) {
                    encryption[j] = (byte) (buffer[j] ^ 0x58);
                }
                fos.write(encryption, 0, i);
                fos.flush();
            }
            fis.close();
            fos.close();
            oldFile.delete();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

        return newFilePath;
    }

    /**
     * 生成加密文件路径。
     * 例如：filePath = "/storage/xxx/Contant/bbb.xmp" ↠ "/storage/xxx/Contant/bbb_A_.xmp"，
     * 无扩展名时 "/storage/xxx/Contant/bbb" ↠ "/storage/xxx/Contant/bbb_A_"
     */
    public static String buildBackupPath(String filePath) {
        int dot = filePath.lastIndexOf(".");
        // A dot at or before the last separator belongs to a directory name, not the file, so
        // "/a/b.c/file" becomes "/a/b.c/file_A_"; a leading-dot name like "/d/.x" becomes
        // "/d/_A_.x".
        if (dot <= filePath.lastIndexOf(File.separator)) {
            dot = filePath.length();
        }
        return filePath.substring(0, dot) + "_A_" + filePath.substring(dot);
    }
}
