package duia.living.sdk.chat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.helper.ApplicationHolder;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.ChatPoolListener;
import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.chat.tools.DuiaConversation;
import duia.living.sdk.chat.tools.UnReadMessageListener;
import duia.living.sdk.chat.widget.ChatBaseViewHolder;
import duia.living.sdk.chat.widget.TextViewHolder;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.living.chat.view.autorecycleview.AutoPollRecyclerView;
import duia.living.sdk.living.chat.view.autorecycleview.ScrollSpeedLinearLayoutManger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Chat list adapter whose rows mirror a page of the conversation; the conversation holds all
 * messages, and mList is only refreshed from it by notifyData.
 */
public class DuiaChatMessageAdapter extends RecyclerView.Adapter<ChatBaseViewHolder> {

    private Context mContext;
    private ScrollSpeedLinearLayoutManger mLayoutManager;

    private List<DuiaChatMessage> mList;
    private boolean isScrollBottom=true;//是否停留在底部
    boolean isAutoScroll = true;//是否自动滚动
    private int cur_page_num=1;
    private DuiaConversation conversation;
    UnReadMessageListener unReadMessageListener;
    Map<String, Drawable> mapgift;//聊天区显示的礼物资源
    public static final int VIEW_TYPE_TOP=R.layout.lv_item_chatview_top;//聊天区公告
    public static final int VIEW_TYPE_TOPRV=R.layout.lv_item_chatview_toprv;//聊天区公告
    public static final int VIEW_TYPE_COMMON=R.layout.lv_item_chatview;//正常的item


