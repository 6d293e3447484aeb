/*
 * Sets up the scrolling chat message list and hands the configured RecyclerView to a
 * ChatViewManager, which callers reach through getViewManager. The list uses 20-unit item spacing,
 * a fixed-size hint, a short add animation with no change animation, and a custom linear layout
 * manager with smooth scrollbars.
 */
package duia.living.sdk.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.evdanix.tool_core.helper.ApplicationHolder;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.ChatViewManager;
import duia.living.sdk.living.chat.view.autorecycleview.AutoPollRecyclerView;
import duia.living.sdk.living.chat.view.autorecycleview.ScrollSpeedLinearLayoutManger;
import duia.living.sdk.living.play.playerkit.ViewBuilder;

public class DuiaChatMessageView extends FrameLayout {


    private AutoPollRecyclerView rv_chat_content;
    ViewBuilder viewBuilder;

    public DuiaChatMessageView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DuiaChatMessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DuiaChatMessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private ChatViewManager viewManager;

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lv_view_chatmessage, this);
        rv_chat_content = (AutoPollRecyclerView) this.findViewById(R.id.rv_chat_content);
        rv_chat_content.addItemDecoration(new SpaceItemDecoration(20));
        // Tells RecyclerView that adapter changes do not change the list's own size, so updates
        // skip a relayout of the parent.
        rv_chat_content.setHasFixedSize(true);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // A zero change duration makes updated items swap in place without the default cross-fade;
        // new items fade in over 30 ms.
        itemAnimator.setChangeDuration(0L);
        itemAnimator.setAddDuration(30L);
        rv_chat_content.setItemAnimator(itemAnimator);

        ScrollSpeedLinearLayoutManger layoutManger = new ScrollSpeedLinearLayoutManger(ApplicationHolder.getApplication());
        layoutManger.setSmoothScrollbarEnabled(true);
        rv_chat_content.setLayoutManager(layoutManger);


        // The manager is built last, so it receives the list with its decoration, animator and
        // layout manager already in place.
        viewManager = new ChatViewManager(context, rv_chat_content);

    }

    public ChatViewManager getViewManager() {
        return viewManager;
    }

    public void toDestroy(){

    }

    public void setViewBuilder(ViewBuilder viewBuilder) {
        this.viewBuilder = viewBuilder;

    }
}
