/*
 * Shows a centered dialog with a head image and two actions, close and bind. The back key cancels
 * it, but an outside touch does not. setBindCallback stores the listener and the image URL, which
 * onActivityCreated encodes with UrlUtils and loads through FrescoImageHelper. The bind tap
 * notifies the listener, dismisses, and then calls jumpWxGZHBindAction on the TormeVelFrameHelper
 * instance. Both taps are wired with throttleClick rather than bindClick.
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

public class SpecialClassBindWeChatDialog extends BaseDialogHelper {

    /**
     * Optional. Its BindListener type is also used by SpecialClassBoundWeChatDialog.
     */
    BindListener listener;
    String headImageUrl;

    public static SpecialClassBindWeChatDialog create() {
        SpecialClassBindWeChatDialog dialog = new SpecialClassBindWeChatDialog();
        //dialog设置
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * 设置动画
     */
    public SpecialClassBindWeChatDialog setAnimationStyle(int style) {
        setAnimations(style);
        return this;
    }

    public SpecialClassBindWeChatDialog setBindCallback(BindListener listener, String headImageUrl) {
        this.listener = listener;
        this.headImageUrl = headImageUrl;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ai_dialog_special_bind_wechat, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // The URL is encoded before loading; headImageUrl comes only from setBindCallback and is
        // not kept in a Bundle.
        FrescoImageHelper.loadImage((SimpleDraweeView) view.findViewById(R.id.sdv_head_img), UrlUtils.buildEncodedUrl(headImageUrl));
        BindingClickHelper.throttleClick(view.findViewById(R.id.view_close), new ClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        BindingClickHelper.throttleClick(view.findViewById(R.id.view_bind), new ClickListener() {
            @Override
            public void onClick(View view) {
                // The order is listener first, then dismiss, then the jump; the bound dialog
                // dismisses before it notifies.
                if (null != listener) {
                    listener.onBind();
                }
                dismiss();
                TormeVelFrameHelper.getInstance().jumpWxGZHBindAction();
            }
        });
    }

    /**
     * A single callback, fired by the bind tap here and by the bound tap in
     * SpecialClassBoundWeChatDialog.
     */
    public interface BindListener {
        void onBind();
    }

}
