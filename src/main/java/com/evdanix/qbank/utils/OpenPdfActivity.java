/*
 * Shows a PDF whose path and name arrive as intent extras, resuming at the page stored in the
 * matching download record and saving the current and furthest page back to it on every pause. A
 * touch that moves no more than 20 px on each axis toggles the back, share and rotate buttons.
 * Showing them starts a 3-second auto-hide timer; hiding them re-arms an orientation listener that
 * returns to sensor-driven rotation once the device turns more than 30 degrees. initView must run
 * before initListener, because the listeners are attached to views that initView looks up.
 */
package com.evdanix.qbank.utils;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.qbank.R;
import com.evdanix.qbank.base.BaseViewModel;
import com.evdanix.qbank.base.QbankBaseActivity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.tool_core.base.DelayCallback;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import app.player2.ApplicationHolder;
import app.util.CommonUtils2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import database.DatabaseManager;

public class OpenPdfActivity extends QbankBaseActivity implements View.OnClickListener {
    private PDFView pdfView;
    private ImageButton backButton;
    private ImageButton shareButton;
    private ImageView turnButton;
    private TextDownBean textDownBean;
    /**
     * Key in the "qbank-setting" preferences that becomes true once the tip has been tapped away.
     */
    private final String prefsKey = "spname_openpdf";
    private View tipView;
    /**
     * Highest page reached in this session, saved as the record's max read page.
     */
    private int currentPage = 0;
    /**
     * Page currently shown; before loading it holds the page to open at.
     */
    private int page = 0;
    private String pdfFileName;
    private String pdfFilePath;
    private LinearLayout wxShareLayout;
    private LinearLayout qqShareLayout;
    private TextView cancelView;
    private PopupWindow sharePopup;
    private View sharePopupView;

    @Override
    public BaseViewModel getBasePresenter() {
        return null;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.nqbank_activity_open_pdf;
    }

