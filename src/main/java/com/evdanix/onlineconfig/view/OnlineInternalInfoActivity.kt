/*
 * Shows an internal-build notice whose details arrive as a serializable "internalBean" extra, with
 * back and upgrade actions. Leaving, by the back arrow or by system back, posts a sticky
 * OnlineEvent(true) on EventBus, so a subscriber that registers later still receives it. Upgrade
 * first stores a true flag in the "local-config" preferences under a key ending in the current
 * version name, so each app version has its own flag. It then starts DownLoadService with the
 * download URL, or shows a "downloading" toast if that service is already running.
 */
package com.evdanix.onlineconfig.view

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ServiceUtils
import com.evdanix.onlineconfig.R
import com.evdanix.onlineconfig.api.EnvironmentConfig
import com.evdanix.onlineconfig.bean.OnlineEvent
import com.evdanix.onlineconfig.bean.OnlineInternalBean
import com.evdanix.onlineconfig.service.DownLoadService
import com.evdanix.tool_core.helper.ToastUtils
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.greenrobot.eventbus.EventBus

class OnlineInternalInfoActivity : RxAppCompatActivity(), View.OnClickListener {
    private var internalInfo: OnlineInternalBean.InternalInfoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_internal_info)
        val mSerializableExtra = intent.getSerializableExtra("internalBean")
        // A safe cast, so a missing extra or one of another type leaves internalInfo null. The
        // content text is then null and the download URL extra is null.
        internalInfo = mSerializableExtra as? OnlineInternalBean.InternalInfoBean

        initViews()
    }

    /**
     * 初始化控件
     */
    private fun initViews() {
        // Each "@" in the content becomes a line break, so "a@b" shows as two lines.
        val appendContent = internalInfo?.content?.replace("@", "\n")
        val onlineInternalInfoTv = findViewById<TextView>(R.id.online_internal_content)
        onlineInternalInfoTv.text = appendContent

        //返回
        val onlineInternalInfoBack = findViewById<ImageView>(R.id.online_internal_back)
        onlineInternalInfoBack.setOnClickListener(this)
        //立即升级
        val onlineInternalInfoDownload = findViewById<TextView>(R.id.online_internal_download)
        onlineInternalInfoDownload.setOnClickListener(this)
    }

    override fun onBackPressed() {
        // The event is posted before super.onBackPressed() finishes the activity, the same order
        // the back-arrow click uses.
        EventBus.getDefault().postSticky(OnlineEvent(true))
        super.onBackPressed()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.online_internal_back) {
            EventBus.getDefault().postSticky(OnlineEvent(true))
            finish()
        } else if (v.id == R.id.online_internal_download) {
            //点击升级
            startDownload()
        }
    }

    /**
     * 开启下载
     */
    private fun startDownload() {
        //设置标志位
        SPUtils.getInstance("local-config").put("is_internal_will_overdue_show" + AppUtils.getAppVersionName(), true)
        //开始下载
        if (!ServiceUtils.isServiceRunning(DownLoadService::class.java)) {
            val intent = Intent(this, DownLoadService::class.java)
            intent.putExtra("apkurl", internalInfo?.downloadUrl)
            // From Android O on, a service started from the app must be started with
            // startForegroundService, and the service is then required to call startForeground
            // promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
        } else {
            // An environment code of 1 uses the centered toast helper; every other code uses a
            // plain platform Toast with the same text.
            if (EnvironmentConfig.getEnvCode() == 1)
                ToastUtils.showCenter("下载中 请稍候")
            else
                Toast.makeText(this, "下载中 请稍候", Toast.LENGTH_SHORT).show()
        }
    }
}
