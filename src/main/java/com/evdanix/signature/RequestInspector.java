/*
 * An OkHttp interceptor that signs every outgoing request. It gathers the URL query parameters
 * and, for form bodies, the form fields, adds a fresh token, the platform value "1" and the app
 * version, sorts all pairs by name and hashes "name=value&" for each, followed by the secret, with
 * MD5. The token, platform, version and resulting signature are then appended to the URL as query
 * parameters, so the server receives the same added values that were signed.
 */
package com.evdanix.signature;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Signs each request: adds a token, the platform and the app version, then the MD5 of the sorted
 * "key=value&" parameters (query and form fields) followed by the secret. The names of the added
 * parameters come from the key map (KEY_TOKEN, KEY_SIGN, KEY_PLATFORM, KEY_APP_VERSION).
 */
public class RequestInspector implements Interceptor {

    /**
     * Parameter names for the four added fields; the defaults are filled in first and any entries
     * of the caller's map override them.
     */
    private final Map<String, String> keys;
    private final String secret;
    /**
     * Empty until setAppVersion is called; null is stored as empty.
     */
    private String appVersion = "";

    public RequestInspector() {
        this(null, "");
    }

    public RequestInspector(Map<String, String> keys, String secret) {
        this.keys = new HashMap<>();
        this.keys.put("KEY_TOKEN", "signtoken");
        this.keys.put("KEY_SIGN", "signature");
        this.keys.put("KEY_PLATFORM", "platform");
        this.keys.put("KEY_APP_VERSION", "appVersion");
        if (keys != null) {
            this.keys.putAll(keys);
        }
        this.secret = secret == null ? "" : secret;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion == null ? "" : appVersion;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        List<SignatureUtils.Param> params = new ArrayList<>();
        HttpUrl url = request.url();
        // A name repeated in the query is signed once, with its first value.
        for (String name : url.queryParameterNames()) {
            params.add(new SignatureUtils.Param(name, url.queryParameter(name)));
        }
        RequestBody body = request.body();
        // Bodies other than forms, such as JSON, are not part of the signature.
        if (body instanceof FormBody) {
            FormBody form = (FormBody) body;
            for (int i = 0; i < form.size(); i++) {
                params.add(new SignatureUtils.Param(form.name(i), form.value(i)));
            }
        }
        // A new random 32-hex-digit token per request, so two identical calls still get different
        // signatures.
        String token = UUID.randomUUID().toString().replace("-", "");
        params.add(new SignatureUtils.Param(keys.get("KEY_TOKEN"), token));
        params.add(new SignatureUtils.Param(keys.get("KEY_PLATFORM"), "1"));
        params.add(new SignatureUtils.Param(keys.get("KEY_APP_VERSION"), appVersion));
        // Sorting is case-sensitive by character code; e.g. a query a=1 with the default names
        // gives "a=1&appVersion=&platform=1&signtoken=<token>&" before the secret is appended.
        Collections.sort(params, (a, b) -> a.getKey().compareTo(b.getKey()));
        StringBuilder sb = new StringBuilder();
        for (SignatureUtils.Param p : params) {
            // A parameter with no value, such as "?flag", is signed as "flag=".
            sb.append(p.getKey()).append('=').append(p.getValue() == null ? "" : p.getValue()).append('&');
        }
        String signature = MD5.GetMD5Code(sb + secret);
        HttpUrl signed = url.newBuilder()
                .addQueryParameter(keys.get("KEY_TOKEN"), token)
                .addQueryParameter(keys.get("KEY_PLATFORM"), "1")
                .addQueryParameter(keys.get("KEY_APP_VERSION"), appVersion)
                .addQueryParameter(keys.get("KEY_SIGN"), signature)
                .build();
        return chain.proceed(request.newBuilder().url(signed).build());
    }
}
