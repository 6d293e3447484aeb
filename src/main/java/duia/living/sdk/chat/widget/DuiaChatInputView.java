/*
 * Builds the live-chat input bar (a bottom menu with the text field, plus an emoji panel) and
 * turns typing, the send key, the quick-reply buttons and gift requests into calls to one
 * OnSendListener. A keyboard observer reports keyboard and emoji visibility, and four state flags
 * make sure each visibility combination is handled once until another one takes over. On each
 * change the view notifies the optional status and keyboard listeners and swaps the emoji button
 * icon. The view must be created with an Activity context, and toDestroy removes the layout
 * listener that init registers.
 */
package duia.living.sdk.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.base.DelayCallback;
import com.evdanix.tool_core.helper.BindingClickHelper;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.KeyBoardTools;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.model.LivingSendGiftEntity;
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl;
import duia.living.sdk.core.view.control.living.EmjoyStatusCallBack;
import duia.living.sdk.living.chat.kit.ChatContract;
import duia.living.sdk.living.chat.view.DuiaKeyBordLisenter;

import app.util.CommonUtils2;

import java.util.concurrent.TimeUnit;

public class DuiaChatInputView extends FrameLayout implements ClickListener {

    /**
     * Values for the state argument of sendMessage: a normal text message, or one of two quick
     * replies that replace the text with "1" or "2".
     */
    public static final int TAG_COMMON = 0;
    public static final int TAG_KOU1=1;
    public static final int TAG_KOU2=2;

    /**
     * Values for the type argument of sendMessage: only TAG_FROMINPUT (0) resets the keyboard and
     * emoji panel before sending.
     */
    public static final int TAG_FROMINPUT = 0;
    public static final int TAG_FROMCONTROL=-1;


    /**
     * At most one of these four flags is -1 at a time, marking the combination handled last; the
     * others are 0.
     */
    int showKB_state1 = 0;//仅键盘显示
    int showKB_state2 = 0;//仅表情显示
    int showKB_state3 = 0;//键盘和表情都隐藏
    int showKB_state4 = 0;//键盘和表情都显示


    private KeyBoardTools keyBoardTools;

    private BottomMenuControl bmc_layout;
    private LinearLayout lin_bottomMenu;

    private EmojiLayout ll_emoji_layout;


    private OnSendListener onSendListener;

    EmjoyStatusCallBack emjoyStatusLisenter;

    public DuiaChatInputView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DuiaChatInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DuiaChatInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The tools are created before inflation, but observeSoftKeyboard below needs the inflated
        // views, so it runs only after the lookups.
        keyBoardTools = new KeyBoardTools(context);
        LayoutInflater.from(context).inflate(R.layout.lv_view_chatinput, this);
        bmc_layout = (BottomMenuControl) this.findViewById(R.id.bmc_layout);
        lin_bottomMenu = (LinearLayout) this.findViewById(R.id.lin_bottomMenu);
        ll_emoji_layout = (EmojiLayout) this.findViewById(R.id.ll_emoji_layout);

        ll_emoji_layout.setEmojiMsgCallBackLisenter(bmc_layout.getmEv_input_chat(), new EmojiLayout.EmojiMsgCallBackLisenter() {
            @Override
            public void emojiMsgCallBack(final EditText editText) {

            }
        });

        bmc_layout.getmEv_input_chat().setOnEditorActionListener(onEditorActionListener);

