/*
 * Shows a centered, cancelable dialog with a share button and a close button. Callers pass the
 * share data through setShareInfo before the dialog is shown. The share tap hands those fields,
 * including the stored Context, to MiniProjectShowHelper.shareSaleLock and then dismisses. None of
 * the fields are written to a Bundle, so on a fresh instance they hold their defaults of null and
 * 0.
 */
package com.evdanix.cyleria.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.hepler.MiniProjectShowHelper;
import com.evdanix.tool_core.helper.BaseDialogHelper;

public class ShareLockDialog extends BaseDialogHelper {

    /**
     * Context supplied by the caller; the share uses it instead of the fragment's own context.
     */
    Context context;
    long lockId;
    String shareTitle;
    String shareText;
    String shareUrl;
    String shareImage;

    public static ShareLockDialog create() {
        ShareLockDialog shareLockDialog = new ShareLockDialog();
        //dialog设置
        shareLockDialog.setCanceledBack(true);
        shareLockDialog.setCanceledOnTouchOutside(true);
        shareLockDialog.setGravity(Gravity.CENTER);
        return shareLockDialog;
    }


    /**
     * Returns this so it chains after create().
     */
    public ShareLockDialog setShareInfo(Context context, long lockId,String shareTitle,String shareText,String shareUrl,String shareImage){
        this.context =context;
        this.lockId =lockId;
        this.shareTitle =shareTitle;
        this.shareText =shareText;
        this.shareUrl =shareUrl;
        this.shareImage =shareImage;
        return this;
    }
    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ai_dialog_share_lock_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        //注册控件，参数：控件实体，监听事件
        view.findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share runs before dismiss, with the values held at tap time.
                MiniProjectShowHelper.shareSaleLock(context, lockId, shareTitle, shareText, shareUrl, shareImage);
                dismiss();
            }
        });

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

}
