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
        // The register, post and unregister calls all go through the same c() instance, so
        // subscribers and events share one bus.
        zu.c_2.c().m(subscriber);
    }

    /**
     * EventBus发送消息
     */
    public static void post(Object event) {
        zu.c_2.c().p(event);
    }

    /**
     * 注册一次EventBus
     */
    public static void registerIfAbsent(Object subscriber) {
        // Guards against registering the same subscriber twice, which is why registerIfAbsent can
        // be called repeatedly, for example on every resume.
        if (!zu.c_2.c().k(subscriber)) {
            zu.c_2.c().r(subscriber);
        }
    }

    /**
     * 清除粘性EventBus
     */
    public static <E> void removeStickyEvent(Class<E> clazz) {
        // Looks the sticky event up by its class first and removes only the instance found, so a
        // missing event is a no-op.
        Object event = zu.c_2.c().f(clazz);
        if (event != null) {
            zu.c_2.c().t(event);
        }
    }

    /**
     * 取消注册EventBus
     */
    public static void unregister(Object subscriber) {
        zu.c_2.c().v(subscriber);
    }
}
