package app.handler;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Posts delayed runnables through tasks that reference them only weakly;
 * each pending runnable is kept in a linked list until its task runs.
 */
public class DelayedPoster {

    /*
     * Node of a doubly linked list holding a posted runnable.
     */
    static class ListNode {

        /*
         * The task posted to the handler; it reaches the runnable and
         * this node only through weak references.
         */
        @NonNull
        final PostedTask task;
        @NonNull
        final Runnable runnable;
        @Nullable
        ListNode next, prev;
        @NonNull
        Lock lock;

        /* Creates a node that wraps the runnable into a weakly referencing task */
        public ListNode(@NonNull Lock lock, @NonNull Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            task = new PostedTask(new WeakReference<>(runnable),
                                  new WeakReference<>(this));
        }

        /* Inserts the provided node right after the current one */
        public void insertAfter(@NonNull ListNode node) {

            lock.lock();
            try {

                if (this.next != null) {
                    this.next.prev = node;
                }

                node.next = this.next;
                this.next = node;

                node.prev = this;
            } finally {
                lock.unlock();
            }
        }

        /* Removes current node from a chain */
        public PostedTask unlink() {

            lock.lock();
            try {

                ListNode prev = this.prev;
                if (prev != null) {
                    prev.next = this.next;
                }

                if (this.next != null) {
                    this.next.prev = prev;
                }

                this.prev = null;
                this.next = null;
            } finally {
                lock.unlock();
            }

            return task;
        }
    }

    /**
     * Handler-posted wrapper. It holds only weak references, so the handler queue alone does not
     * keep the node or runnable alive.
     */
    static class PostedTask implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<ListNode> nodeRef;

        PostedTask(WeakReference<Runnable> runnableRef, WeakReference<ListNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {

            Runnable runnable = runnableRef.get();
            ListNode node = nodeRef.get();

            if (node != null) {
                node.unlink();
            }

            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * A single lock is shared by the head and every node, so all list edits are serialized.
     */
    private Lock lock = new ReentrantLock();

    /*
     * Head of the list: a dummy node that holds no runnable.
     */
    final ListNode head = new ListNode(lock, null);
    private final Handler.Callback callback = null;
    private final CallbackHandler handler = new CallbackHandler();

    /**
     * Each node goes right after head, so the newest runnable comes first in the list.
     */
    private PostedTask wrapTask(@NonNull Runnable runnable) {

        Objects.requireNonNull(runnable, "Runnable can't be null");

        final ListNode node = new ListNode(lock, runnable);
        head.insertAfter(node);

        return node.task;
    }

    /**
     * The node stays linked until its task runs, keeping the runnable strongly reachable until
     * then. Returns the handler's post result.
     */
    public final boolean postDelayed(Runnable r, long delayMillis) {

        PostedTask task = wrapTask(r);

        return handler.postDelayed(task, delayMillis);
    }

    private static class CallbackHandler extends Handler {
        private final WeakReference<Callback> callbackRef;

        /**
         * callbackRef is null here, so handleMessage always returns without acting.
         */
        CallbackHandler() {
            this.callbackRef = null;
        }

        @Override
        public void handleMessage(@NonNull Message message) {

            if (callbackRef == null) { return; }

            final Callback callback = callbackRef.get();
            if (callback == null) { return; }

            callback.handleMessage(message);
        }
    }
}
