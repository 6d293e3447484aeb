/*
 * Keeps one chat session's messages in a ChatMessageQueue and, apart from it, a plain list of
 * unread messages. Messages enter through set, which replaces the queue's content, or through add
 * and addAppendDatas, which offer them one by one. Reads come back as lists built from the queue.
 * The unread list never touches the queue: it only grows through the addUnRead methods and empties
 * through markAllMessageRead.
 */
package duia.living.sdk.chat.tools;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DuiaConversation {

    public static final int QUEUE_MAX = 500;//消息最大值

    public static final int QUEUE_MAX_RESET = 80;

    private ChatMessageQueue<DuiaChatMessage> mQueue;

    private List<DuiaChatMessage> mQueue_unRead;

    public DuiaConversation() {
        mQueue = new ChatMessageQueue<DuiaChatMessage>();
        mQueue_unRead = new ArrayList<>();
    }

    public void set(List<DuiaChatMessage> messages) {
        // Empties the queue first, then hands the new list to the queue.
        mQueue.clearQueue();
        mQueue.set(messages);
    }

    public void add(DuiaChatMessage message) {
        mQueue.offer(message);
    }

    //添加批量数据
    public void addAppendDatas(List<DuiaChatMessage> datas) {
        for (DuiaChatMessage message : datas) {
            add(message);
        }
    }

    public void markAllMessageRead() {
        if (mQueue_unRead != null) {
            mQueue_unRead.clear();
        }
    }

    public void addUnReadMessage(DuiaChatMessage unread) {
        if (mQueue_unRead != null) {
            mQueue_unRead.add(unread);
        }
    }

    public void addUnReadMessages(List<DuiaChatMessage> unReads) {
        if (mQueue_unRead != null) {
            mQueue_unRead.addAll(unReads);
        }
    }

    public int getUnReadMessage() {
        if (mQueue_unRead != null) {
            return mQueue_unRead.size();
        } else {
            return 0;
        }
    }

    public List<DuiaChatMessage> getUnReadMessageDatas() {
        if (mQueue_unRead != null) {
            // Returns the live list rather than a copy, so a caller that edits it also changes the
            // count from getUnReadMessage.
            return mQueue_unRead;
        } else {
            return new ArrayList<DuiaChatMessage>();
        }
    }

    public List<DuiaChatMessage> getMessageList() {
        return mQueue.toList();
    }

    //返回全部消息的副本，size参数未使用
    public List<DuiaChatMessage> getMessageList(int size) {
        try {
            // A fresh LinkedList, so callers can edit the result without altering the list
            // returned by getMessageList(); any failure while copying yields an empty list
            // instead.
            List<DuiaChatMessage> datasResult = new LinkedList<DuiaChatMessage>();
            datasResult.addAll(getMessageList());
            return datasResult;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<DuiaChatMessage>();
        }
    }

    public int messageSize() {
        return mQueue.size();
    }

    public void cleanForDestroy() {
        // Only the message queue is cleared; unread messages stay in their list.
        mQueue.clearQueue();
    }

}
