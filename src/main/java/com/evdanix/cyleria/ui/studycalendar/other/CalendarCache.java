package com.evdanix.cyleria.ui.studycalendar.other;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Memory cache of the study calendar's loaded months and days: keeps at most maxSize entries and
 * drops the one used longest ago when a new one comes in.
 */
public class CalendarCache<K, V> {

    private final LinkedHashMap<K, V> map;

    public CalendarCache(final int maxSize) {
        this.map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized void put(K key, V value) {
        map.put(key, value);
    }
}
