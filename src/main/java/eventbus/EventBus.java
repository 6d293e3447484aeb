/*
 * Keeps a string-keyed publish and subscribe registry in which each event name maps to a
 * concurrent queue of listeners. emit calls them in subscription order with the given arguments,
 * and unsubscribe removes the first match. subscribeOnce wraps a listener so it fires at most once
 * and then removes itself. The public methods return the bus for chaining.
 */
package eventbus;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class EventBus {

    public interface Listener {
        void call(Object... args);
    }

    private ConcurrentMap<String, ConcurrentLinkedQueue<Listener>> listeners;

    public EventBus() {
        listeners = new ConcurrentHashMap<>();
    }

    /**
     * Matches the listener itself or a OneTimeListener wrapping it, so the fn passed to
     * unsubscribe finds the wrapper that subscribeOnce stored.
     */
    private static boolean isSameListener(Listener one, Listener other) {
        if (one.equals(other)) {
            return true;
        } else {
            return other instanceof OneTimeListener && one
                    .equals(((OneTimeListener) other).listener);
        }
    }

    /**
     * A ConcurrentLinkedQueue iterator does not fail on concurrent change, so a listener may
     * unsubscribe itself during emit, as OneTimeListener does.
     */
    public EventBus emit(String event, Object... args) {
        Collection<Listener> eventListeners = listeners.get(event);
        if (eventListeners != null) {
            for (Listener listener : eventListeners) {
                listener.call(args);
            }
        }
        return this;
    }

    /**
     * clear all events
     */
    public EventBus clear() {
        listeners.clear();
        return this;
    }

    public EventBus removeAll(String event) {
        listeners.remove(event);
        return this;
    }

    public EventBus unsubscribe(String event, Listener fn) {
        Collection<Listener> eventListeners = listeners.get(event);
        if (eventListeners != null) {
            for (Iterator<Listener> lIter = eventListeners.iterator(); lIter
                    .hasNext();) {
                if (isSameListener(fn, lIter.next())) {
                    lIter.remove();
                    break;
                }
            }
        }
        return this;
    }

    public EventBus subscribe(String event, Listener fn) {
        Collection<Listener> eventListeners = listeners.get(event);
        // If two threads create a queue for the same event, putIfAbsent keeps one and the loser
        // adopts it, so neither subscription is lost. Duplicates are kept and called once each.
        if (null == eventListeners) {
            eventListeners = new ConcurrentLinkedQueue<>();
            final Collection<Listener> existing = listeners.putIfAbsent(event,
                    (ConcurrentLinkedQueue<Listener>) eventListeners);// 存放一个空的ConcurrentLinkedQueue
            if (null != existing) {
                eventListeners = existing;// 但是如果把当前线程竞争的时候，把竞争失败的eventListeners置为最终值
            }
        }

        eventListeners.add(fn);

        // support chain method
        return this;
    }

    public EventBus subscribeOnce(String event, Listener fn) {
        subscribe(event, new OneTimeListener(event, fn));
        return this;
    }

    private class OneTimeListener implements Listener {

        public final Listener listener;
        public final String eventName;
        private final AtomicBoolean fired = new AtomicBoolean(false);

        public OneTimeListener(String event, Listener fn) {
            eventName = event;
            listener = fn;
        }

        @Override
        public void call(Object... args) {
            // compareAndSet lets exactly one call through even when emits race; later calls return
            // before reaching the wrapped listener.
            if (!fired.compareAndSet(false, true)) {
                return;
            }
            unsubscribe(eventName, this);
            listener.call(args);
        }

    }

}
