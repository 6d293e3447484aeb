package chat.loader;

import duia.living.sdk.record.chat.contract.ChatContract;

/**
 * What a {@link ChatLoader} reports to: the replay chat view's two results, plus the keys of the
 * history to fetch (the owner id is the live id, the cache key the session id).
 */
public interface ChatCallback extends ChatContract.view {

    String getOwnerId();

    String getCacheKey();
}
