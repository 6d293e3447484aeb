/*
 * Queues gift notices from a live room and hands them to a listener one at a time. All state is
 * static and shared by produceGift, resumeGift and StackBasket, which performs the queue
 * operations: a FIFO queue, an IDEL/BUSINESS flag and the listener. A gift is shown straight away
 * only when the state is IDEL. Otherwise it waits until the caller calls resumeGift after the
 * current notice is done.
 */
package duia.living.sdk.living.play.manager;

import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.model.LivingSendGiftEntity;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class LivingGiftNoticeManager {

    public static BlockingQueue<LivingSendGiftEntity> queue;
    static StackBasket ss;
    public static STATES queueState = STATES.IDEL;
    public static boolean rectifyQueueState=false;

    static {
        load();
    }

    /**
     * Empties the queue but keeps the same queue object, so produceGift works again after destroy.
     */
    public static void destroy() {
        rectifyQueueState=false;

        queueState = STATES.IDEL;
        notiGiftShowLisent = null;
        if(queue!=null){
            queue.clear();
        }
    }

    private static final void load() {
        queue = new LinkedBlockingDeque<>();
        ss = new StackBasket();
    }


    public enum STATES {IDEL, BUSINESS}

    public static void produceGift(LivingSendGiftEntity s,LivingGiftNoticeManager.NotiGiftShowLisenter notiGiftShowLisenter) {
        // Each call replaces the shared listener; removeGift calls this stored one, not the one
        // passed to offerGift.
        notiGiftShowLisent=notiGiftShowLisenter;
        ss.offerGift(s,notiGiftShowLisenter);
    }
    public static void resumeGift(int queueScrolling) {
        // Sets IDEL before removing the head. With queueScrolling 1 the shown gift moves the state
        // back to BUSINESS. With any other value the head is dropped unshown and the state stays
        // IDEL, so the next offer is shown at once.
        rectifyQueueState=true;
        queueState = LivingGiftNoticeManager.STATES.IDEL;
        if(ss.getIndex()>0){
            ss.removeGift(ss.getNext(),queueScrolling);
        }

    }
    public static NotiGiftShowLisenter notiGiftShowLisent;

    public interface NotiGiftShowLisenter {
        void showGift(LivingSendGiftEntity m);
    }


    static class StackBasket {
        public synchronized int getIndex() {
            return queue.size();
        }

        public LivingSendGiftEntity getNext() {
            return queue.peek();
        }

        public synchronized void offerGift(LivingSendGiftEntity m, NotiGiftShowLisenter notiGiftShowLisenter) {
            try {
                notify();
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
            queue.offer(m);
            LoggerHelper.e("offerGift>>[m, notiGiftShowLisenter]>>" + queue.size(), "", false,"直播StackBasket>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());

            // Trace: queue empty and IDEL, offer A. A is queued, the state becomes BUSINESS, and
            // resumeGift(1) removes A and calls showGift(A). Offer B then finds BUSINESS and only
            // queues it until the caller calls resumeGift again.
            if (queueState == LivingGiftNoticeManager.STATES.IDEL) {
                queueState = LivingGiftNoticeManager.STATES.BUSINESS;
                LoggerHelper.e("offerGift>>[m, notiGiftShowLisenter]>>" + queue.size() + "queueState:BUSINESS", "", false,"直播StackBasket>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
                resumeGift(1);
            }
        }

        public synchronized boolean removeGift(LivingSendGiftEntity m, int queueScrolling) {
            try {
                notify();
            } catch (IllegalMonitorStateException e) {
                e.printStackTrace();
            }
            // remove deletes the first element equal to m; the listener is called only when
            // something was removed and queueScrolling is 1.
            boolean isRemoved = queue.remove(m);
            if (isRemoved && queueScrolling == 1) {
                queueState = LivingGiftNoticeManager.STATES.BUSINESS;
                if(notiGiftShowLisent!=null){
                    notiGiftShowLisent.showGift(m);
                }

            }
            return isRemoved;
        }
    }


}
