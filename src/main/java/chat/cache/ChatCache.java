/*
 * Makes sure a chat transcript for a cache key exists on disk. When the cache file is absent, it
 * asks a ChatLoader for the data and writes the result as JSON text. The constructor only stores
 * the context, key and owner id. loadChatData builds the path, does nothing if the file exists,
 * and otherwise passes the key and owner id to the loader through a callback.
 */
package chat.cache;

import android.content.Context;

import com.google.gson.Gson;

import app.util.AppStorage;

import java.io.File;
import java.util.List;

import chat.loader.ChatCallback;
import chat.loader.ChatLoader;

public class ChatCache {

    private String cacheKey,ownerId;
    private Context context;

    public ChatCache(Context context,String cacheKey, String ownerId) {
        this.cacheKey = cacheKey;
        this.ownerId = ownerId;
        this.context = context;
    }

    public void loadChatData(){
        // The middle segment is a literal 0 and ownerId is not used, so only cacheKey tells files
        // apart. For example, key abc gives .../duialiving/0/chatcache/abc.txt.
        String filePath = AppStorage.internalRoot + "duialiving" + File.separator + 0+ "/chatcache/"+cacheKey+".txt";
        if (!AppStorage.isPathPresent(filePath)) {
            //没有缓存，开始请求网络
            ChatLoader chatLoader = new ChatLoader(new ChatCallback() {
                @Override
                public void chatDataFaile(Object chatbean, int errorCode) {

                }

                @Override
                public String getOwnerId() {
                    return ownerId;
                }

                @Override
                public String getCacheKey() {
                    return cacheKey;
                }

                @Override
                public void chatDataOK(Object chatbean) {

                    if (chatbean == null){
                        return;
                    }
                    // The cast checks only that the payload is a List. Anything else throws
                    // ClassCastException, and element types are not checked.
                    List<List<Object>> chats = (List<List<Object>>) chatbean;
                    // An empty list writes no file, so a later call requests again.
                    if (chats!=null && chats.size()>0){
                        Gson gson = new Gson();
                        String chatStr = gson.toJson(chats);
                        // The file is checked again because it may have appeared while the request
                        // ran, and an existing file is never overwritten.
                        if (!AppStorage.isPathPresent(filePath)) {
                            AppStorage.writeTextFileByPath(filePath, chatStr, false);
                        }
                    }
                }
            },context);
            chatLoader.load(0);
        }
    }
}
