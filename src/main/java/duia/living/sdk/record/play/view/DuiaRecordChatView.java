package duia.living.sdk.record.play.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.tool_core.helper.ApplicationHolder;

import java.util.List;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.chat.tools.ChatViewManager;
import duia.living.sdk.chat.widget.DuiaChatMessageView;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.core.utils.LivingDialogUtils;
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl;
import duia.living.sdk.core.view.control.danmu.DanmuControl;
import duia.living.sdk.core.view.control.living.RecordPageTransmitClickCallback;
import duia.living.sdk.record.chat.contract.ChatContract;
import duia.living.sdk.record.play.playerkit.RecordDataBuilder;
import duia.living.sdk.core.view.control.record.RecordControlCallBack;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;
import duia.living.sdk.skin.load.SkinManager;
import session.UserSession;

/**
 * The chat page of the replay (first page of its bottom pager): the replayed chat messages, which
 * the kits feed in step with the playback, the bottom menu, and on the right the guide bubbles of
 * the menu ({@link #rightView}). It hands its message list and menu to the replay's view holder; the menu's
 * functions act on the replay as the live room's do on the room.
 */
public class DuiaRecordChatView extends FrameLayout implements ChatContract.ChatImpl {

    /** The right-hand part holding the menu's guide bubbles. */
    public View rightView;

    private final DuiaChatMessageView chatMessageView;
    private final BottomMenuControl bottomMenu;
    private final RecordPageTransmitClickCallback clickCallback;

    public DuiaRecordChatView(Activity activity, RecordViewBuilder viewBuilder, RecordDataBuilder dataBuilder,
                              RecordPageTransmitClickCallback clickCallback) {
        super(activity);
        this.clickCallback = clickCallback;
        LayoutInflater.from(activity).inflate(R.layout.lv_view_record_chat, this);
        chatMessageView = findViewById(R.id.record_chat_message_view);
        bottomMenu = findViewById(R.id.record_chat_bottom_menu);
        rightView = findViewById(R.id.record_chat_right_view);
        // As the live room does: the manager binds the list to its adapter before the kits feed it.
        chatMessageView.getViewManager().init(new DanmuControl(activity, activity.getWindowManager()));
        // The replay shows no new-message mark: a scroll to the bottom has nothing more to clear.
        chatMessageView.getViewManager().setIsChatScrollBottomListener(isScroll -> { });
        if (viewBuilder != null) {
            viewBuilder.setDuiaChatMessageView(chatMessageView);
            viewBuilder.setVodBottomMenu(bottomMenu);
        }
        bottomMenu.setBottomPopCallBack(new BottomMenuControl.IBottomPopCallBack() {
            @Override
            public void function(int id) {
                switch (id) {
                    case 10://咨询
                        rightView.findViewById(R.id.pv_record_guide_consult).setVisibility(View.GONE);
                        LivingBroadcastElement.sendBroadcast(ApplicationHolder.getApplication(), "duia.jump.CONSULTATION", "回放底部");
                        break;
                    case 11://课程
                    case 16://评分
                        viewBuilder.getRecordSideViewPager().setCurrentItem(1, true);
                        break;
                    case 13://提问
                        clickCallback.ClickQuestion();
                        break;
                    case 14://分享
                        viewBuilder.getControlView().showFunctionShare();
                        break;
                    case 15://大纲
                        ((RecordControlCallBack) viewBuilder.getControlView().getActionCallBack()).onDaGang();
                        break;
                    case 23://资料
                        rightView.findViewById(R.id.pv_record_guide_data).setVisibility(View.GONE);
                        LivingDialogUtils.showZLLogin(((FragmentActivity) activity).getSupportFragmentManager(), UserSession.isLogin()
                                ? LivingDialogUtils.DialogEnum.DIALOG_ZL_LOGIN_OK : LivingDialogUtils.DialogEnum.DIALOG_ZL_GOLOGIN);
                        break;
                    case 24://日夜间切换
                        boolean toNight = LVDataTransfer.getInstance().getDataBean().isSkinStatus;
                        if (toNight) {
                            SkinManager.getInstance().load(SkinManager.SKIN_NIGHT, null);
                        } else {
                            SkinManager.getInstance().restoreDefaultTheme();
                        }
                        LVDataTransfer.getInstance().getDataBean().isSkinStatus = !toNight;
                        clickCallback.skinMode(toNight);
                        bottomMenu.initMenu();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public RecordPageTransmitClickCallback getClickCallback() {
        return clickCallback;
    }

    /** The messages up to the playback position were (re)loaded: the list shows exactly them. */
    @Override
    public void notifyChatDataByComplete(final List<DuiaChatMessage> listVCM) {
        post(new Runnable() {
            @Override
            public void run() {
                ChatViewManager manager = chatMessageView.getViewManager();
                if (manager == null) {
                    return;
                }
                manager.clearAdapterDatas();
                if (listVCM != null && !listVCM.isEmpty()) {
                    manager.startAnimBySeekNoty(listVCM);
                }
            }
        });
    }

    public void startCourseMenuAnim() {
        if (bottomMenu != null) {
            bottomMenu.startCourseMenuAnim();
        }
    }

    public void onConfigurationChanged() {
        requestLayout();
    }

    public void onDestroy() {
        if (chatMessageView != null) {
            chatMessageView.toDestroy();
            if (chatMessageView.getViewManager() != null) {
                chatMessageView.getViewManager().stop();
            }
        }
    }
}
