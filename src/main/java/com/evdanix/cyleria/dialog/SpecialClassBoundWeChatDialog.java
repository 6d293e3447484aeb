/*
 * Shows a centered dialog for the bound state, with a head image and three actions wired through
 * throttleClick: bound, close and integral. It reuses SpecialClassBindWeChatDialog.BindListener
 * and has the same setup as that dialog. The back key cancels it, an outside touch does not, and
 * setBoundCallback supplies the listener and image URL before the dialog is shown. The bound tap
 * dismisses first, then notifies the listener and calls jumpWxRemindAction. The integral tap calls
 * jumpIntegralHomeAction and leaves the dialog open.
 */
package com.evdanix.cyleria.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.cyleria.R;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.FrescoImageHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.UrlUtils;

public class SpecialClassBoundWeChatDialog extends BaseDialogHelper {

    /**
     * Its onBind fires on the bound tap here.
     */
    SpecialClassBindWeChatDialog.BindListener listener;
    String headImageUrl;

    public static SpecialClassBoundWeChatDialog create() {
        SpecialClassBoundWeChatDialog dialog = new SpecialClassBoundWeChatDialog();
        //dialog设置
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * 设置动画
     */
    public SpecialClassBoundWeChatDialog setAnimationStyle(int style) {
        setAnimations(style);
        return this;
    }

    public SpecialClassBoundWeChatDialog setBoundCallback(SpecialClassBindWeChatDialog.BindListener listener, String headImageUrl) {
        this.listener = listener;
        this.headImageUrl = headImageUrl;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ai_dialog_special_bound_wechat, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // The URL comes only from setBoundCallback; nothing is restored from a Bundle.
        FrescoImageHelper.loadImage((SimpleDraweeView) view.findViewById(R.id.sdv_head_img), UrlUtils.buildEncodedUrl(headImageUrl));
        BindingClickHelper.throttleClick(view.findViewById(R.id.view_bound), new ClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss runs before onBind here, which is the reverse of the bind dialog's
                // order.
                dismiss();
                if (null != listener) {
                    listener.onBind();
                }
                TormeVelFrameHelper.getInstance().jumpWxRemindAction();
            }
        });
        BindingClickHelper.throttleClick(view.findViewById(R.id.view_close), new ClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        BindingClickHelper.throttleClick(view.findViewById(R.id.view_integral), new ClickListener() {
            @Override
            public void onClick(View view) {
                // No dismiss here: the dialog stays showing while jumpIntegralHomeAction runs.
                TormeVelFrameHelper.getInstance().jumpIntegralHomeAction();
            }
        });
    }

}
