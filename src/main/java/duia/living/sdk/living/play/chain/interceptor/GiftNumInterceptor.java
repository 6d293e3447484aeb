/*
 * Fetches the teacher's gift count and shows it on the gift-count view. It is the last interceptor
 * queued by LivingDataChain, so its proceed call only logs. It then requests the count when lvData
 * carries a teacherId. The response sets the badge background and text and stores the raw count in
 * LVDataTransfer's data bean.
 */
package duia.living.sdk.living.play.chain.interceptor;

import android.widget.TextView;

import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.init.chain.DuiaInterceptor;
import duia.living.sdk.core.helper.init.chain.StateMessage;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.net.LivingRestApi;
import duia.living.sdk.living.play.bean.GiftNumberEntity;
import duia.living.sdk.living.play.playerkit.ViewBuilder;
import duia.living.sdk.skin.load.SkinManager;

public class GiftNumInterceptor implements DuiaInterceptor{

    /**
     * The gift-count view comes from this builder; the response handler checks that view for null
     * before changing it.
     */
    ViewBuilder viewBuilder;

    public GiftNumInterceptor(ViewBuilder viewBuilder) {
        super();
        this.viewBuilder = viewBuilder;
    }

    @Override public void intercept(DuiaChain chain, StateMessage stateMessage) {
        StateMessage finalStateMessage = null == stateMessage?new StateMessage():stateMessage;
        if (null!=chain){
            finalStateMessage.setState(10);
            finalStateMessage.setMessage("proceed_直播获取礼物个数");
            chain.proceed(finalStateMessage);
        }
        // teacherId and courseId go through Integer.parseInt, so a non-numeric value throws
        // NumberFormatException before any request is made.
        if (!StringUtils.subStrNull(LVDataTransfer.getInstance().getLvData().teacherId).equals(""))
            getSensitive(Integer.parseInt(LVDataTransfer.getInstance().getLvData().teacherId), Integer.parseInt(LVDataTransfer.getInstance().getLvData().courseId + ""));
    }

    /**
     * 获取礼物个数
     */
    public void getSensitive(int teacherId,int classID){
        // Only success is handled; failures get BaseObserver's default behaviour and leave the
        // view untouched.
        ServiceGenerator.getCustomService(ApiUrls.getKetangServerUrl(),LivingRestApi.class).getLivingGiftNum(teacherId,classID)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<GiftNumberEntity>() {
                    @Override
                    protected void onSuccess(GiftNumberEntity giftNumberEntity) {
                        if(giftNumberEntity!=null&&viewBuilder.getGiftCountView()!=null){
                            // Counts from 1 to 98 get the narrow background; 0, negatives and 99
                            // or more get the wide one. For example, 5 is narrow, 99 is wide and 0
                            // is wide.
                            if (giftNumberEntity.getTeacherGiftNum()>0&&giftNumberEntity.getTeacherGiftNum()<99) {
                                viewBuilder.getGiftCountView().setBackground(SkinManager.getInstance().getDrawable(R.drawable.lv_icon_gift_1or2length_bg));
                            }else {
                                viewBuilder.getGiftCountView().setBackground(SkinManager.getInstance().getDrawable(R.drawable.lv_icon_gift_3or4length_bg));
                            }

                            // Above 9999 the count is shown as whole ten-thousands with a suffix,
                            // using integer division: 25000 becomes "2万+" and 10000 becomes "1万+".
                            if(giftNumberEntity.getTeacherGiftNum() > 9999){
                                viewBuilder.getGiftCountView().setText(giftNumberEntity.getTeacherGiftNum()/10000 + "万+");
                            }else {
                                viewBuilder.getGiftCountView().setText(giftNumberEntity.getTeacherGiftNum()+ "");
                            }
                            // The unformatted count is stored, not the abbreviated text.
                            LVDataTransfer.getInstance().getDataBean().currentGiftNum = giftNumberEntity.getTeacherGiftNum();
                            LoggerHelper.e("onSuccess>>[giftNumberEntity]>>"+giftNumberEntity.getTeacherGiftNum(), "", false,
                                    "\u76f4\u64adGiftNumInterceptor>>\u884c\u6570:"
                                    + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                    }
                });
    }
}
