/*
 * Sends one HTTP or HTTPS request to a fixed URL and passes the open connection to a
 * ResponseHandler, which reads the reply. execute picks the timeouts from the encryption flag and
 * a configured value, then calls doHttp or doHttps by the URL's prefix; both methods follow the
 * same steps. A GET sends no body. An unencrypted POST sends a URL-encoded form. An encrypted POST
 * sends the gzipped JSON of the parameters through AesCipher.encrypt with a fresh key and IV, and
 * carries that key and IV in the Data-Key header after Codec.encode with the caller's public key.
 * Exceptions reach the handler's onError as code 1007 instead of being thrown, while other
 * throwables are rethrown after cleanup.
 */
package app.net;

import android.content.Context;

import h4.AesCipher;
import h4.Codec;
import h4.ConfigReader;
import h4.KeyGenerator;
import h4.StringChecks;

import config.SdkConfig;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

class HttpClient
{
    /**
     * Used only in execute, to read the initTimeOut setting.
     */
    private Context context;
    /**
     * Extra request headers, starting empty. They are copied onto every connection before the
     * method-specific headers, so a header of the same name set later replaces the stored one.
     */
    private Map<String, String> headers = null;
    /**
     * Opened anew for each request, and its prefix decides between doHttp and doHttps.
     */
    private String url;

    HttpClient(String url, Context context)
    {
        this.url = url;
        this.context = context;
        headers = new HashMap();
    }

