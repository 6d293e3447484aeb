/*
 * Hides file contents by XOR-ing every byte with one constant, and the same XOR undoes it.
 * xorEncodeFile writes the encoded copy beside the source under an "_A_" name and deletes the
 * source. readXorFile decodes such a file fully into memory. Both work in 1024-byte chunks.
 */
package app.slide;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class XorFileUtils {

    /**
     * Returns null if the file is missing or reading fails; the whole decoded file is held in
     * memory.
     */
    public static byte[] readXorFile(File file){
        byte[] buffer = null;
        if (!file.exists())
            return null;
        try (InputStream in = new FileInputStream(file)) {

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            byte[] temp2 = new byte[1024];
            int size = 0;
            while ((size = in.read(temp)) != -1) {
                for (int i=0;i<size;i++){
                    // Only the first size bytes of each chunk are valid, so only those are XOR-ed
                    // and written.
                    temp2[i] = (byte) (temp[i] ^ 88);
                }
                outputStream.write(temp2, 0, size);
            }
            buffer = outputStream.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    //逐字节异或加密文件内容，写入新文件后删除原文件
    public static String xorEncodeFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        File srcFile = new File(filePath);
        if (!srcFile.exists()) {
            return "";
        }
        String newPath = buildSuffixedPath(filePath);
        File dstFile = new File(newPath);
        if(dstFile.exists()){
            dstFile.delete();
        }
        try (InputStream in = new FileInputStream(srcFile);
             OutputStream out = new FileOutputStream(dstFile)) {
            byte[] temp = new byte[1024];//创建临时数组
            byte[] temp2 = new byte[1024];
            int size = 0;
            while ((size = in.read(temp)) > 0) {
                for (int i=0;i<size;i++){
                    temp2[i] = (byte)(temp[i]^88);
                }
                out.write(temp2, 0, size);
                out.flush();
            }
            in.close();
            out.close();
            // The source is deleted only after the whole copy finished without an exception.
            if(null != srcFile && srcFile.exists()){
                srcFile.delete();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return newPath;
    }

    /**
     * Inserts "_A_" before the last dot, e.g. "/d/a.pdf" gives "/d/a_A_.pdf". With a dot only in a
     * folder name, "/d.x/f" gives "/d_A_.x/f". With no dot, lastIndexOf gives -1 and substring
     * throws.
     */
    public static String buildSuffixedPath(String pdfpath) {
        int dotPos = pdfpath.lastIndexOf(".");
        String prefixPath = pdfpath.substring(0, dotPos);
        String suffixPath = pdfpath.substring(dotPos);
        return prefixPath + "_A_" + suffixPath;
    }
}
