/*
 * Streams an HttpURLConnection body into a local file, reporting progress to a callback that can
 * stop the transfer. The file is either rewritten or appended after the bytes already on disk.
 * When the transfer ends, the file is optionally renamed to a free name. The connection belongs to
 * the caller: it is only read and never disconnected here. Any failure while transferring reaches
 * the caller as an IOException.
 */
package app.download2;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

public class FileDownloader {

    /**
     * @param conn                 连接,由外部传入连接，此lib方法 一个不能设置关闭连接，
     *                             二不负责此连接的后续操作，全部工作在inputstream开始传输到文件结束.
     * @param progressCallback     进度回调，返回 false 时停止下载.
     * @param localTargetPath      保存到本地文件的路径.
     * @param resumeFromLastFile   true 在本地文件基础上再传输， 否则重新传输
     * @param renameIfHasTargetExist 下载完成后重命名为此名字，若已存在同名文件则加时间戳前缀
     * @return 下载到本地的目标文件，路径为空时返回 null.
     * 连接传输时发生异常则抛出 IOException.
     */
    public File downloadToFile(HttpURLConnection conn, DownloadProgressCallback progressCallback, String localTargetPath, boolean resumeFromLastFile, String renameIfHasTargetExist) throws IOException {
        // A null or empty path returns null before the connection is touched.
        if (TextUtils.isEmpty(localTargetPath)) {
            return null;
        }
        //判断文件夹 创建
        File progressFile = new File(localTargetPath);
        // If the parent folder can't be made, no file is created and opening the output stream
        // below throws, which the catch passes on to the caller.
        if (!progressFile.exists()) {
            File direct = progressFile.getParentFile();
            if (direct.exists() || direct.mkdirs()) {
                progressFile.createNewFile();
            }
        }
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            //如果是已存的断点文件，尝试计算断点
            long totalLengthHasReadThis = 0;
            //断点，即上次下载的数据长度
            long breakPoint = 0;

            FileOutputStream targetFileOutputStream;
            // Resume mode treats the current file length as the break point and opens the stream
            // in append mode, so new bytes land after the old ones.
            if (resumeFromLastFile) {
                breakPoint = progressFile.length();
                totalLengthHasReadThis = breakPoint;
                targetFileOutputStream = new FileOutputStream(localTargetPath, true);
            } else {
                targetFileOutputStream = new FileOutputStream(localTargetPath);
            }
            bufferedOutputStream = new BufferedOutputStream(targetFileOutputStream);

            // Content-Length counts only the bytes of this response, so the break point is added.
            // For example, 3000 bytes on disk plus 7000 announced gives 10000 total, and the first
            // progress call reports 3000. HttpURLConnection returns -1 when the length is unknown,
            // so the total is then one less than the break point.
            long totalLength = conn.getContentLength() + breakPoint;
            bufferedInputStream = new BufferedInputStream(conn.getInputStream());
            //到这里 才算下载开始.

            //进度
            if (!progressCallback.onProgress(totalLength, breakPoint, true)) {
                return progressFile;
            }

            // Bytes are copied in 4 KB chunks, and the running count is reported after each write.
            byte[] buffer = new byte[1024 * 4];
            int read;
            int lengthOfThis;

            while ((read = bufferedInputStream.read(buffer)) != -1) {
                //读写
                bufferedOutputStream.write(buffer, 0, read);

                //进度
                lengthOfThis = read;
                totalLengthHasReadThis += lengthOfThis;

                //进度，返回 false 时停止下载
                if (!progressCallback.onProgress(totalLength, totalLengthHasReadThis, false)) {
                    // A mid-transfer stop returns the partial file without renaming. The finally
                    // block still closes the buffered stream, which flushes what was already
                    // written.
                    return progressFile;
                }
            }
            //进度
            bufferedOutputStream.flush();
            // The last call repeats the flag true, with the final count.
            progressCallback.onProgress(totalLength, totalLengthHasReadThis, true);
        } catch (Throwable e) {
            e.printStackTrace();
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new IOException(e);
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
            } catch (Throwable e) {
            }
            try {
                if (null != bufferedOutputStream) {
                    bufferedOutputStream.close();
                }
            } catch (Throwable e) {
            }
        }

        // Renaming happens only after a complete transfer. If the wanted name exists, the current
        // milliseconds are prefixed, giving a name like <millis>a.apk, and the check repeats until
        // the name is free. If renameTo fails, the original file is returned.
        if (progressFile.exists() && !TextUtils.isEmpty(renameIfHasTargetExist)) {
            File targetFile = new File(progressFile.getParent(), renameIfHasTargetExist);
            while (targetFile.exists()) {
                targetFile = new File(progressFile.getParent(), System.currentTimeMillis() + renameIfHasTargetExist);
            }
            boolean rename = progressFile.renameTo(targetFile);
            if (rename) {
                progressFile = targetFile;
            }
        }
        return progressFile;
    }
}