    /**
     * Copies every stored header onto the connection before the request method and body headers
     * are set.
     */
    private void applyHeaders(HttpURLConnection conn)
    {
        for (Map.Entry<String, String> header : headers.entrySet())
        {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
    }

    /**
     * Same as applyHeaders, for the HTTPS connection used by doHttps.
     */
    private void applyHeadersSecure(HttpsURLConnection conn)
    {
        for (Map.Entry<String, String> header : headers.entrySet())
        {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
    }

    /**
     * Builds an application/x-www-form-urlencoded body by URL-encoding each key and value as UTF-8
     * and joining the key=value pairs with &. For {"a": "1 2", "b": "x"} the builder holds
     * "a=1+2&b=x&", in HashMap iteration order, and trimming the last & gives "a=1+2&b=x". A null
     * map gives an empty body.
     */
    private byte[] encodeForm(Map<String, String> params)
            throws UnsupportedEncodingException
    {
        byte[] body = null;
        if (params == null)
        {
            body = new byte[0];
        }
        else
        {
            StringBuilder paramBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet())
            {
                paramBuilder.append(URLEncoder.encode(entry.getKey(), "utf-8"));
                paramBuilder.append("=");
                paramBuilder.append(URLEncoder.encode(entry.getValue(), "utf-8"));
                paramBuilder.append("&");
            }
            String paramsData = paramBuilder
                    .toString();
            // Keeps an empty map from calling substring(0, -1); an empty map yields an empty
            // string and so a zero-length body.
            if (paramBuilder.length() > 0)
            {
                paramsData = paramBuilder.substring(0, paramBuilder.length() - 1);
            }
            body = paramsData.getBytes("UTF-8");
        }
        return body;
    }

    /**
     * The connection and streams are kept in locals so the success path and both catch blocks can
     * release whatever was opened before the return or failure.
     */
    private void doHttp(HttpMethod method, Map<String, String> params, ResponseHandler handler,
                        Boolean isEncrypted, String publicKey, int connectTimeout, int readTimeout)
    {
        HttpURLConnection conn = null;
        OutputStream outputStream = null;
        OutputStream gzipStream = null;
        try {
            conn = (HttpURLConnection) new URL(this.url).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            applyHeaders(conn);
            // GET only sets the method; params, isEncrypted and publicKey are not read and no body
            // is written.
            if (method == HttpMethod.GET) {
                conn.setRequestMethod("GET");
            } else if (isEncrypted.booleanValue()) {

                conn.setRequestMethod("POST");

                // Gzipped JSON of params, or an empty array when params is null.
                byte[] bodyJson = encodeJson(params);
                // The generated string must have at least 16 characters: the first 16 become the
                // AES key and the rest the IV. A shorter string makes substring throw, which is
                // reported as 1007.
                String keyIV = KeyGenerator.generate();
                String aesKey = keyIV.substring(0, 16);
                String aesIV = keyIV.substring(16);
                // The first character of publicKey is sent as kid in front of Data-Key, and the
                // rest is the key material. An empty publicKey makes substring(0, 1) throw, and a
                // null one fails on the call; both are reported as 1007.
                String pk = publicKey.substring(1);
                String kid = publicKey.substring(0, 1);

                // The whole key-and-IV string is encoded, not just the 16-character key, so
                // Data-Key carries both.
                String dataKey = Codec.encode(keyIV.getBytes(), Codec.toBytes(pk)); //密钥密文

                byte[] body = AesCipher.encrypt(bodyJson, aesKey, aesIV);  //请求体密文

                conn.setRequestProperty("Content-Type", "application/json");

                // Matches the gzip step in encodeJson, which ran before encryption.
                conn.setRequestProperty("Content-Encoding", "gzip");
                conn.setRequestProperty("Data-Key", kid + dataKey);
                conn.setRequestProperty("sdkVersion", "2.4.4.0");

                // If the key could not be encoded, the request is abandoned and the handler gets
                // error 1007.
                if (StringChecks.isEmpty(dataKey)) {
                    handler.onError(1007, "IllegalStateException");
                    try {
                        conn.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // All headers are set before getOutputStream, because setting a request property
                // after the connection starts throws IllegalStateException.
                gzipStream = conn.getOutputStream();
                gzipStream.write(body);
            } else {
                conn.setRequestMethod("POST");

                byte[] form = encodeForm(params);

                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Set to the byte count of the encoded form, before the output stream is opened.
                conn.setRequestProperty("Content-Length", Integer.toString(form.length));

                outputStream = conn.getOutputStream();
                outputStream.write(form);
            }

            // The handler reads the status and the body; the connection and streams are released
            // only after it returns.
            handler.handleConnection(conn);
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (gzipStream != null) {
                try {
                    gzipStream.flush();
                    gzipStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Exception e4) {
            // Failures in URL parsing, connecting, encoding, encrypting or writing are reported as
            // 1007 with the exception's simple class name, such as "SocketTimeoutException", and
            // are not rethrown.
            handler.onError(1007, e4.getClass().getSimpleName());
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }

            if (gzipStream != null) {
                try {
                    gzipStream.flush();
                    gzipStream.close();
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
            }
        } catch (Throwable th) {
            // Only throwables that are not Exceptions reach here; they get the same cleanup but
            // are rethrown instead of reported.
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e11) {
                    e11.printStackTrace();
                }
            }

            if (gzipStream != null) {
                try {
                    gzipStream.flush();
                    gzipStream.close();
                } catch (Exception e12) {
                    e12.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e13) {
                    e13.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Serialises params to a JSON object string and passes it to AesCipher.gzip. A null map
     * returns an empty array without gzip, so AesCipher.encrypt then gets zero bytes.
     */
    private byte[] encodeJson(Map<String, String> params)
    {
        byte[] body = null;
        if (params == null)
            return new byte[0];
        //JSON序列化
        JSONObject dataJson = new JSONObject(params);
        body = AesCipher.gzip(dataJson.toString());
        return body;
    }

    /**
     * Same steps as doHttp on an HttpsURLConnection, ending in handleSecureConnection. The cast
     * holds because execute calls this only for URLs that start with "https".
     */
    private void doHttps(HttpMethod method, Map<String, String> params, ResponseHandler handler,
                         Boolean isEncrypted, String publicKey, int connectTimeout, int readTimeout)
    {
        HttpsURLConnection conn = null;

        OutputStream outputStream = null;
        OutputStream gzipStream = null;
        try {
            conn = (HttpsURLConnection) new URL(this.url).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            applyHeadersSecure(conn);
            if (method == HttpMethod.GET) {
                conn.setRequestMethod("GET");
            } else if (isEncrypted.booleanValue()) {
                conn.setRequestMethod("POST");

                byte[] bodyJson = encodeJson(params);

                String keyIV = KeyGenerator.generate();

                String aesKey = keyIV.substring(0, 16);
                String aesIV = keyIV.substring(16);
                String pk = publicKey.substring(1);
                String kid = publicKey.substring(0, 1);

                String dataKey = Codec.encode(keyIV.getBytes(), Codec.toBytes(pk)); //密钥密文

                byte[] body = AesCipher.encrypt(bodyJson, aesKey, aesIV);  //请求体密文

                conn.setRequestProperty("Content-Type", "application/json");

                conn.setRequestProperty("Content-Encoding", "gzip");
                conn.setRequestProperty("Data-Key", kid + dataKey);
                conn.setRequestProperty("sdkVersion", "2.4.4.0");

                // Same early return as in doHttp: no body is sent, and the handler gets error
                // 1007.
                if (StringChecks.isEmpty(dataKey)) {
                    handler.onError(1007, "IllegalStateException");
                    try {
                        conn.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                gzipStream = conn.getOutputStream();
                gzipStream.write(body);
            } else {
                conn.setRequestMethod("POST");

                byte[] form = encodeForm(params);

                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", Integer.toString(form.length)
                );

                outputStream = conn.getOutputStream();
                outputStream.write(form);
            }
            handler.handleSecureConnection(conn);
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (gzipStream != null) {
                try {
                    gzipStream.flush();
                    gzipStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Exception e4) {
            handler.onError(1007, e4.getClass().getSimpleName());
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
            if (gzipStream != null) {
                try {
                    gzipStream.flush();
                    gzipStream.close();
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e11) {
                    e11.printStackTrace();
                }
            }
            if (gzipStream != null) {
                try {
                    gzipStream.flush();
                    gzipStream.close();
                } catch (Exception e12) {
                    e12.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e13) {
                    e13.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Works out both timeouts in milliseconds and dispatches by scheme. isEncrypted is unboxed
     * here, outside any catch, so a null value throws to the caller instead of reaching onError.
     */
    void execute(HttpMethod method, Map<String, String> params, ResponseHandler handler,
                 Boolean isEncrypted, String publicKey)
    {
        // Treated as seconds, since it is multiplied by 1000 below.
        int initTimeOut = ConfigReader.getInt(this.context, "initTimeOut", 4);
        int read;
        int connectTimeout;
        // Encrypted requests ignore the configured value and use a fixed 5000 ms connect timeout
        // and 25000 ms read timeout.
        if (isEncrypted.booleanValue())
        {
            connectTimeout = 5000;
            read = 25000;
        }
        else
        {
            // Connect and read each get half of the configured time minus SdkConfig.timeoutOffset.
            // With initTimeOut 4 and an offset of 1000, that is (4000 - 1000) / 2 = 1500 ms each,
            // and integer division drops an odd millisecond. Zero means no timeout for
            // HttpURLConnection, and a negative value makes setConnectTimeout throw
            // IllegalArgumentException, reported as 1007.
            connectTimeout = (initTimeOut * 1000 - SdkConfig.timeoutOffset) / 2;
            connectTimeout = Math.round(connectTimeout);
            read = connectTimeout;
        }
        if (this.url.startsWith("https"))
        {
            doHttps(method, params, handler, isEncrypted, publicKey, connectTimeout, read);
        }
        else
        {
            doHttp(method, params, handler, isEncrypted, publicKey, connectTimeout, read);
        }
    }
}
