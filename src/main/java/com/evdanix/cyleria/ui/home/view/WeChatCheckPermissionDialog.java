/*
 * Builds a centered dialog from its own layout with a close control and an action control.
 * getInstance makes it cancellable by the back key but not by touching outside, and the caller
 * chains setClickListener before showing it. After the view exists, onActivityCreated binds both
 * controls to onClick, which forwards only the action tap to the listener and then dismisses for
 * either control.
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

public class WeChatCheckPermissionDialog extends BaseDialogHelper implements ClickListener {

    private Activity mActivity;
    private ClickListener mBtClickListener;

    public static WeChatCheckPermissionDialog getInstance() {
        WeChatCheckPermissionDialog dialog = new WeChatCheckPermissionDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }


    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ai_dialog_wechat_check_permission_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // The view comes from createView, so getView is non-null here; both ids must be present in
        // that layout.
        BindingClickHelper.bindClick(view.findViewById(R.id.iv_close), this);
        BindingClickHelper.bindClick(view.findViewById(R.id.go_wechat_tv), this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // An empty close branch still reaches dismiss below; ids other than the two bound ones
        // return and leave the dialog open.
        if (id == R.id.iv_close) {
        } else if (id == R.id.go_wechat_tv) {
            // The caller's listener sees the tap before the dialog closes; if none is set, the tap
            // only dismisses.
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


    public WeChatCheckPermissionDialog setActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    /**
     * Returns this for chaining after getInstance.
     */
    public WeChatCheckPermissionDialog setClickListener(ClickListener listener) {
        mBtClickListener = listener;
        return this;
    }
}
