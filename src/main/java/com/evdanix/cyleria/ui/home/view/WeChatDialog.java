/*
 * Shows a dialog whose tip text, action text and image come from chained setters called before it
 * is shown, while getInstance sets back-key cancel, outside-touch cancel and gravity from its
 * arguments. onActivityCreated restores those values from saved state when present, applies only
 * the set ones over the layout's defaults, and binds the action and close controls.
 * onSaveInstanceState writes the same values under matching keys, so a recreated dialog shows the
 * same content. An action tap goes to the caller's listener and then dismisses; a close tap just
 * dismisses.
 */
package com.evdanix.cyleria.ui.home.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.RawRes;

import com.evdanix.cyleria.R;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.FrescoImageHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class WeChatDialog extends BaseDialogHelper implements ClickListener {
    @RawRes
    private int titleIv;
    private String tipSt;
    private String actionSt;
    private ClickListener listener;

    public static WeChatDialog getInstance(boolean isBackCancel, boolean isTouchOutside, int gravity) {
        WeChatDialog dialog = new WeChatDialog();
        dialog.setCanceledBack(isBackCancel);
        dialog.setCanceledOnTouchOutside(isTouchOutside);
        dialog.setGravity(gravity);
        return dialog;
    }


    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ai_dialog_wechat_comm, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keys must match those written in onSaveInstanceState; a key that was not written reads
        // back as null or 0, which the checks below treat as unset.
        if (savedInstanceState != null) {
            tipSt = savedInstanceState.getString("title");
            actionSt = savedInstanceState.getString("action");
            titleIv = savedInstanceState.getInt("titleIv");
        }
        View view = getView();
        TextView tipTv = view.findViewById(R.id.tv_tip);
        TextView actionTv = view.findViewById(R.id.tv_bt);
        SimpleDraweeView dvFirst = view.findViewById(R.id.dv_first);
        // Null or empty values leave the layout's own text in place.
        if (!TextUtils.isEmpty(tipSt)) {
            tipTv.setText(tipSt);
        }
        if (!TextUtils.isEmpty(actionSt)) {
            actionTv.setText(actionSt);
        }
        if (titleIv != 0) {
            FrescoImageHelper.loadImageWithPlaceholder(dvFirst, titleIv, titleIv);
        }
        BindingClickHelper.bindClick(actionTv, this);
        BindingClickHelper.bindClick(view.findViewById(R.id.iv_close), this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The empty close branch falls through to dismiss; taps on other views return without
        // closing.
        if (id == R.id.iv_close) {
        } else if (id == R.id.tv_bt) {
            // The listener runs before dismiss; with none set, the action tap only closes the
            // dialog.
            if (listener != null) listener.onClick(v);
        } else {
            return;
        }
        dismiss();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only set values are saved, so unset fields leave their keys out of the bundle.
        if (!TextUtils.isEmpty(tipSt)) {
            outState.putString("title", tipSt);
        }
        if (!TextUtils.isEmpty(actionSt)) {
            outState.putString("action", actionSt);
        }
        if (titleIv != 0) {
            outState.putInt("titleIv", titleIv);
        }
    }

    public WeChatDialog setTitleIv(@RawRes int titleIv) {
        this.titleIv = titleIv;
        return this;
    }

    public WeChatDialog setTipTv(String tipSt) {
        this.tipSt = tipSt;
        return this;
    }

    public WeChatDialog setActionTv(String actionSt) {
        this.actionSt = actionSt;
        return this;
    }

    /**
     * Stores the listener that action taps are forwarded to, and returns this for chaining.
     */
    public WeChatDialog setOnClickListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

}
