// Stand-in for the interactive-class SDK (com.bokecc.sskt.base): its small key-value store, kept in memory for the process.
package com.bokecc.sskt.base.bean;

import java.util.HashMap;
import java.util.Map;

public class CCSharePBaseUtil {
    private static final CCSharePBaseUtil INSTANCE = new CCSharePBaseUtil();
    private final Map<String, String> values = new HashMap<>();

    public static CCSharePBaseUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }

    /** Null when nothing was stored under the key. */
    public synchronized String getString(String key) {
        return values.get(key);
    }
}
