/*
 * Bottom sheet that previews a daily sign card image from a local file path and offers to share it
 * to four social platforms. setEntity must be called before the dialog's view is created, because
 * onActivityCreated reads imagePath once to load the preview and later calls do not refresh it.
 * Every click on a wired view, share or cancel, ends in dismiss, after any share call has been
 * started. The hint line appears only when SignCardHelper reports state 1.
 */
package com.evdanix.integral.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.integral.R;
import com.evdanix.integral.entity.UserSignShareEntity;
import com.evdanix.integral.helper.SignCardHelper;
import com.evdanix.integral.ui.presenter.ShareHelper;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

public class DailySignCardDialog extends BaseDialogHelper implements ClickListener {

    RelativeLayout rl_daily_sign_card;
    UserSignShareEntity entity;
    int userSignState;
    /**
     * Local file path of the card image, used both for the preview and as the image handed to
     * every share call.
     */
    String imagePath = "";

    public static DailySignCardDialog getInstance() {
        DailySignCardDialog dialog = new DailySignCardDialog();
        dialog.setCanceledBack(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.intg_dialog_daily_sign_card, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        TextView tv_tishi = view.findViewById(R.id.tv_tishi);
        // Visible only when the shared sign-card state equals 1; any other value removes the hint
        // from the layout (GONE, not INVISIBLE).
        tv_tishi.setVisibility(SignCardHelper.INSTANCE.getState()==1?View.VISIBLE:View.GONE);
        BindingClickHelper.throttleClick(view.findViewById(R.id.tv_cancel), this);
        BindingClickHelper.throttleClick(view.findViewById(R.id.ll_share_weixin), this);
        BindingClickHelper.throttleClick(view.findViewById(R.id.ll_share_moments), this);
        BindingClickHelper.throttleClick(view.findViewById(R.id.ll_share_sina), this);
        BindingClickHelper.throttleClick(view.findViewById(R.id.ll_share_qq), this);
        rl_daily_sign_card = view.findViewById(R.id.rl_daily_sign_card);
        ImageView sdv_top = view.findViewById(R.id.sdv_top);
        sdv_top.setImageURI(Uri.parse("file://" + imagePath));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_share_weixin) {
            ShareHelper.shareWithImage(getActivity(), Wechat.NAME, imagePath);
        } else if (v.getId() == R.id.ll_share_moments) {
            ShareHelper.shareWithImage(getActivity(), WechatMoments.NAME, imagePath);
        } else if (v.getId() == R.id.ll_share_sina) {
            ShareHelper.shareWithImage(getActivity(), SinaWeibo.NAME, imagePath);
        } else if (v.getId() == R.id.ll_share_qq) {
            ShareHelper.shareWithImage(getActivity(), QQ.NAME, imagePath);
        }
       // Runs for every click including cancel, so the sheet closes right after a share is started
       // instead of waiting for its result.
       dismiss();
    }

    /**
     * Returns this for chaining after getInstance(); it must come before the dialog is shown for
     * the preview to use the path.
     */
    public DailySignCardDialog setEntity(UserSignShareEntity entity, int userSignState, String imagePath) {
        this.entity = entity;
        this.userSignState = userSignState;
        this.imagePath = imagePath;
        return this;
    }

    public void setState(int state) {

    }
}
