/*
 * Wires a chat message adapter onto an AutoPollRecyclerView and tracks whether the list should
 * follow new messages. init must run before any other method, since it creates mAdapter and
 * installs the scroll listener. That listener turns the adapter's auto-scroll on at the bottom and
 * off when the user leaves it, and reports each choice to chatScrollBottomListener. New messages
 * enter through startAnim or startAnimBySeekNoty, which share mLock so their appends do not
 * interleave.
 */
package duia.living.sdk.chat.tools;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import duia.living.sdk.chat.adapter.DuiaChatMessageAdapter;
import duia.living.sdk.core.view.control.danmu.DanmuControl;
import duia.living.sdk.living.chat.view.autorecycleview.AutoPollRecyclerView;
import duia.living.sdk.living.chat.view.autorecycleview.ScrollSpeedLinearLayoutManger;

import java.util.List;

public class ChatViewManager {
    private Context context;
    private AutoPollRecyclerView rv_chat_content;
    public DuiaChatMessageAdapter mAdapter;
    ScrollSpeedLinearLayoutManger layoutManager;
    public DanmuControl danmuControl;
    public ChatScrollBottomListener chatScrollBottomListener;
    /**
     * Keeps the adapter's two append paths from running at the same time.
     */
    private Object mLock = new Object();

    public ChatViewManager(Context context, AutoPollRecyclerView rv_chat_content) {
        this.context = context;
        this.rv_chat_content = rv_chat_content;
    }

    public void init(DanmuControl danmuControl) {
        this.danmuControl = danmuControl;
        // The list's layout manager must already be a ScrollSpeedLinearLayoutManger, or this cast
        // throws.
        layoutManager = (ScrollSpeedLinearLayoutManger) rv_chat_content.getLayoutManager();
        mAdapter = new DuiaChatMessageAdapter(context, layoutManager, new DuiaConversation());
        rv_chat_content.setAdapter(mAdapter);
        rv_chat_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                boolean isScroll;
                // 判断是否是最底部
                if (isVisBottom(rv_chat_content)) {
                    isScroll = true;
                    mAdapter.setIsAutoScroll(isScroll, isScroll);
                }
                // 未在底部且滑动已停止或scrollType为-1时关闭自动滚动
                else if (newState == RecyclerView.SCROLL_STATE_IDLE || ((AutoPollRecyclerView) recyclerView).scrollType == -1) {
                    isScroll = false;
                    mAdapter.setIsAutoScroll(isScroll, isScroll);
                } else {
                    return;
                }
                // setIsChatScrollBottomListener must have been called before the first
                // scroll-state change reaches here, because the listener is used without a null
                // check.
                chatScrollBottomListener.chatScrollToBottom(isScroll);
            }
        });
    }

    public void stop() {
        try {
            mAdapter.stopAnim(rv_chat_content);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isVisBottom(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibleItemCount = layoutManager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = layoutManager.getItemCount();
        //RecyclerView的滑动状态
        int state = recyclerView.getScrollState();
        // Bottom means at least one child is laid out, the last item is visible and the list is
        // idle. For example, with 20 items the last visible position must be 19. An empty list, or
        // one still scrolling, never counts as at the bottom.
        if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1 && state == RecyclerView.SCROLL_STATE_IDLE) {
            return true;
        } else {
            return false;
        }
    }

    public DuiaChatMessageAdapter getRvAdapter() {
        return mAdapter;
    }

    public void startAnim(boolean isEmptyConversation, final List<DuiaChatMessage> datas, ChatPoolListener resultCallback) {
        synchronized (mLock) {
            mAdapter.appendDatas(isEmptyConversation, datas, rv_chat_content, true, resultCallback);
        }
    }

    public void startAnimBySeekNoty(final List<DuiaChatMessage> datas) {
        synchronized (mLock) {
            mAdapter.appendDatasBySeekNoty(datas, rv_chat_content);
        }
    }

    public void clearAdapterDatas() {
        mAdapter.clearAdapterData(rv_chat_content);
    }

    public void addUnReadMessageListener(UnReadMessageListener unReadMessageListener) {
        // A null listener is ignored rather than passed to the adapter.
        if (unReadMessageListener == null) {
            return;
        }
        mAdapter.addUnReadMessageListener(unReadMessageListener);
    }

    public void setIsChatScrollBottomListener(ChatScrollBottomListener chatScrollBottomListener) {
        this.chatScrollBottomListener = chatScrollBottomListener;
    }

    public interface ChatScrollBottomListener {
        void chatScrollToBottom(boolean isScroll);
    }

    public AutoPollRecyclerView getRv_chat_content() {
        return rv_chat_content;
    }

    public DuiaChatMessageAdapter getChatMessageAdapter() {
        return mAdapter;
    }

}
