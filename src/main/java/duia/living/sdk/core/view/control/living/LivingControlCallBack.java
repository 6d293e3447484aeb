/*
 * Adds living-room callbacks to ContorlActionCallBack. LivingControlAction reaches upMic and
 * reloadVideo through a cast, LivingStatusView calls onTeacherMark, and onGift passes a gift
 * entity with a ChatSendCallBack.
 */
package duia.living.sdk.core.view.control.living;

import duia.living.sdk.core.model.LivingSendGiftEntity;
import duia.living.sdk.core.view.control.ContorlActionCallBack;
import duia.living.sdk.living.chat.kit.ChatContract;

//直播控制层回调
public interface LivingControlCallBack extends ContorlActionCallBack {
    void upMic();
    void reloadVideo();
    void onGift(LivingSendGiftEntity bean, ChatContract.ChatSendCallBack callBack);
    void onTeacherMark();
    @Override
    void onRatio(int i);
}
