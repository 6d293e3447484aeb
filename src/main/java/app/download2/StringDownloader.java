/*
 * Reads a connection's body line by line into a string using the given charset. Progress is
 * reported as the byte length of each line re-encoded in that charset. Exceptions are logged and
 * swallowed rather than thrown, so the return value is the only signal. A stop before reading
 * starts gives null, while a later stop or error gives the text read so far.
 */
package app.download2;

import android.text.TextUtils;

import app.common2.LogUtils;
import app.settings.DebugConfig;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class StringDownloader {

    /**
     * Passed to the error logger to decide whether failures are printed.
     */
    public static final Boolean DEBUG = DebugConfig.DEBUG;

    public String downloadToString(HttpURLConnection conn, DownloadProgressCallback progressCallback, String charset) {

        StringBuilder stringBuilder = null;
        try {
            int contentLength = conn.getContentLength();
            // 总共的需要读取的距离
            long totalLength = contentLength;
            // 加入的读取距离
            long totalReadLength = 0;

            InputStream inputStream;

            int startOffset = 0;
            int endOffset;
            final int count = 100;
            //进度
            if (!progressCallback.onProgress(totalLength, totalReadLength, true)) {
                return null;
            }

            stringBuilder = new StringBuilder();

            inputStream = conn.getInputStream();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, charset));
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line terminators and '\n' is appended instead, so CRLF input
                // comes out as LF. The byte count leaves out terminators, so it ends below
                // Content-Length.
                stringBuilder.append(line).append('\n');
                long lengthOfThis;
                if (!TextUtils.isEmpty(line)) {
                    int length = line.length();
                    // Lines of 100 characters or more are encoded in 100-character slices whose
                    // byte lengths are summed. A 250-character line becomes slices 0–100, 100–200
                    // and 200–250.
                    if (length < count) {
                        lengthOfThis = line.getBytes(charset).length;
                    } else {
                        lengthOfThis = 0;
                        startOffset = 0;
                        //确保字符不出问题
                        while (startOffset < length) {
                            endOffset = startOffset + count;
                            if (endOffset >= length) {
                                endOffset = length;
                            }
                            String subrString = line.substring(startOffset, endOffset);
                            String newString = new String(subrString);
                            int target = newString.getBytes(charset).length;
                            lengthOfThis += target;
                            startOffset += count;
                        }
                    }
                } else {
                    lengthOfThis = 0;
                }
                totalReadLength += lengthOfThis;
                //进度，返回 false 时停止读取
                if (!progressCallback.onProgress(totalLength, totalReadLength, false)) {
                    // Breaking still reaches the final progress call below and returns the text
                    // read so far.
                    break;
                }
            }
            progressCallback.onProgress(totalLength, totalReadLength, true);
        } catch (Exception e) {
            // Errors are logged under a fixed tag and swallowed. If the builder exists by then,
            // the partial text is still returned.
            LogUtils.errorLog("StringDownloadHandler", e.getMessage(), DEBUG);
        }
        // trim also drops the last appended '\n' and any leading or trailing whitespace in the
        // content.
        return stringBuilder == null ? null : stringBuilder.toString().trim();
    }

}
