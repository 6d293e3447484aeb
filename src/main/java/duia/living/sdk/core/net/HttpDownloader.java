/*
 * Downloads a URL to a local file asynchronously with OkHttp and reports the outcome through a
 * listener. A lazily created shared instance holds one client with 20-second connect, read and
 * write timeouts, so every download shares it. download enqueues a GET and streams the body to
 * disk in 2048-byte chunks with percentage updates. All listener calls arrive on OkHttp's callback
 * thread, not the caller's thread.
 */
package duia.living.sdk.core.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpDownloader {

    private static HttpDownloader downloader;
    private final OkHttpClient okHttpClient;

    private HttpDownloader() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Builds the shared instance and its client on the first call, then returns that same object.
     */
    public static HttpDownloader get() {
        if (null == downloader) {
            downloader = new HttpDownloader();
        }
        return downloader;
    }

    /**
     * Returns at once; each outcome reaches the caller only through the listener. FileOutputStream
     * truncates any existing file at filePath.
     */
    public void download(final String url, final String filePath, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                FileOutputStream fos = null;
                InputStream is = null;
                // A status outside 200–299 is closed here because the finally block below only
                // closes the streams it opens.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onFailed();
                    return;
                }
                byte[] buffer = new byte[2048];
                int len;
                try {
                    is = response.body().byteStream();
                    // OkHttp gives -1 when the length is unknown, which turns off progress
                    // reporting below.
                    long total = response.body().contentLength();
                    File file = new File(filePath);
                    File parentFile = file.getParentFile();
                    if (parentFile != null && !parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        sum += len;
                        // Percentage of bytes received so far. For example, 1024 of 4096 bytes
                        // gives 25. When the length is known, it is reported once per chunk, and a
                        // chunk is at most 2048 bytes.
                        if (total > 0) {
                            int progress = (int) (sum * 1.0f / total * 100);
                            listener.onDownload(progress);
                        }
                    }
                    fos.flush();
                    // Runs only after the body has been read to end of stream and flushed.
                    listener.onSuccess();
                } catch (Exception e) {
                    // Any I/O error while creating or writing the file, or an exception from
                    // onDownload, ends here; a partly written file is left on disk.
                    listener.onFailed();
                } finally {
                    if(null!=is){
                        try {
                            is.close();
                        } catch (IOException e1) {

                        }
                    }
                    if(null!=fos){
                        try {
                            fos.close();
                        } catch (IOException e1) {

                        }

                    }
                }
            }
        });
    }

    public interface OnDownloadListener {
        void onDownload(int progress);

        void onFailed();

        void onSuccess();
    }
}
