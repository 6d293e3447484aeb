/*
 * Activity that shows a full-screen choice popup about continuing a video download, records the
 * answer as the "isgoonvideo" flag through SpUtils, and then finishes. The popup is deferred until
 * the root view is attached, and numbered dialog requests are handed to PermissionDialogProxy.
 */
package com.evdanix.video;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util3.SpUtils;

public class DialogActivity extends Activity {

    public PopupWindow popupWindow = null;

    /**
     * Exposes the framework's default onCreateDialog, which this class's own override bypasses.
     */
    final Dialog createSystemDialog(int id, Bundle args) {
        return super.onCreateDialog(id, args);
    }

    private void showRunoffDialog() {
        View dialog_runoff_layout = LayoutInflater.from(this).inflate(R.layout.video_dialog_choose_runoff, null);
        TextView txt_content_title = (TextView) dialog_runoff_layout.findViewById(R.id.runoff_title);
        TextView txt_content = (TextView) dialog_runoff_layout.findViewById(R.id.runoff_content);
        TextView txt_goon = (TextView) dialog_runoff_layout.findViewById(R.id.tv_goon);
        TextView txt_wifistate = (TextView) dialog_runoff_layout.findViewById(R.id.tv_wifistate);
        // 设置文字
        txt_content_title.setText(getResources().getString(R.string.video_runoff_download_title));
        txt_content.setText(getResources().getString(R.string.video_runoff_download_content));
        txt_goon.setText(getResources().getString(R.string.video_runoff_download_goon));
        txt_wifistate.setText(getResources().getString(R.string.video_runoff_download_state));

        // MATCH_PARENT in both directions makes the popup cover the whole window.
        popupWindow = new PopupWindow(dialog_runoff_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出位置
        popupWindow.showAtLocation((View) findViewById(R.id.app_dialog_ll), Gravity.NO_GRAVITY, 0, 0);

        txt_goon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 记录继续下载
                SpUtils.putBoolean(DialogActivity.this, "isgoonvideo", true);
                popupWindow.dismiss();
                finish();
            }
        });
        txt_wifistate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.putBoolean(DialogActivity.this, "isgoonvideo", false);
                // 取消弹窗
                popupWindow.dismiss();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The popup is created only after the posted task runs, so it can still be null if back is
        // pressed before then.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_activity_app_dialog);

        final View root = findViewById(R.id.app_dialog_ll);
        //稍等一会儿再显示
        root.post(new Runnable() {
            @Override
            public void run() {
                showRunoffDialog();
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dlg = PermissionDialogProxy.createDialog(this, id, args);
        return dlg;
    }
}
