/*
 * Shows the VIP-only dialog, which offers a consult or a points exchange, and refreshes VIP status
 * after a successful exchange. The right button opens the points redeem dialog. Its success
 * callback asks the host for the current VIP status and posts RefreshVipEvent on EventBus only
 * when the answer is true, so listeners refresh only once the user has become VIP.
 */
package app.player2;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.evdanix.module_frame.integral.IntegralAExportHelper;
import com.evdanix.module_frame.integral.IntegralDialogCallback;
import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankConfig;
import com.evdanix.qbank.bean.event.RefreshVipEvent;
import com.evdanix.qbank.view.CommonDialog;
import com.evdanix.qbank_transfer.QbankCallback;
import com.evdanix.qbank_transfer.init.QbankInitHelper;
import com.tencent.mars.xlog.Log;

public class VipRefreshDialog {
    
    public static void showIntegralExchangeDialog(Context mContext, FragmentManager activity){
        // The left label is chosen when the dialog is built: 点击咨询 for logged-in users, 关闭
        // otherwise.
        String btnText = QbankConfig.instance.isLoggedIn()?"点击咨询":"关闭";
        Log.e("refreshVip","积分兑换弹窗");
        new CommonDialog(mContext).setContent("本项目只有VIP成员可以学习哈!")
                .setStyle(2)
                .setLeftText(btnText)
                .setLeftTextColor(mContext.getResources().getColor(R.color.qbank_color_main))
                .setRightText("积分兑换")
                .setCloseVisible(true)
                .cancelable(true)
                .setButtonListener(new CommonDialog.ButtonListener() {
                    @Override
                    public void onLeft() {
                        // Login is checked again at click time, so a logged-out user's 关闭 sends
                        // nothing, and the consult goes out with position c_guide_vip.
                        if (QbankConfig.instance.isLoggedIn()) {
                            QbankActionSender.sendConsult("c_guide_vip");
                        }
                    }
                    
                    @Override
                    public void onRight() {
                        Log.e("refreshVip","积分兑换");
                        // The activity parameter is a FragmentManager, which the redeem dialog is
                        // shown with.
                        IntegralAExportHelper.getInstance().redeemDialogShow(activity, new IntegralDialogCallback() {
                            @Override
                            public void onSuccessUpdateData() {
                                
                               Log.e("refreshVip","积分兑换成功 刷新vip状态");
                                QbankInitHelper.Companion.getLazyInstance().getSyncCallBack().checkVipStatus(new QbankCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean isVip) {
                                        Log.e("refreshVip","刷新成功发送EventBus"+isVip);
                                        // A false result or onError leaves the screen as it is,
                                        // with no event.
                                        if(isVip){
                                            org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshVipEvent());
                                        }
                                        
                                    }
                                    
                                    @Override
                                    public void onError() {
                                        
                                    }
                                });
                                
                                
                            }
                        });

                    }
                })
                .show();
    }
}
