/*
 * Shows an app update prompt with two states: an update view showing the version title and notes,
 * and a permission view asking the user to allow installing unknown apps. Confirm either checks
 * that permission and starts the download service, or opens system settings and switches back to
 * the update view. When coerce is 2, cancel and the divider are hidden and the dialog stays open
 * after the download starts; setCancelable(false) stops the back key from closing it.
 */
package app.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.ServiceUtils;
import com.evdanix.onlineconfig.R;
import com.evdanix.onlineconfig.api.EnvironmentConfig;
import com.evdanix.onlineconfig.api.OnlineUpdateAgent;
import com.evdanix.onlineconfig.bean.VersionBean;
import com.evdanix.onlineconfig.service.DownLoadService;
import com.evdanix.tool_core.helper.ToastUtils;

public class UpdateDialog extends AlertDialog implements View.OnClickListener {

    Context context ;

    private VersionBean version;

    private final int updateState = 1; // 更新dialog，展示更新等内容
    private final int permissionState = 2; // 更新dialog，展示设置允许按钮等内容

    /**
     * refreshContent reads this to pick the texts, and onClick reads it to choose what the confirm
     * button does.
     */
    private int state = updateState;

    public UpdateDialog(Context context, VersionBean version) {
        super(context, R.style.Online_App_Update_Dialog_Theme);
        this.context = context;
        this.version = version;

    }

    private TextView titleView;
    private TextView messageView;
    private TextView cancelView;
    private TextView confirmView;
    private View dividerView;

    /**
     * 开启下载服务
     */
    private void startDownload() {
        // While the download service is running, nothing new is started and only a toast is shown,
        // so repeated taps do not start a second download.
        if (!ServiceUtils.isServiceRunning(DownLoadService.class)) {
            Intent intent = new Intent(context, DownLoadService.class);
            intent.putExtra("apkurl", version.getDownloadUrl());
            // From Android O on, startForegroundService is used, and the platform requires the
            // started service to call startForeground soon after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
            if (version.getCoerce() != 2) {
                dismiss();
            }
        } else {
            if (EnvironmentConfig.INSTANCE.getEnvCode() == 1) {
                ToastUtils.showCenter("下载中 请稍候");
            } else {
                Toast.makeText(context, "下载中 请稍候", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 更新界面
     */
    private void refreshContent() {
        switch (state) {
            case updateState:
                titleView.setText(context.getString(R.string.online_title) + version.getVersion());
                // Version notes use '@' as the line separator, so "Fixes@Speed" shows as two
                // lines; a null content would throw here.
                String content = version.getContent().replace("@", "\n");
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(content);
                confirmView.setText(context.getString(R.string.update));
                break;
            case permissionState:
                titleView.setText(context.getString(R.string.permission_meassage));
                messageView.setVisibility(View.GONE);
                confirmView.setText(context.getString(R.string.setting));
                break;
        }
    }


    private void initViews() {

        titleView = (TextView) findViewById(R.id.online_tv_title);
        messageView = (TextView) findViewById(R.id.online_tv_message);
        cancelView = (TextView) findViewById(R.id.online_tv_cancel);
        confirmView = (TextView) findViewById(R.id.online_tv_download);
        dividerView = (View) findViewById(R.id.online_vertical_line);
        //强制更新
        if (version.getCoerce() == 2) {
            dividerView.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
        }
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        // refreshContent uses the views found above, so it has to run after the findViewById
        // calls.
        refreshContent();

        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable()); //背景透明
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Example: a 1080-pixel-wide screen gives a 918-pixel-wide dialog; the cast truncates any
        // fraction.
        lp.width = (int) (d.widthPixels * 0.85); // 宽度为屏幕的0.85
        dialogWindow.setAttributes(lp);
    }

    /**
     * 是否打开安装未知应用权限
     */
    private void checkAndDownload() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // When the user has not allowed this app to install packages, the dialog switches to
            // the permission view instead of downloading.
            boolean canInstall = context.getPackageManager().canRequestPackageInstalls();
            if (canInstall) {
                startDownload();
            } else {
                state = permissionState;
                refreshContent();
            }
        } else {
            startDownload();
        }
    }

    /**
     * 跳转设置，允许安装未知应用
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openInstallSettings() {
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.online_tv_download) {
            if (state == updateState) {
                checkAndDownload();
            } else if (state == permissionState) {
                // Below O the permission view is never reached, because checkAndDownload starts
                // the download directly there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    openInstallSettings();
                    // The dialog returns to the update view right after opening settings, so the
                    // next confirm tap checks the permission again.
                    state = updateState;
                    refreshContent();
                }
            }
        } else if (id == R.id.online_tv_cancel) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come before initViews, since findViewById searches this layout.
        setContentView(R.layout.online_update_dialog);
        setCancelable(false);
        // Sets the shared update agent's internal flag each time the dialog is created.
        OnlineUpdateAgent.Companion.getInstance().setInternal(true);
        initViews();
    }
}
