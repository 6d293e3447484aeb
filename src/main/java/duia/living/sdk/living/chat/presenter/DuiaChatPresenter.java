/*
 * Drives sending and showing chat messages in a live room. sendMessage asks DuiaChatModel to check
 * a message. A pass goes to sendNormalMessage, which honours room mute, notifies the send
 * callback, syncs gift counts and hands the message to the chat kit. A failure goes to
 * sendBadMessage, which only shows the message on the sender's own bottom view, marked as from
 * self. treatGiftShow turns incoming gift messages into entries for LivingGiftNoticeManager, adds
 * their counts to the shared room total and plays the gift animation. Room state is read from and
 * written to the LVDataTransfer singleton.
 */
package duia.living.sdk.living.chat.presenter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import common.CourseHelper;

import com.evdanix.tool_core.base.DelayCallback;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.google.gson.Gson;

import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.init.LivingCreater;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingVodBean;
import duia.living.sdk.core.model.LivingSendGiftEntity;
import duia.living.sdk.core.widget.LivingOtherAnimView;
import duia.living.sdk.living.chat.kit.ChatContract;
import duia.living.sdk.living.chat.kit.ChatKitProxy;
import duia.living.sdk.living.chat.kit.ChatKitTools;
import duia.living.sdk.living.chat.kit.IChatKitStragety;
import duia.living.sdk.living.chat.model.DuiaChatModel;
import duia.living.sdk.living.chat.view.DuiaBottomChatView;
import duia.living.sdk.living.play.bean.CCLoginMsgBean;
import duia.living.sdk.living.play.chain.LivingDataChain;
import duia.living.sdk.living.play.manager.LivingGiftNoticeManager;
import duia.living.sdk.living.play.playerkit.DataBuilder;
import duia.living.sdk.living.play.playerkit.DuiaLivingKitProxy;
import duia.living.sdk.living.play.playerkit.ViewBuilder;

import io.reactivex.disposables.Disposable;

import app.util.CommonUtils2;
import app.util.PrefsHelper;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import duia.living.sdk.core.helper.jump.LivingVodAction;

public class DuiaChatPresenter {

    private DuiaChatModel mModel;
    private IChatKitStragety chatKit;
    /**
     * Builds the model and a ChatKitProxy over the given player proxy. It also caches the
     * compressed gift drawable map, which treatGiftShow looks up by the message text.
     */
    public DuiaChatPresenter(DuiaLivingKitProxy proxy) {
        mModel = new DuiaChatModel();
        chatKit = new ChatKitProxy(proxy);
        mapgift = ChatResourceManager.get().getCompressGiftMap();
    }
    Map<String, Drawable> mapgift;
    /**
     * Serialises a CCLoginMsgBean to JSON with these fields: VIP flag 1 or 0 and platform 1. The
     * live flag is "public" for OPENFREE, "live" for CLASS without OPENFREE, and empty otherwise.
     * Course level, device id and app type are also included.
     */
    private String getCustomUa() {
        int level = CourseHelper.getLevel(ApplicationHolder.getApplication());
        CCLoginMsgBean ccLoginMsgBean = new CCLoginMsgBean();
        LivingVodBean lvData = LVDataTransfer.getInstance().getLvData();
        int isVip = lvData.containAction(LivingVodAction.ACTION_VIP)?1:0;
        String limitId = lvData.containAction(LivingVodAction.ACTION_LIVING_OPENFREE)?"public":
                (lvData.containAction(LivingVodAction.ACTION_LIVING_CLASS)?"live":"");
        ccLoginMsgBean.setUserVip(isVip);
        ccLoginMsgBean.setPlatform(1);
        ccLoginMsgBean.setLiveFlag(limitId);
        ccLoginMsgBean.setLevel(level);
        ccLoginMsgBean.setImeiCode(CommonUtils2.getUniqueId(ApplicationHolder.getApplication()));
        ccLoginMsgBean.setAppType(LivingCreater.getInstance().appType);
        return  new Gson().toJson(ccLoginMsgBean);
    }


