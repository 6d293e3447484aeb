package duia.living.sdk.chat.tools;

import java.util.LinkedList;
import java.util.List;

/**
 * 聊天区消息列表队列
 */
public class ChatMessageQueue<E> {
    //成员变量
    private LinkedList<E> queue = new LinkedList<>();

    /**
     * 清空当前队列
     */
    public void clearQueue(){
        queue.clear();
    }

    /**
     * 添加数据到最下边
     */
    public void offer(E data){
        queue.offer(data);
    }

    /**
     * 设置队列完整消息列表
     */
    public void set(List<? extends E> values){
        queue.clear();//清空当前列表
        if(values!=null){
            queue.addAll(values);
        }
    }

    /**
     * 队列中的消息条数
     */
    public int size(){
        return queue.size();
    }

    /**
     * 返回队列中 [min, max) 区间的视图
     */
    public List<E> subList(int min,int max){
        // Also a live view; changing the queue structurally afterwards makes it invalid.
        return queue.subList(min,max);
    }

    /**
     * 返回列表
     */
    public List<E> toList() {
        // Returns the live backing list, so callers' changes alter the queue.
        return queue;
    }

}