    @Override
    public void initData(Bundle bundle) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        if (intent != null) {
            pdfFilePath = intent.getStringExtra("filePath");
            pdfFileName = intent.getStringExtra("fileName");
        }
        // If several records share this path the first is used; with none, textDownBean stays null
        // and no progress is restored or saved.
        List<TextDownBean> list = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder().where(TextDownBeanDao.Properties.Filepath.eq(pdfFilePath)).build().list();
        if (list != null && !list.isEmpty()) {
            textDownBean = list.get(0);
        }
    }

    @Override
    public void initView(View contentView) {
        pdfView = findViewById(R.id.pdfView);
        backButton = findViewById(R.id.ib_pdf_back);
        shareButton = findViewById(R.id.ib_pdf_share);
        turnButton = findViewById(R.id.iv_turn);
        tipView = findViewById(R.id.iv_tip);
        boolean showTip = !SPUtils.getInstance("qbank-setting").getBoolean(prefsKey, false);
        // The tip stays until tapped once, and while it shows the screen is held in portrait.
        if (showTip) {
            tipView.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            tipView.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        initSharePopup();

    }

    @Override
    public void loadData() {
        File file = new File(pdfFilePath);
        // A missing or empty file loads nothing and shows no message; anything above 30 MiB
        // (31,457,280 bytes) is refused with a toast.
        if (file.exists() && file.length() > 0) {
            if (file.length() <= 30 * 1024 * 1024) {
                loadPdfWithSavedPage(file);
            } else {
                ToastUtils.showCenterText("文件过大");
            }
        }
    }

    /**
     * Coordinates of the last down and up events, compared to tell a tap from a drag.
     */
    float downX = 0;
    float upX = 0;
    float downY = 0;
    float upY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //赋值起始坐标
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            //获取手指抬起时的X，Y坐标
            upX = ev.getX();
            upY = ev.getY();
            //处理手势的逻辑
            boolean isScroll = Math.abs(downY - upY) > 20 || Math.abs(downX - upX) > 20;
            if (!isScroll) {
                // Hidden buttons are shown with a new timer; visible ones are hidden at once, and
                // the pending timer is cancelled so it cannot fire later.
                if (backButton.getVisibility() == View.GONE) {
                    scheduleAutoHide();
                } else if (backButton.getVisibility() == View.VISIBLE) {
                    if (disposable != null) {
                        disposable.dispose();
                        disposable = null;
                    }
                    backButton.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                    turnButton.setVisibility(View.GONE);
                    lastOrientation = -2;
                    orientationListener.enable();
                }
            }
        }
        // The event is always passed on, so the PDF view still scrolls and zooms on the same
        // gesture.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Handle of the pending auto-hide timer; cleared on a manual hide and disposed in onDestroy.
     */
    private Disposable disposable;
    // -2 means the reference orientation is taken again from the next sensor event
    private int lastOrientation;
    /**
     * Shows the three buttons, and three seconds later hides them, resets the orientation
     * reference and enables the sensor listener.
     */
    private void scheduleAutoHide() {
        backButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        turnButton.setVisibility(View.VISIBLE);
        BindingClickHelper.runDelayed(TimeUnit.SECONDS, 3, new BindingClickHelper.DisposableCallback() {
            @Override
            public void getDisposable(Disposable d) {
                disposable = d;
            }
        }, new DelayCallback() {
            @Override
            public void onDelay(Long value) {
                if (backButton != null && backButton.getVisibility() == View.VISIBLE) {
                    backButton.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                    turnButton.setVisibility(View.GONE);
                }
                // The reference is reset even if the buttons were already hidden, so rotation is
                // measured from the device's position at this moment.
                lastOrientation = -2;
                orientationListener.enable();
            }
        });
    }


    private OrientationEventListener orientationListener;

    @Override
    public void initListener() {
        // The first event after a reset becomes the reference; delta is the shorter way round the
        // circle. Example: reference 350, reading 20 gives 330, folded to 30, no change; reading
        // 25 gives 35, so rotation returns to full sensor and the listener stops itself. This
        // undoes a fixed orientation chosen with the rotate or back buttons once the device is
        // physically turned.
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int newOrientation) {
                if (lastOrientation == -2) {
                    lastOrientation = newOrientation;
                }
                int delta = Math.abs(lastOrientation - newOrientation);

                if (delta > 180) {
                    delta = 360 - delta;
                }
                if (delta > 30) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    disable();
                }
            }
        };
        tipView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        turnButton.setOnClickListener(this);
    }


    /**
     * Opens at the page held in page, with annotations drawn and page changes reported to
     * pageChangeListener.
     */
    private void loadPdf(File file) {
        pdfView.fromFile(file)
                .defaultPage(page)
                .enableAnnotationRendering(true)
                .onRender(renderListener)
                .onLoad(loadListener)
                .onPageChange(pageChangeListener)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();
    }

    private OnLoadCompleteListener loadListener = new OnLoadCompleteListener() {
        @Override
        public void loadComplete(int nbPages) {

        }
    };
    private OnRenderListener renderListener = new OnRenderListener() {
        @Override
        public void onInitiallyRendered(int nbPages) {
            // After the first render, zooms so the resumed page fills the view's width.
            pdfView.fitToWidth(page);
        }
    };
    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageChanged(int page, int pageCount) {
            // Example: moving through pages 0, 5 and 2 leaves page at 2 and currentPage at 5.
            OpenPdfActivity.this.page = page;
            if (page > currentPage) {
                currentPage = page;
            }
        }
    };

    private void loadPdfWithSavedPage(File file) {
        if (textDownBean != null) {
            // Without a record, page keeps its default of 0.
            page = textDownBean.getLastReadPage();
        }
        loadPdf(file);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_tip) {
            // Saving the flag keeps the tip hidden on later launches, and releases the portrait
            // lock set in initView.
            SPUtils.getInstance("qbank-setting").put(prefsKey, true);
            tipView.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (v.getId() == R.id.ib_pdf_back) {
            // Outside landscape the back button closes the screen; in landscape it first returns
            // to portrait, so a second tap is needed to close.
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                finish();
                return;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (v.getId() == R.id.iv_turn) {
            // Toggles between fixed portrait and landscape; with any other reported orientation
            // nothing happens.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                return;
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return;
            }
        } else if (v.getId() == R.id.ib_pdf_share) {
            sharePopup.showAtLocation(sharePopupView, Gravity.BOTTOM, 0, 0);
        } else if (v.getId() == R.id.tv_cancel) {
            sharePopup.dismiss();
        } else if (v.getId() == R.id.ll_share_wx) {
            if (CommonUtils2.isWeChatInstalled()) {
                shareToWx();
            } else {
                ToastUtils.showCenter("未安装微信");
            }
        } else if (v.getId() == R.id.ll_share_qq) {
            if (CommonUtils2.isQqInstalled(this)) {
                shareToQq();
            } else {
                ToastUtils.showCenter("未安装QQ");
            }
        }
    }

    /**
     * Builds the share panel once: full width, content height, closed by an outside touch, with
     * its three items routed to onClick.
     */
    private void initSharePopup() {
        sharePopupView = getLayoutInflater().inflate(R.layout.nqbank_pop_share_pdf, null);
        wxShareLayout = (LinearLayout) sharePopupView.findViewById(R.id.ll_share_wx);
        wxShareLayout.setOnClickListener(this);
        qqShareLayout = (LinearLayout) sharePopupView.findViewById(R.id.ll_share_qq);
        qqShareLayout.setOnClickListener(this);
        cancelView = (TextView) sharePopupView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        sharePopup = new PopupWindow(sharePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePopup.setOutsideTouchable(true);
    }

    /**
     * Hands the share to a receiver in this app through a local broadcast whose action is built
     * from the package name; QQ uses action type 10 and WeChat 9, both carrying the file path and
     * name. The panel is closed afterwards.
     */
    private void shareToQq() {
        Intent intent = new Intent();
        intent.setAction(ApplicationHolder.getApplication().getPackageName() + ".QBANK_ACTION");
        intent.putExtra("QBANK_ACTION_TYPE", 10);
        intent.putExtra("qbank_share_pdf", pdfFilePath);
        intent.putExtra("qbank_share_pdf_name", pdfFileName);
        LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
    }

    private void shareToWx() {
        Intent intent = new Intent();
        intent.setAction(ApplicationHolder.getApplication().getPackageName() + ".QBANK_ACTION");
        intent.putExtra("QBANK_ACTION_TYPE", 9);
        intent.putExtra("qbank_share_pdf", pdfFilePath);
        intent.putExtra("qbank_share_pdf_name", pdfFileName);
        LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // insertOrReplace overwrites the stored record, so the latest page values win on every
        // pause.
        if (textDownBean != null) {
            textDownBean.setMaxReadPage(currentPage);
            textDownBean.setLastReadPage(page);
            DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().insertOrReplace(textDownBean);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer and the sensor listener so neither touches the views after the activity
        // ends.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }
        super.onDestroy();
    }
}
