/*
 * Static wrappers around the default EventBus instance.
 */
package com.evdanix.tool_core.helper;

/**
 * EventBus工具类
 *
 */
public class EventBusHelper {
    /**
     * 注册EventBus
     */
    public static void register(Object subscriber) {
        org.greenrobot.eventbus.EventBus.getDefault().post(subscriber);
    }

    /**
     * EventBus发送消息
     */
    public static void post(Object event) {
        // Posts as a sticky event, so a subscriber registered later still receives the last event
        // of this class until removeStickyEvent clears it.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(event);
    }

    /**
     * 注册一次EventBus
     */
    public static void registerIfAbsent(Object subscriber) {
        // Checking first avoids the exception EventBus throws when the same subscriber is
        // registered twice.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(subscriber)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * 清除粘性EventBus
     */
    public static <E> void removeStickyEvent(Class<E> clazz) {
        // Looks up the stored sticky event of exactly this class and removes it; nothing happens
        // when none is stored.
        Object event = org.greenrobot.eventbus.EventBus.getDefault().getStickyEvent(clazz);
        if (event != null) {
            org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * 取消注册EventBus
     */
    public static void unregister(Object subscriber) {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
    }
}
