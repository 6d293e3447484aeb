/*
 * Builds a centered dialog with a close control and an action control. getInstance turns on cancel
 * by the back key and turns off cancel by outside touch, and the caller chains setClickListener
 * before showing it. Once the view exists, onActivityCreated binds both controls to onClick, which
 * passes only the action tap to the caller's listener and then dismisses for either control.
 */
package com.evdanix.cyleria.ui.home.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.cyleria.R;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;

public class WeChatCheckMessageDialog extends BaseDialogHelper implements ClickListener {

    private Activity mActivity;
    private ClickListener mBtClickListener;

    public static WeChatCheckMessageDialog getInstance() {
        WeChatCheckMessageDialog dialog = new WeChatCheckMessageDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }


    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ai_dialog_wechat_check_message_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // getView is non-null here because createView has already inflated the layout, which must
        // contain both ids.
        BindingClickHelper.bindClick(view.findViewById(R.id.iv_close), this);
        BindingClickHelper.bindClick(view.findViewById(R.id.go_wechat_tv), this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The empty close branch falls through to dismiss; any other id returns without closing.
        if (id == R.id.iv_close) {
        } else if (id == R.id.go_wechat_tv) {
            // The listener runs before dismiss, while the dialog is still showing; with no
            // listener set, the action tap only closes it.
            if (mBtClickListener != null) mBtClickListener.onClick(v);
        } else {
            return;
        }
        dismiss();
    }

    private void startWeChat(Activity activity) {
        try {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showCenter("请先安装微信噢");
        }
    }


    public WeChatCheckMessageDialog setActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    /**
     * Returns this so the call chains after getInstance.
     */
    public WeChatCheckMessageDialog setClickListener(ClickListener listener) {
        mBtClickListener = listener;
        return this;
    }
}
