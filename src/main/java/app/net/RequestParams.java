/*
 * Builds the string maps of request parameters through a lazily created singleton. Each builder
 * returns a new HashMap, so callers can add or change entries without affecting other calls. The
 * field order of any body built from these maps follows HashMap iteration, not the order of the
 * put calls.
 */
package app.net;

import config.SdkConfig;

import java.util.HashMap;
import java.util.Map;

public class RequestParams
{
    /**
     * volatile so that double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static RequestParams instance = null;

    private RequestParams()
    {
    }

    /**
     * The first check skips the lock once an instance exists. The second, inside the lock, ensures
     * that two threads racing past the first check create only one instance.
     */
    public static RequestParams getInstance()
    {
        if (instance == null)
        {
            synchronized (RequestParams.class)
            {
                if (instance == null)
                {
                    instance = new RequestParams();
                }
            }
        }
        return instance;
    }

    /**
     * bundleId is always an empty string and version a fixed string, while client comes from
     * SdkConfig.
     */
    public Map<String, String> buildBaseParams(String packageSign, String appId, String randoms,
                                               String pkg, String device)
    {
        Map<String, String> params = new HashMap();
        params.put("packageSign", packageSign);
        params.put("appId", appId);
        params.put("client", SdkConfig.clientType);
        params.put("bundleId", "");
        params.put("packageName", pkg);
        params.put("randoms", randoms);
        params.put("version", "2.4.4.0");
        params.put("device", device);
        return params;
    }

    /**
     * Same keys as buildBaseParams plus sign, which is stored as passed in and not computed here.
     */
    public Map<String, String> buildSignedParams(String packageSign, String appId, String randoms,
                                                 String pkg, String sign, String device)
    {
        Map<String, String> params = new HashMap();
        params.put("packageSign", packageSign);
        params.put("appId", appId);
        params.put("client", SdkConfig.clientType);
        params.put("bundleId", "");
        params.put("packageName", pkg);
        params.put("randoms", randoms);
        params.put("version", "2.4.4.0");
        params.put("sign", sign);
        params.put("device", device);
        return params;
    }

    /**
     * A smaller set without client, bundleId, version or device; HashMap accepts null arguments
     * and stores them as null values.
     */
    public Map<String, String> buildContentParams(String appId, String randoms, String content,
                                                  String pkg, String packageSign)
    {
        Map<String, String> params = new HashMap();
        params.put("appId", appId);
        params.put("randoms", randoms);
        params.put("content", content);
        params.put("packageName", pkg);
        params.put("packageSign", packageSign);
        return params;
    }
}
