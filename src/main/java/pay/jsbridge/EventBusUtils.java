/*
 * Checks registration first, so repeated register or unregister calls on the default EventBus are
 * harmless, and picks the post method by event type.
 */
package pay.jsbridge;

import org.greenrobot.eventbus.EventBus;

/** The payment pages' events over the default EventBus; reload events are sticky. */
public class EventBusUtils {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        // Sticky: EventBus keeps the latest ReloadEvent and hands it to subscribers that register
        // later, such as a BasePayActivity created after the post.
        if (event instanceof ReloadEvent) {
            EventBus.getDefault().postSticky(event);
        } else {
            EventBus.getDefault().post(event);
        }
    }
}