    public DuiaChatMessageAdapter(Context context, ScrollSpeedLinearLayoutManger layoutManager, DuiaConversation Conversation) {
        this.mList = new LinkedList<>();
        isFirstAnim = true;
        mContext = context;
        mLayoutManager = layoutManager;
        conversation = Conversation;
        try {
            // If loading the gift map fails, mapgift stays null and rows are still bound with a
            // null map.
            mapgift = ChatResourceManager.get().getCompressGiftMap();
        } catch (Exception ex) {
            LoggerHelper.e("accept>>[throwable]>>用于聊天区显示的剪切礼物-初始化失败", "", false, "直播-回放" + "DuiaChatMessageAdapter" + ">>" + "行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            ex.printStackTrace();
        }
    }

    public void addUnReadMessageListener(UnReadMessageListener upto) {
        if (upto != null) this.unReadMessageListener = upto;
    }

    @Override
    public ChatBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type is built as a TextViewHolder, with the layout id passed as the view
        // type.
        return new TextViewHolder(mContext,parent,viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Message view type -1 maps to the top notice layout and -2 to the other notice layout;
        // every other value uses the normal chat row.
        if(mList.get(position).getViewType()==-1){
            return VIEW_TYPE_TOP;
        }else if(mList.get(position).getViewType()==-2){
            return VIEW_TYPE_TOPRV;
        }else {
            return VIEW_TYPE_COMMON;
        }
    }

    @Override
    public void onBindViewHolder(ChatBaseViewHolder holder, int position) {
        DuiaChatMessage messageBean=mList.get(position);
        if(holder instanceof TextViewHolder){
            ((TextViewHolder) holder).bindData(messageBean,mapgift,holder.getItemViewType());
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * 追加消息；消息总数达到上限时只通知清理回调，不在底部时转为未读消息
     */
    public void appendDatas(boolean isRefresh, List<DuiaChatMessage> list, final AutoPollRecyclerView recyclerView, boolean isLast, final ChatPoolListener cpl) {
        try {
            // Cap check: from 500 stored messages on, nothing new is appended; the listener
            // receives a copy of the newest 80 to clean the pool.
            int nowsize = conversation.getMessageList().size();
            int cha = 80;
            if (nowsize >= 500) {
                if (cpl != null) {
                    List<DuiaChatMessage> myList = new ArrayList<>();
                    // Copied into a new list because subList is only a view over the conversation
                    // list, which the cleanup may change.
                    myList.addAll(conversation.getMessageList().subList(conversation.getMessageList().size() - cha, conversation.getMessageList().size()));
                    cpl.cleanPool(myList);
                    LoggerHelper.e("appendDatas-数据超过设定最大值，进行清理收数据-开始清理", "", false, "直播-回放" + "DuiaChatMessageAdapter" + ">>" + "行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            } else {
                // While auto scroll is off, incoming messages are kept as unread and the count is
                // pushed; nothing is shown until toBottom.
                if (!isAutoScroll) {
                    isScrollBottom = false;
                    //不是自动滚动状态消息来了就累加
                    conversation.addUnReadMessages(list);//将需要添加的数据转换成未读的数据
                    int num = conversation.getUnReadMessage();//获取未读消息的条数
                    if (unReadMessageListener != null && num > 0) {
                        unReadMessageListener.OnUnRead(num);
                    }
                    return;
                }

                if (isScrollBottom) {
                    if (list.size() > 0) {
                        conversation.addAppendDatas(list);
                        notifyData();
                        // notifyData must run first so mList matches the conversation before the
                        // insert and range notifications.
                        notifyItemRangeInserted(conversation.messageSize() - list.size(), list.size());
                        notifyItemRangeChanged(conversation.messageSize() - list.size(), list.size());
                        recyclerView.start(isRefresh, list.size(), conversation.messageSize(), isLast);
                        recyclerView.setScrollAnimListener(new AutoPollRecyclerView.ScrollAnimListener() {
                            @Override
                            public void scrollAnimListener(boolean isAnimEnd) {
                                // A false flag from the scroll animation sends the list back to
                                // the bottom, which also flushes any unread backlog.
                                if (!isAnimEnd) {
                                    isScrollBottom = true;
                                    toBottom(recyclerView);
                                    LoggerHelper.e("appendDatas-scrollAnimListener11111", "", false, "直播-回放" + "DuiaChatMessageAdapter" + ">>" + "行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                                }
                            }
                        });
                    }
                } else {
                    //消息来了就累加
                    conversation.addUnReadMessages(list);//将需要添加的数据转换成未读的数据
                    //推送未读消息条数
                    int num = conversation.getUnReadMessage();//获取未读消息的条数
                    if (unReadMessageListener != null && num > 0) {
                        unReadMessageListener.OnUnRead(num);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 清空列表
     */
    public void clearAdapterData(AutoPollRecyclerView Arv) {
        mList.clear();
        // Both the adapter list and the conversation are cleared, so a later notifyData cannot
        // bring back old rows.
        conversation.set(new ArrayList<DuiaChatMessage>());
        notifyDataSetChanged();//提醒更新资源
        if (Arv != null) {
            Arv.resetIndex(0);
        }
    }

    /**
     * 拿到最新的数据
     */
    public int notifyData(){
        // Only the page selected by cur_page_num is loaded; it stays 1 in this class.
        List<DuiaChatMessage> newdatas=conversation.getMessageList(cur_page_num);
        this.mList.clear();
        this.mList.addAll(newdatas);
        return mList.size();
    }


    private boolean isFirstAnim = true;
    /**
     * 自动滚动消息整理
     */
    public void appendDatasBySeekNoty(List<DuiaChatMessage> datas, AutoPollRecyclerView Arv) {
        if (datas.size() <= 0) {
            return;
        }
        // The layout animation runs only on the first non-empty batch; later batches appear
        // without it.
        if (isFirstAnim) {
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(ApplicationHolder.getApplication(), R.anim.layout_animation_up_fill);
            Arv.setLayoutAnimation(animation);
            Arv.scheduleLayoutAnimation();
            isFirstAnim = false;
        }

        //聊天区
        conversation.addAppendDatas((datas));
        notifyData();
        // The scroll index is reset to the new total so automatic polling continues from the last
        // message.
        Arv.resetIndex(conversation.messageSize());
        notifyDataSetChanged();
        Arv.getLayoutManager().scrollToPosition(getItemCount() - 1);
    }

    public void stopAnim(AutoPollRecyclerView Arv) {
        Arv.stopForDestroy();
        conversation.cleanForDestroy();
    }

    /**
     * The first argument sets the at-bottom flag and the second the auto-scroll flag; appendDatas
     * decides from both.
     */
    public void setIsAutoScroll(boolean isnowScrollBottom, boolean isautorolling) {
        isScrollBottom=isnowScrollBottom;
        isAutoScroll = isautorolling;
    }

    public void toBottom(AutoPollRecyclerView recyclerView) {
        isAutoScroll = true;
        isScrollBottom=true;
        //回到底部看看当前是否有缓存未读消息，如果有就全部加上
        List<DuiaChatMessage> sourceList = conversation.getUnReadMessageDatas();//筛选未读消息
        if (sourceList != null && sourceList.size() > 0) {
            if (sourceList.size() > 0) {
                // Passes a null pool listener, so if the cap is hit here the unread messages are
                // neither shown nor cleaned, yet are still marked read below.
                appendDatas(false, sourceList, recyclerView, false, null);
            }
            conversation.markAllMessageRead();//所有消息变成已读状态
        }
    }

}