    /**
     * 包含非法数据
     */
    private void sendBadMessage(final DuiaBottomChatView view, final DuiaChatMessage message,
                                int currentGiftNum, final ChatContract.ChatSendCallBack mChatSendCallBack) {
        //设置聊天类型
        if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_ONLINE)) {
            // CC-online rooms send type 2 with the custom UA and keep the text unchanged. Other
            // rooms use type 1 and replace both the rich and the plain text with the
            // ChatKitTools.onSendText form.
            message.setChatType(2);
            message.setCCCustomUa(getCustomUa());
        } else {
            message.setChatType(1);
            String strText = ChatKitTools.onSendText(message.getStrText());
            message.setStrRich(strText);
            message.setStrText(strText);
        }

        // VIP senders get the VIP suffix appended to their username as the display name.
        if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VIP)) {
            message.setSendName(LVDataTransfer.getInstance().getLvData().username + ChatResourceManager.VIP);
        }
        message.setUserRole("self");

        //如果发消息 则状态表示发送
        if (mChatSendCallBack != null) {
            // The callback reports the message as sent, with the third argument true here and
            // false in sendNormalMessage. The message is then shown only on the bottom view and is
            // never passed to the chat kit.
            mChatSendCallBack.sendMsgCallBack(message, true, true);
        }
        message.setHeadImg(LVDataTransfer.getInstance().getLvData().picUrl);
        view.onBottomHaveMessage(message);
    }

    /**
     * 正常发送
     */
    private void sendNormalMessage(final DuiaChatMessage message, int currentGiftNum,
                                   final ChatContract.ChatSendCallBack mChatSendCallBack) {
        // 表示老师禁言
        if (LVDataTransfer.getInstance().getDataBean().isRoomMute) {
            // A muted room shows a toast and returns before the callback, the gift sync and the
            // send, so the message goes nowhere.
            ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "老师禁止聊天");
            return;
        }
        // The callback hears about the message before the gift sync and before the kit sends it.
        if (mChatSendCallBack != null) {
            mChatSendCallBack.sendMsgCallBack(message, true, false);
        }
        // 老师存在且有礼物数量时，调用接口同步礼物数据
        if (currentGiftNum > 0 && !TextUtils.isEmpty(LVDataTransfer.getInstance().getLvData().teacherId)
                && !StringUtils.subStrNull(LVDataTransfer.getInstance().getLvData().teacherId).equals(""))
            mModel.sendGiftNumSyncRemote(Integer.parseInt(LVDataTransfer.getInstance().getLvData().teacherId)
                    ,Integer.parseInt(""+LVDataTransfer.getInstance().getLvData().courseId),currentGiftNum);

        // The teacherId parsed above must be numeric whenever gifts are pending. The message is
        // sent through the chat kit whether or not a gift sync ran.
        chatKit.sendMessage(message);
    }

    ViewBuilder viewBuilder;
    PrefsHelper spUtils;
    /**
     * Runs a new LivingDataChain once with the given builders, starting it with null, then opens
     * the "living_sp" preferences.
     */
    public void init(ViewBuilder viewBuilder, DataBuilder dataBuilder) {
            this.viewBuilder = viewBuilder;
        LivingDataChain livingAlreadyLoginChain = new LivingDataChain();
        livingAlreadyLoginChain.init(viewBuilder, dataBuilder);
        livingAlreadyLoginChain.proceed(null);
        spUtils = new PrefsHelper(ApplicationHolder.getApplication(), "living_sp");
    }

    /**
     * 发送消息
     */
    public void sendMessage(final DuiaBottomChatView view, final DuiaChatMessage message, final int currentGiftNum, final ChatContract.ChatSendCallBack chatSendCallBack) {
        int action = LVDataTransfer.getInstance()
                .getLvData()
                .containAction(LivingVodAction.ACTION_LIVING_OPENFREE) ? 1 : 0;
        // The check result picks the send path. When a remote check is needed, this happens
        // asynchronously after sendMessage returns, so view, gift count and callback are captured
        // for later use.
        mModel.checkMessage(action, message, new DuiaChatModel.checkMsgCallback() {

            @Override
            public void onSuccess(DuiaChatMessage t) {
                sendNormalMessage(t, currentGiftNum, chatSendCallBack);
            }

            @Override
            public void onFailed(DuiaChatMessage t) {
                sendBadMessage(view, t, currentGiftNum, chatSendCallBack);
            }
        });
    }

    public void treatGiftShow(DuiaChatMessage message, final ViewBuilder viewBuilder) {
        try {
            // History messages never produce a gift display. Only msgType 1 is treated as a gift,
            // and other types fall through with nothing done.
            if (message.getHistoryType()) return;
            final LivingSendGiftEntity livingSendGiftEntity = new LivingSendGiftEntity();
            if (message.getMsgType() == 1) {
                if (mapgift != null) {
                    if (message.getMessage() != null) {
                        Drawable drawable = mapgift
                                .get(message.getMessage().toString());
                        if (drawable != null) {
                            livingSendGiftEntity.setGiftDrawable(drawable);
                        }
                    }
                }
                livingSendGiftEntity.setUsername(message.getSendName());
                livingSendGiftEntity.setHeadImg(message.getHeadImg());
                LoggerHelper.e("treatGiftShow>>[message, viewBuilder]>>" + message.getHeadImg(), "",false,"头像DuiaChatPresenter>>行数:"
                        +Thread.currentThread().getStackTrace()[2].getLineNumber());
                livingSendGiftEntity.setGiftNum(message.getGiftNum());
                // The gift name drops the marker and the closing bracket, so "【礼物_X】" becomes "X".
                // The drawable is looked up again by the full text.
                if (message.getMessage() != null) {
                    livingSendGiftEntity.setGiftName(message.getMessage().toString()
                            .replace("【礼物_", "").replace("】", ""));
                    livingSendGiftEntity.setGiftDrawable(mapgift.get(message.getMessage().toString()));
                }
                // The listener's showGift does the display work once LivingGiftNoticeManager calls
                // it.
                LivingGiftNoticeManager.produceGift(livingSendGiftEntity,
                        new LivingGiftNoticeManager.NotiGiftShowLisenter() {
                            @Override
                            public void showGift(LivingSendGiftEntity livingSendGiftEntity) {
                                if (viewBuilder != null) {
                                    // The room total in the shared data bean grows by each shown
                                    // gift whenever a viewBuilder was passed, even if no count
                                    // view exists.
                                    LVDataTransfer.getInstance().getDataBean().currentGiftNum
                                            = LVDataTransfer.getInstance().getDataBean().currentGiftNum
                                            + livingSendGiftEntity.giftNum;
                                    if (viewBuilder.getGiftCountView() != null) {
                                        String unit = "";
                                        //礼物数量大于9999时以万为单位显示
                                        if (LVDataTransfer.getInstance().getDataBean().currentGiftNum > 9999) {
                                            unit = "万+";
                                            viewBuilder.getGiftCountView().setText(LVDataTransfer.getInstance().getDataBean().currentGiftNum / 10000 + unit);
                                        } else {
                                            viewBuilder.getGiftCountView().setText(LVDataTransfer.getInstance().getDataBean().currentGiftNum + unit);
                                        }
                                    }

                                    if (viewBuilder.getOtherAnimView() != null) {
                                        viewBuilder.getOtherAnimView().showSendGift(livingSendGiftEntity,
                                                new LivingOtherAnimView.LivingGiftStateLisenter() {
                                                    @Override
                                                    public void giftAnimEndCallback() {
                                                        // LivingGiftNoticeManager.resumeGift(1) runs 300 ms
                                                        // after the animation ends. The disposable is not
                                                        // kept, so this delay is not cancelled here.
                                                        BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 300L,
                                                                new BindingClickHelper.DisposableCallback() {
                                                                    @Override
                                                                    public void getDisposable(Disposable disposable) {

                                                                    }
                                                                }, new DelayCallback() {
                                                                    @Override
                                                                    public void onDelay(Long aLong) {
                                                                        //延迟后恢复礼物队列
                                                                        LivingGiftNoticeManager.resumeGift(1);
                                                                    }
                                                                });

                                                    }
                                                });
                                    }
                                }
                            }
                        });
            }
        } catch (Exception e) {
            // Only exceptions thrown before produceGift returns are caught here. Exceptions in the
            // later showGift or animation callbacks do not reach this block.
            e.printStackTrace();
        }
    }
}
