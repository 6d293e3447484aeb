/*
 * Reads an HTTP response and routes it to one of two subclass callbacks: onResponse gets the full
 * body of a 2xx reply, and onError gets a status or failure code. Both handle methods ask for the
 * status first, read the body to its end with readAll, and close the input stream in every case.
 * Any exception on that path, including one thrown by onResponse, becomes onError with code 1007
 * and the exception's simple class name.
 */
package app.net;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

public abstract class ResponseHandler
{
    private void finish()
    {
    }

    /**
     * code is either the HTTP status, as 404 with message "404", or 1007 with an exception's
     * simple class name; HttpClient reports its own failures with 1007 too.
     */
    public abstract void onError(int code, String message);

    protected abstract void onResponse(byte[] data);

    private void onInfo(ResponseInfo info)
    {
    }

    /**
     * Collects the stream into memory in 2048-byte chunks until read returns -1. A read error is
     * rethrown as RuntimeException, which the handle methods report as onError(1007,
     * "RuntimeException").
     */
    private byte[] readAll(InputStream source)
    {
        ByteArrayOutputStream buffer = null;
        try {
            buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[2048];
            while (true) {
                int len = source.read(chunk, 0, 2048);
                if (len == -1) {
                    break;
                }
                buffer.write(chunk, 0, len);
            }
        } catch (Exception e2) {
            // a read failure is passed on to the caller
            e2.printStackTrace();
            throw new RuntimeException(e2);
        } finally {
            if (buffer != null) {
                try {
                    buffer.flush();
                    buffer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Only reached when the stream ended normally, so the returned body is complete.
        return buffer.toByteArray();
    }

    public void handleConnection(HttpURLConnection conn)
    {
        BufferedInputStream inputStream = null;
        try {
            // Any status below 200 or from 300 up, such as 304 or 500, goes to onError and the
            // body is not read.
            if (conn.getResponseCode() < 200 || conn.getResponseCode() >= 300) {
                onError(conn.getResponseCode(), "" + conn.getResponseCode());

            } else {
                String contentType = conn.getContentType();
                int length = conn.getContentLength();
                onInfo(new ResponseInfo(contentType, length));
                inputStream = new BufferedInputStream(conn.getInputStream());
                byte[] result = readAll(inputStream);
                onResponse(result);
            }
        } catch (Exception e) {
            onError(1007, e.getClass().getSimpleName());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            finish();
        }
    }

    /**
     * Same flow as handleConnection, for the HttpsURLConnection that doHttps passes here.
     */
    public void handleSecureConnection(HttpsURLConnection conn)
    {
        BufferedInputStream inputStream = null;
        try {
            if (conn.getResponseCode() < 200 || conn.getResponseCode() >= 300) {
                onError(conn.getResponseCode(), "" + conn.getResponseCode());

            } else {
                String contentType = conn.getContentType();
                int contentLength = conn.getContentLength();
                onInfo(new ResponseInfo(contentType, contentLength));
                inputStream = new BufferedInputStream(conn.getInputStream());
                byte[] result = readAll(inputStream);
                onResponse(result);
            }
        } catch (Exception e) {
            onError(1007, e.getClass().getSimpleName());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            finish();
        }
    }
}
