/*
 * Rewrites each outgoing request URL so its query carries values from LVDataTransfer's current
 * data and a timestamp from ToolUtils before the chain proceeds. intercept splits the URL at the
 * first '?', passes the query (or an empty string) to getSignature, and rebuilds the request with
 * the same method and body. The values are read again on every request.
 */
package duia.living.sdk.core.net;

import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.ToolUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 为请求地址追加 skuCode、userId、createTime 参数的拦截器
 */
public class LivingQbankInterceptor implements Interceptor {
    public LivingQbankInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        RequestBody requestBody = request.body();
        // Limit 2 keeps any later '?' inside the query part; a URL without '?' yields one element.
        String[] urls = request.url().toString().split("\\?", 2);
        Request newRequest = null;
        if (urls != null) {
            String params = null;
            if (urls.length == 2) {
                params = urls[1];
            }

            String paramsStr = urls.length == 1 ? getSignature("") : getSignature(params);
            String fetchUrl = urls[0] + "?" + paramsStr;
            newRequest = request.newBuilder().method(request.method(), requestBody).url(fetchUrl).build();
        }

        return chain.proceed(newRequest);
    }

    /**
     * Missing keys are found by plain substring search, so a key counts as present if its text
     * appears anywhere in the query, even inside another name or value. Example: "a=1" becomes
     * "a=1&skuCode=S&userId=U&createTime=T", and an empty query becomes
     * "skuCode=S&userId=U&createTime=T" with no leading '&'.
     */
    public String getSignature(String params) throws UnsupportedEncodingException {
        String paramsStr = params;
        StringBuilder sb;
        if (params != null && !params.equals("")) {
            if (!params.contains("skuCode")) {
                paramsStr = params + "&skuCode=" + LVDataTransfer.getInstance().getLvData().skuID;
            }

            if (!paramsStr.contains("userId")) {
                paramsStr = paramsStr + "&userId=" + LVDataTransfer.getInstance().getLvData().userID;
            }

            if (!paramsStr.contains("createTime")) {
                sb = new StringBuilder();
                paramsStr = sb.append(paramsStr).append("&createTime=").append(ToolUtils.getSystemTimeStamp()).toString();
            }
        } else {
            paramsStr = paramsStr + "skuCode=" + LVDataTransfer.getInstance().getLvData().skuID;
            paramsStr = paramsStr + "&userId=" + LVDataTransfer.getInstance().getLvData().userID;
            sb = new StringBuilder();
            paramsStr = sb.append(paramsStr).append("&createTime=").append(ToolUtils.getSystemTimeStamp()).toString();
        }

        return paramsStr;
    }
}
