/*
 * Fetches two chat sensitive-word lists, type 0 and type 1, and caches each as text under its own
 * key in a LIVING_CACHE folder inside the app cache directory. intercept sets the message, starts
 * both requests and passes the message on at once, without waiting for either result.
 */
package duia.living.sdk.core.helper.init.chain.interceptor;

import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.living.sdk.core.helper.init.chain.DuiaInterceptor;
import duia.living.sdk.core.helper.init.chain.StateMessage;
import duia.living.sdk.core.net.LivingRestApi;

import java.util.List;

import com.evdanix.tool_core.net.ACache;

/**
 * 直播敏感词接口拦截器
 */
public class ChatSensitiveInterceptor implements DuiaInterceptor {

    private final int LIVING_OPEN = 0;
    private final int LIVING_CLASS = 1;

    @Override
    public void intercept(DuiaChain chain, StateMessage stateMessage) {
        // State 10 is the same value DatasInterceptor sets.
        stateMessage.setState(10);
        stateMessage.setMessage("proceed_获取关键词");
        getSensitive(LIVING_OPEN);
        getSensitive(LIVING_CLASS);

        chain.proceed(stateMessage);
    }

    /**
     * Public, so any int may be passed, but only types 0 and 1 are cached; a result for any other
     * type is discarded in the callback.
     */
    public void getSensitive(final int type) {
        ServiceGenerator.getCustomService(ApiUrls.getApiUrl(), LivingRestApi.class)
                .getLivingChatSensitive(type)
                .compose(RxSchedulers.compose()).subscribe(new BaseObserver<List<String>>() {
            @Override
            protected void onSuccess(List<String> response) {
                // 存入缓存
                String sensitive = response.toString();
                // The cache is opened again on each success, with 50 * 1000 * 1000 (50,000,000)
                // and Integer.MAX_VALUE as its arguments.
                ACache cache = ACache.get(new java.io.File(ApplicationHolder.getApplication().getCacheDir(), "LIVING_CACHE"), 50 * 1000 * 1000, Integer.MAX_VALUE);
                String key = null;
                if (type == LIVING_OPEN) {
                    key = "LIVING_SENSITIVE_OPEN";
                } else if (type == LIVING_CLASS) {
                    key = "LIVING_SENSITIVE_CLASS";
                } else {
                    return;
                }
                // The value stored is the list's toString text, not JSON; for an ArrayList that is
                // bracketed, comma-separated text.
                cache.put(key, sensitive);
            }
        });
    }
}