        // getContext() is cast to Activity, so building this view from a non-Activity context
        // throws ClassCastException.
        keyBoardTools.observeSoftKeyboard((Activity) getContext(), bmc_layout, ll_emoji_layout,bmc_layout.getmEv_input_chat(), new KeyBoardTools.OnSoftKeyboardChangeListener() {
            @Override
            public void onKBEmojiChange(boolean showKeyboard, boolean showEmoji) {
                // A branch whose own flag is already -1 returns at once, so repeated reports of
                // the same combination do nothing.
                if (showKeyboard && !showEmoji) {
                    if (showKB_state1 != 0) {
                        return;
                    }

                    if (keyBordLisenter!=null){
                        // The 50 dp offset passed here is smaller than the 265 dp used when the
                        // emoji panel is open.
                        keyBordLisenter.showKB(CommonUtils2.dp2px(50.0F));
                    }

                    if (emjoyStatusLisenter != null) {
                        emjoyStatusLisenter.OpenEmjoyOrKey();
                        emjoyStatusLisenter.emjoyKey(showKeyboard, showEmoji);
                    }



                    bmc_layout.showUpInput();
                    bmc_layout.getIv_right_upemoji().setBackgroundResource(R.drawable.lv_icon_upface);


                    // Claiming this state resets the other three, so a later change to any other
                    // combination is handled again.
                    showKB_state1 = -1;
                    showKB_state2 = 0;
                    showKB_state3 = 0;
                    showKB_state4 = 0;


                    LoggerHelper.e("onKBEmojiChange>>[showKB, showEmoji]>>111" + showKeyboard + showEmoji, "", false, "直播DuiaChatInputView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                } else if (!showKeyboard && showEmoji) {
                    if (showKB_state2 != 0) {
                        return;
                    }

                    if (emjoyStatusLisenter != null) {
                        emjoyStatusLisenter.OpenEmjoyOrKey();
                        emjoyStatusLisenter.emjoyKey(showKeyboard, showEmoji);
                    }

                    if (keyBordLisenter!=null){
                        keyBordLisenter.showKB(CommonUtils2.dp2px(265.0F));
                        LoggerHelper.e("onKBEmojiChange>>偏量:" + CommonUtils2.dp2px(265.0F), "", false, "直播DuiaChatInputView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        LoggerHelper.e("onKBEmojiChange>>偏量:" + CommonUtils2.dp2px(50.0F) + ll_emoji_layout.getHeight(), "", false, "直播DuiaChatInputView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }

                    bmc_layout.showUpInput();
                    bmc_layout.getIv_right_upemoji().setBackgroundResource(R.drawable.lv_icon_kb);

                    showKB_state1 = 0;
                    showKB_state2 = -1;
                    showKB_state3 = 0;
                    showKB_state4 = 0;

                    LoggerHelper.e("onKBEmojiChange>>[showKB, showEmoji]>" + showKeyboard + showEmoji + "偏量:" + CommonUtils2.dp2px(50.0F) + ll_emoji_layout.getHeight(), "", false, "直播DuiaChatInputView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                } else if (!showKeyboard && !showEmoji) {
                    //键盘都隐藏了
                    if (showKB_state3 != 0) {
                        return;
                    }

                    if (emjoyStatusLisenter != null) {
                        emjoyStatusLisenter.CloseEmjoyAndKey();
                        emjoyStatusLisenter.emjoyKey(showKeyboard, showEmoji);
                    }

                    if (keyBordLisenter!=null){
                        keyBordLisenter.hideKB();
                    }

                    bmc_layout.getIv_right_upemoji().setBackgroundResource(R.drawable.lv_icon_upface);

                    // The hidden-state flag is set at once, so the delayed collapse below is
                    // skipped when another state has taken over within the 50 ms.
                    showKB_state1 = 0;
                    showKB_state2 = 0;
                    showKB_state3 = -1;
                    showKB_state4 = 0;

                    //延迟50毫秒后再收起输入框
                    BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 50L,
                            (s ->{
                            }), new DelayCallback() {
                                @Override
                                public void onDelay(Long num) {
                                    if (showKB_state3 == -1) {
                                        // Runs only if no other state has cleared the hidden flag
                                        // during the 50 ms wait.
                                        bmc_layout.showDownInput();
                                    }
                                }
                            });

                    LoggerHelper.e("onKBEmojiChange>>[showKB, showEmoji]>>333" + showKeyboard + showEmoji, "", false, "直播DuiaChatInputView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                } else if (showKeyboard || showEmoji) {
                    //键盘都显示了
                    if (showKB_state4 != 0) {
                        return;
                    }

                    if (emjoyStatusLisenter != null) {
                        emjoyStatusLisenter.OpenEmjoyOrKey();
                        emjoyStatusLisenter.emjoyKey(showKeyboard, showEmoji);
                    }

                    showKB_state1 = 0;
                    showKB_state2 = 0;
                    showKB_state3 = 0;
                    showKB_state4 = -1;
                    LoggerHelper.e("onKBEmojiChange>>[showKB, showEmoji]>>444" + showKeyboard + showEmoji, "", false, "直播DuiaChatInputView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

                }
            }
        });


        bmc_layout.setBottomMenuCallBack(new BottomMenuControl.IBottomMenulCallBack() {
            @Override
            public void upEmojiViewChange(ImageView iv_right_up) {
                // When the emoji panel is open, the keyboard is shown before the panel is hidden;
                // otherwise the keyboard is hidden first and the panel appears 50 ms later.
                if (ll_emoji_layout.getVisibility() == android.view.View.VISIBLE) {
                    keyBoardTools.showKeyboard(bmc_layout.getmEv_input_chat());
                    ll_emoji_layout.setVisibility(View.GONE);
                    LoggerHelper.e("upEmojiViewChange>>onGlobalLayout>>[iv_right_up]>>隐藏表情", "", false, "直播DuiaChatInputView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                } else {
                    keyBoardTools.hideKeyboard(bmc_layout.getmEv_input_chat());

                    //延迟50毫秒后再显示表情面板
                    BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 50L,
                            (s ->{
                            }), new DelayCallback() {
                                @Override
                                public void onDelay(Long num) {
                                    ll_emoji_layout.setVisibility(View.VISIBLE);
                                }
                            });

                    // Only the panel-opening path notifies the activity callback; closing the
                    // panel does not.
                    if (iBottomMenulCallBackForAct != null) {
                        iBottomMenulCallBackForAct.upEmojiViewShow();
                    }
                    LoggerHelper.e("upEmojiViewChange>>onGlobalLayout>>[iv_right_up]>>显示表情", "", false, "直播DuiaChatInputView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }

            @Override
            public void upSendMessage(ImageView iv_right_send) {
                sendMessage(TAG_COMMON, TAG_FROMINPUT);
            }
        });

    }

    BottomMenuControl.IBottomMenulCallBackForAct iBottomMenulCallBackForAct;
    public void setBottomMenuCallBack(BottomMenuControl.IBottomMenulCallBackForAct  iBottomMenulCallBackForAct){
        this.iBottomMenulCallBackForAct = iBottomMenulCallBackForAct;
    }


    @Override
    public void onClick(View v) {
        // The ids checked here belong to the views passed to setKou; a click on any other view
        // sends nothing.
        if (v.getId()==R.id.iv_kou1_face){
            sendMessage(TAG_KOU1, TAG_FROMINPUT);
        }else if (v.getId()==R.id.iv_kou2_face){
            sendMessage(TAG_KOU2, TAG_FROMINPUT);
        }
    }


    public interface OnSendListener {
        void onSend(String msg,int num,ChatContract.ChatSendCallBack chatSendCallBack);
    }


    public BottomMenuControl getBmc_layout() {
        return bmc_layout;
    }

    public EmojiLayout getLl_emoji_layout() {
        return ll_emoji_layout;
    }

    public void setEmjoyStatusLisenter(EmjoyStatusCallBack emjoyStatusLisenter) {
        this.emjoyStatusLisenter = emjoyStatusLisenter;
    }

    DuiaKeyBordLisenter keyBordLisenter;
    public void setKeyBordLisenter(DuiaKeyBordLisenter keyBordLisenter) {
        this.keyBordLisenter = keyBordLisenter;
    }

    /**
     * Puts the bar back in its idle state: face icon, keyboard hidden, emoji panel gone. The text
     * field is not cleared here.
     */
    public void resetView() {
        bmc_layout.getIv_right_upemoji().setBackgroundResource(R.drawable.lv_icon_upface);

        keyBoardTools.hideKeyboard(bmc_layout.getmEv_input_chat());

        if (ll_emoji_layout.getVisibility() == android.view.View.VISIBLE) {
            ll_emoji_layout.setVisibility(View.GONE);
        }
    }


    /**
     * Turns a gift into a chat message with an optional suffix for counts of 5 or 10 only; for
     * example, count 10 picks the second suffix, count 3 gets none. Nothing happens when no
     * listener is bound.
     */
    public void sendGift(LivingSendGiftEntity livingSendGiftEntity , ChatContract.ChatSendCallBack chatSendCallBack) {

        if (onSendListener != null) {
            String proStr = "";
            if (livingSendGiftEntity.getGiftNum() == 5) {
                proStr = "G五";
            } else if (livingSendGiftEntity.getGiftNum() == 10) {
                proStr = "G十";
            }
            String msg = "【礼物_" + livingSendGiftEntity.giftName + "】" + proStr;
            int num = livingSendGiftEntity.getGiftNum();
            // The gift count goes to the listener as num, together with the caller's callback.
            onSendListener.onSend(msg, num,chatSendCallBack);
        }

    }

    public void bindSendListener(OnSendListener listener) {
        this.onSendListener = listener;
    }


    /**
     * Reads and trims the field, swaps in "1" or "2" for quick replies, clears the field and
     * forwards the text with num 0 and no callback. The field is cleared even for quick replies,
     * so typed text is discarded. An empty message is still forwarded.
     */
    public void sendMessage(int state,int type) {
        // Sends from the control view (type -1) leave the keyboard and emoji panel as they are.
        if (type==0) {
            resetView();
        }
        EditText editText = bmc_layout.getmEv_input_chat();
        String msg = editText.getText().toString().trim();

        if (state==TAG_KOU1){
            msg ="1";
        }else if (state==TAG_KOU2){
            msg ="2";
        }

        editText.setText("");
        if (onSendListener != null) {
            onSendListener.onSend(msg, 0,null);
        }
    }


    public void onSpeakFromControlView(TextView textView){
        // The control view's text is moved into this field, then cleared at its source, so
        // sendMessage reads it from here.
        bmc_layout.getmEv_input_chat().setText(textView.getText());
        textView.setText("");
        sendMessage(TAG_COMMON, TAG_FROMCONTROL);
    }

    public void onChatKouFromControlView(int kou){
        // Values other than 1 and 2 are ignored.
        switch (kou){
            case 1:
                sendMessage(TAG_KOU1, TAG_FROMCONTROL);
                break;
            case 2:
                sendMessage(TAG_KOU2, TAG_FROMCONTROL);
                break;
        }
    }

    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendMessage(TAG_COMMON, TAG_FROMINPUT);
            }
            // Returning false leaves the editor action unconsumed, so the input method's own
            // handling still runs after the send.
            return false;
        }
    };

    ImageView iv_kou1,iv_kou2;

    public void setKou(ImageView iv_kou1,ImageView iv_kou2){
        this.iv_kou1 = iv_kou1;
        this.iv_kou2 = iv_kou2;
        // Both buttons route through this view's onClick with click throttling applied.
        BindingClickHelper.throttleClick(iv_kou1,this);
        BindingClickHelper.throttleClick(iv_kou2,this);
    }

    /**
     * Removes the global layout listener that observeSoftKeyboard registered; getContext() is
     * again cast to Activity.
     */
    public void toDestroy(){
        if (keyBoardTools!=null){
            keyBoardTools.removeGlobalOnLayoutListener((Activity) getContext());
        }
    }
}
