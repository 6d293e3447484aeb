/*
 * Sends HTTP requests through one shared OkHttp client and hands each outcome back on the main
 * thread. init() must run before any other call, because only it creates the static client and the
 * main-looper Handler that every path uses. accessNetwork picks GET, JSON POST or form POST from
 * the options, and updateFile builds a multipart upload; each builds a Request and passes it to
 * enqueue. enqueue turns success, failure and cancellation into a code plus text, and
 * sendHttpStatusMsg posts that to the listener's onSuccessed or onFailed.
 */
package com.bokecc.sskt.base.common.network.OkhttpNet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.TlsVersion;
import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import com.bokecc.sskt.base.common.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class OKHttpUtil {
	private static final String TAG = OKHttpUtil.class.getSimpleName();
	/**
	 * STATUS_OK and REQUEST_CANCEL only steer dispatch inside sendHttpStatusMsg; the 100x codes
	 * are the values listeners receive in onFailed.
	 */
	private static final int STATUS_OK = 200;
	private static final int REQUEST_CANCEL = 2001;
	private static final int ERROR_CODE_NO_NETWORK = 1001;
	private static final int ERROR_CODE_NETWORK_EXCEPTION = 1002;
	private static final int ERROR_CODE_RESPONSE_EXCEPTION = 1003;
	private static final int ERROR_CODE_URL_EMPTY = 1004;

	/**
	 * Both are set only by init(); any request or status message before that hits a null and
	 * throws NullPointerException.
	 */
	private static OkHttpClient mHttpClient;
	private static Handler mOkHandler;

	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	/**
	 * Throwing here means the class cannot be instantiated even through reflection; everything is
	 * static.
	 */
	private OKHttpUtil() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Requires a non-empty url (else NullPointerException) and a non-null file, and with no
	 * network it reports ERROR_CODE_NO_NETWORK instead of throwing. The url is used as given,
	 * without the https rewrite the other request paths apply.
	 */
	private static void _updateFile(Context ctx, String url, File file, Map<String, String> params, final OKHttpStatusListener statusListener, ProgressListener progressListener) {
		if(TextUtils.isEmpty(url)) {
			throw new NullPointerException("url is null");
		}

		Objects.requireNonNull(file, "file is null");

		if(NetUtil.isNetworkAvailable(ctx)) {
			MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

			// Text fields are added before the file part, in the map's iteration order.
			if(params != null) {
				for(Map.Entry<String,String> entry : params.entrySet()) {
					builder.addFormDataPart(entry.getKey(), entry.getValue());
				}
			}

			builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/json; charset=utf-8"), file));

			RequestBody body = builder.build();

			if(progressListener != null) {
				 body = BodyFactory.getBodyWithProgress(body, progressListener);
			}

			Request request = new Request.Builder().url(url).post(body).build();

			// The Call returned by enqueue is dropped here, so the caller gets no handle to cancel
			// an upload.
			enqueue(request, statusListener);
		} else {
			sendHttpStatusMsg(ERROR_CODE_NO_NETWORK, null, "设备没有连接到网络,请检查!!!", statusListener);
		}
	}

	/**
	 * Method 2 means POST, where postType 0 selects a JSON body and any other value a form body;
	 * every other method value sends a GET. Returns null when there is no network or the URL is
	 * empty, and the listener still receives that error later on the main thread.
	 */
	public static Call accessNetwork(Context ctx, final OKHttpOptions options, final OKHttpStatusListener statusListener) {
		Call call = null;
		if(NetUtil.isNetworkAvailable(ctx)) {
			final int method = options.getMethod();
			if(method == 2) {
				final int postType = options.getPostType();
				if(postType == 0) {
					call = postJson(options, statusListener);
				} else {
					call = postFrom(options, statusListener);
				}
			} else {
				call = get(options, statusListener);
			}
		} else {
			sendHttpStatusMsg(ERROR_CODE_NO_NETWORK, null, "设备没有连接到网络,请检查!!!", statusListener);
		}

		return call;
	}

	private static Call enqueue(Request request, final OKHttpStatusListener statusListener) {
		// OkHttp runs the callbacks below on its own worker thread, so every outcome goes through
		// sendHttpStatusMsg to reach the main thread.
		Call call = mHttpClient.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// A call cancelled in flight can arrive here as an IOException; it is reported as
				// REQUEST_CANCEL, which never reaches the listener.
				if(call.isCanceled()) {
					sendHttpStatusMsg(REQUEST_CANCEL, null, null, statusListener);
				} else {
					LogUtil.e(TAG, call.request().toString() + " - " + e.toString());
					sendHttpStatusMsg(ERROR_CODE_NETWORK_EXCEPTION, null, "请求失败,请重试", statusListener);
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if(call.isCanceled()) {
					// The body is not read on this path, so it is closed to release the
					// connection.
					response.close();
					sendHttpStatusMsg(REQUEST_CANCEL, null, null, statusListener);
				} else if(response.isSuccessful()) {
					// string() reads the whole body into memory and closes it, so this branch
					// needs no explicit close.
					String result = response.body().string();
					sendHttpStatusMsg(STATUS_OK, result, null, statusListener);
				} else {
					LogUtil.e(TAG, "[ " + response.code() + " ]");
					response.close();
					sendHttpStatusMsg(ERROR_CODE_RESPONSE_EXCEPTION, null, "响应失败", statusListener);
				}
			}
		});

		return call;
	}

	private static Call get(OKHttpOptions options, final OKHttpStatusListener statusListener) {
		if(TextUtils.isEmpty(options.getUrl())) {
			sendHttpStatusMsg(ERROR_CODE_URL_EMPTY, null, "url == null", statusListener);
			return null;
		}

		String completeUrl = getHttpsUrl(options.getUrl());
		if(options.getParams() != null && options.getParams().size() >= 1) {
			completeUrl = getCompleteUrl(completeUrl, options.getParams());
		}

		// Request.Builder.url rejects an unparsable URL by throwing; that is reported as
		// ERROR_CODE_URL_EMPTY with the exception's message, and null is returned.
		try {
			Request request = new Request.Builder().get().url(completeUrl).cacheControl(new CacheControl.Builder().noCache().build()).build();

			return enqueue(request, statusListener);
		} catch(IllegalArgumentException | NullPointerException e) {
			sendHttpStatusMsg(ERROR_CODE_URL_EMPTY, null, e.getMessage(), statusListener);
		}
		return null;
	}

	/**
	 * Joins entries as key=value pairs separated by '&', using each value's toString without
	 * escaping, then drops the trailing '&'. Example: {a=1, b=x} gives url?a=1&b=x, in the map's
	 * iteration order. The map must be non-empty, which both callers check, because the delete
	 * would otherwise start at index -1.
	 */
	private static String getCompleteUrl(String url, Map<String,Object> params) {
		StringBuilder paramsBuilder = new StringBuilder();
		for(Map.Entry<String,Object> entry : params.entrySet()) {
			paramsBuilder.append(entry.getKey());
			paramsBuilder.append("=");
			paramsBuilder.append(entry.getValue());
			paramsBuilder.append("&");
		}
		String tempParams = paramsBuilder.delete(paramsBuilder.length() - 1, paramsBuilder.length()).toString();
		return url + "?" + tempParams;
	}

	private static String getHttpsUrl(String url) {
		if(!url.startsWith("https://") && url.startsWith("http:")) {
			return "https" + url.substring(url.indexOf(":"));
		} else {
			return url;
		}
	}

	private static SSLSocketFactory getSSLSocletFactory(InputStream certificates) {
		try{
			CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
			Certificate ca = cerFactory.generateCertificate(certificates);
			certificates.close();

			KeyStore kes = KeyStore.getInstance(KeyStore.getDefaultType());
			kes.load(null);
			kes.setCertificateEntry("ca", ca);

			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(kes);

			// 封装信任证书到SSLContext对象中
			SSLContext sslContext = SSLContext.getInstance("TLS");
			tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(kes);
			sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());

			return sslContext.getSocketFactory();
		} catch(Exception e) {
			e.printStackTrace();
		}
		throw new RuntimeException();
	}

	/**
	 * Creates the shared client and the main-thread Handler; calling it again replaces both for
	 * later requests.
	 */
	public static void init() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		// Read, connect and write each time out after 10 seconds.
		builder.readTimeout(10000, TimeUnit.MILLISECONDS)
			.connectTimeout(10000, TimeUnit.MILLISECONDS)
			.writeTimeout(10000, TimeUnit.MILLISECONDS);
			// Registered as a network interceptor, so it rewrites the headers of each response
			// received over the network.
			builder.addNetworkInterceptor(new NetInterceptor());

		ConnectionSpec hostSpec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_2).build();
		ConnectionSpec httpSpec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS).build();
		List<ConnectionSpec> specs = new ArrayList<>();
		specs.add(httpSpec);
		specs.add(hostSpec);
		specs.add(ConnectionSpec.CLEARTEXT);
		builder.connectionSpecs(specs);
		// OkHttp retries connection failures itself before onFailure is reached.
		builder.retryOnConnectionFailure(true);
		mHttpClient = builder.build();

		// Bound to the main looper, so every listener callback runs on the UI thread.
		mOkHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Sends params as an application/x-www-form-urlencoded body, converting each value with
	 * String.valueOf, so a null value is sent as the text "null".
	 */
	private static Call postFrom(OKHttpOptions options, final OKHttpStatusListener statusListener) {
		if(TextUtils.isEmpty(options.getUrl())) {
			sendHttpStatusMsg(ERROR_CODE_URL_EMPTY, null, "url == null", statusListener);
			return null;
		}

		FormBody.Builder builder = new FormBody.Builder();
		if(options.getParams() != null && options.getParams().size() >= 1) {
			for(Map.Entry<String,Object> entry : options.getParams().entrySet()) {
				builder.add(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		FormBody body = builder.build();

		Request request = new Request.Builder().post(body).url(getHttpsUrl(options.getUrl())).build();

		return enqueue(request, statusListener);
	}

	/**
	 * Serialises params into one JSON object, so with no params the body is {}. An entry that
	 * JSONObject rejects is logged and skipped, and the remaining entries are still sent.
	 */
	private static Call postJson(OKHttpOptions options, final OKHttpStatusListener statusListener) {
		if(TextUtils.isEmpty(options.getUrl())) {
			sendHttpStatusMsg(ERROR_CODE_URL_EMPTY, null, "url == null", statusListener);
			return null;
		}

		JSONObject json = new JSONObject();

		if(options.getParams() != null && options.getParams().size() >= 1) {
			for(Map.Entry<String,Object> entry : options.getParams().entrySet()) {
				try {
					json.put(entry.getKey(), entry.getValue());
				} catch(JSONException e) {
					e.printStackTrace();
				}
			}
		}

		RequestBody body = RequestBody.create(JSON, json.toString());
		Request request = new Request.Builder().post(body).url(getHttpsUrl(options.getUrl())).build();

		return enqueue(request, statusListener);
	}

	/**
	 * Always posts to the main-thread Handler, even when already on the main thread, so the
	 * listener runs later and never inside the caller's stack. A null listener and a cancelled
	 * request both end with no callback; STATUS_OK goes to onSuccessed and every other code to
	 * onFailed.
	 */
	private static void sendHttpStatusMsg(final int code, final String result, final  String errorMsg, final OKHttpStatusListener statusListener) {
		mOkHandler.post(new Runnable() {
			@Override
			public void run() {
				if (statusListener == null) {
					return;
				}

				if(code == STATUS_OK) {
					statusListener.onSuccessed(result);
				} else if(code == REQUEST_CANCEL) {
					// cancelled requests are not reported to the listener
				} else {
					statusListener.onFailed(code, errorMsg);
				}
			}
		});
	}

	/**
	 * Upload with no progress reporting; the preconditions in _updateFile apply.
	 */
	public static void updateFile(Context ctx, String url, File file, Map<String, String> params, OKHttpStatusListener statusListener) {
		_updateFile(ctx, url, file, params, statusListener, null);
	}

	public static void updateFileWithProgress(Context ctx, String url, File file, Map<String, String> params, OKHttpStatusListener statusListener, ProgressListener progressListener) {
		_updateFile(ctx, url, file, params, statusListener, progressListener);
	}

	private static final class NetInterceptor implements Interceptor {

		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();
			Response originRespone = chain.proceed(request);
			return originRespone
				.newBuilder()
				.header("Cache-Control", new CacheControl.Builder().noCache().build().toString())
				.header("Connection", "close")
				.removeHeader("Pragma")
				.build();
		}
	}

}
