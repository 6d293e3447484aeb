/*
 * Shows a downloaded PDF, either courseware or a book, and keeps the reader's page progress in the
 * local download row and in an uploaded record. initDataBeforeView reads the intent and finds the
 * download row by file path; for courseware it loads the courseware record, otherwise the book
 * record, and it uploads a view record. initDataAfterView makes sure an XOR-encoded copy of the
 * file exists, then restores the saved page and reads the file off the main thread into the
 * PDFView. Page changes update currentProgress and maxProgress, and onPause saves both and uploads
 * them with a finish flag. Taps toggle the controls, which hide themselves after three seconds,
 * and there are rotate, share-link and one-time tip handlers.
 */
package com.evdanix.cyleria.ui.opentext.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.CoursewareRecordBean;
import com.evdanix.cyleria.entity.TBookRecordEntity;
import com.evdanix.cyleria.entity.TBookUploadEntity;
import com.evdanix.cyleria.hepler.CourseWareRecordHelper;
import com.evdanix.cyleria.hepler.TBookRecordHelper;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.CoursewareUploadEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.base.DelayCallback;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.helper.ToastUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import app.slide.BottomPanel;
import app.slide.PrefsStore;
import app.slide.XorFileUtils;

import session.UserSession;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import database.DatabaseManager;
import record.ClassRecordUploader;

/**
 * @function pdf阅读器
 */
public class OpenTextActivity extends DActivity {
    private PDFView pdfView;
    private ImageButton backButton;
    private ImageView turnButton, shareButton;
    private View tipView;
    private String filePath;
    private int packId;
    /**
     * The intent gives -1 when it has no value; initDataBeforeView then takes the value from the
     * download row.
     */
    private int downType; // 0=课件，其他=美文书
    /**
     * Decides whether the share button is shown and hidden along with the other controls.
     */
    private boolean isCourseware; // 根据downType 得出
    private long tbookId;
    /**
     * Only one of this field and tbookRecord is looked up, chosen by downType, so at least one of
     * them is always null.
     */
    private CoursewareRecordBean coursewareRecord;  //课件记录
    private TBookRecordEntity tbookRecord;  //美文书记录

    /**
     * The first row whose file path equals the intent's filePath; it stays null when there is no
     * match, and is cleared once the row is deleted because the file is missing.
     */
    private TextDownBean downBean;
    /**
     * Holds the pending three-second hide, so a manual hide or onDestroy can cancel it before it
     * fires.
     */
    private Disposable delayDisposable; // 延时隐藏控制按钮,支持提前终止
    //分享:
    private String downloadUrl;
    /**
     * These views make up the share panel, which shows downloadUrl with a copy button.
     */
    View downShadow;
    RelativeLayout downLayout;
    TextView downUrlView;
    TextView copyView;
    /**
     * A new panel is built on each share tap; onBackPressed and the copy action hide whichever
     * panel is current.
     */
    BottomPanel downPopup;
    ClipboardManager clipboard;

    /**
     * The preference file and keys are used only for the one-time tip flag; firstOpenKey is not
     * read here.
     */
    private final String spNameOpenBook = "spname_openbook";
    private final String firstOpenKey = "sp_openbook_first";
    private final String tipShownKey = "sp_tip_has_show";

    /**
     * Furthest page reached. It only grows while reading, and onPause uses it to decide whether
     * the file counts as finished.
     */
    private int maxProgress = 0;
    /**
     * Page last shown. It is the default page when loading and is saved and uploaded on pause.
     */
    private int currentProgress = 0;

    /**
     * Picks the saved page for the reader. Courseware record wins over the book record, which wins
     * over the download row; a courseware furthest page is never below the download row's. This
     * only sets fields; it must run before loadPdf, because the loader reads currentProgress as its
     * default page.
     */
    private void restoreProgress(File file) {
        // With no download row, both progress fields stay 0 and the PDF opens at its first page.
        if (downBean != null) {
            // 优先选课件进度，再选美文书进度，最后选教程下载
            int newMax = 0;
            if (coursewareRecord != null) { //课件
                // Example: record progress 5 and row max 8 give newMax 8. Row max 3 with record
                // progress 5 gives 5.
                newMax = Math.max(coursewareRecord.getProgress(), downBean.getMaxProgress());
            } else if (tbookRecord != null) { //美文书
                newMax = tbookRecord.getProgress();
            } else { //教程
                newMax = downBean.getMaxProgress();
            }
            // These two branches exclude each other. A negative value is clamped to 0, and in that
            // case a book's stored max string is not applied.
            if (newMax < 0) {
                newMax = 0; //防止进度为-1
            } else if (tbookRecord != null && !TextUtils.isEmpty(tbookRecord.getMaxProgress())) {
                // 美文书
                newMax = Integer.parseInt(tbookRecord.getMaxProgress());
            }
            maxProgress = newMax;
            //最后读到的页数
            if (coursewareRecord != null) { //课件
                // The current page follows the same precedence, but for courseware it comes from
                // the record alone and does not use the row.
                currentProgress = coursewareRecord.getProgress();
            } else if (tbookRecord != null) { //美文书
                currentProgress = tbookRecord.getProgress();
            } else { //教程
                currentProgress = downBean.getProgress();
            }
        }

        // Loading starts only after both fields are set, because the loader and the render
        // listener read currentProgress.
        loadPdf(file);
    }

    private float downX = 0.0F;
    private float upX = 0.0F;
    private float downY = 0.0F;
    private float upY = 0.0F;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records where the finger went down, so the up event can tell a tap from a swipe or
        // scroll.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            upX = ev.getX();
            upY = ev.getY();
            // A move of more than 20 px on either axis counts as a swipe and is left to the PDF
            // view. Example: down (100,200), up (110,215) is a tap, while up (100,250) moves 50 px
            // and is not.
            if (Math.abs(downY - upY) > 20.0F) {
                return super.dispatchTouchEvent(ev);
            }
            if (Math.abs(downX - upX) > 20.0F) {
                return super.dispatchTouchEvent(ev);
            }

            // A tap shows the controls if they are hidden and hides them if they are shown. Either
            // way the event is still passed on to super.
            if (backButton.getVisibility() == View.GONE) {
                showControlsAutoHide();
            } else if (backButton.getVisibility() == View.VISIBLE) {
                // Cancelling the pending timer keeps it from firing later, after the controls have
                // been shown again by another tap.
                if (delayDisposable != null) { //手动提前隐藏
                    delayDisposable.dispose();
                    delayDisposable = null;
                }
                backButton.setVisibility(View.GONE);
                turnButton.setVisibility(View.GONE);
                if (isCourseware) {
                    shareButton.setVisibility(View.GONE);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shows the back and rotate buttons, plus share for courseware, and schedules them to hide
     * after three seconds.
     */
    private void showControlsAutoHide() {
        backButton.setVisibility(View.VISIBLE);
        turnButton.setVisibility(View.VISIBLE);
        if (isCourseware) {
            shareButton.setVisibility(View.VISIBLE);
        }
        //automatically hide
        BindingClickHelper.runDelayed(TimeUnit.SECONDS, 3L, new BindingClickHelper.DisposableCallback() {
            @Override
            public void getDisposable(Disposable disposable) {
                // The disposable is kept so the scheduled hide can be cancelled by a tap or by
                // onDestroy.
                delayDisposable = disposable;
            }
        }, new DelayCallback() {
            @Override
            public void onDelay(Long interval) {
                // The hide runs only if the controls are still visible, so it does nothing when
                // they were already hidden by hand.
                if (backButton != null && backButton.getVisibility() == View.VISIBLE) {
                    backButton.setVisibility(View.GONE);
                    turnButton.setVisibility(View.GONE);
                    if (isCourseware) {
                        shareButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void findView(View parent, Bundle savedInstanceState) {
        pdfView = (PDFView) findViewById(R.id.pdfView);
        backButton = (ImageButton) findViewById(R.id.ib_pdf_back);
        turnButton = (ImageView) FBIA(R.id.iv_turn);
        shareButton = (ImageView) FBIA(R.id.iv_share);
        tipView = FBIA(R.id.iv_tip);
        downShadow = FBIA(R.id.v_down_shadow);
        downLayout = (RelativeLayout) FBIA(R.id.rl_down_layout);
        downUrlView = (TextView) FBIA(R.id.tv_downurl);
        copyView = (TextView) FBIA(R.id.tv_copy);
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_classdown_activity_open_textbook_new;
    }

    @Override
    public void initDataAfterView() {
        File finalFile = null;
        if (!TextUtils.isEmpty(filePath)) {
            // The reader always opens the encoded file at the suffixed path. The plain file at
            // filePath is only a source for creating that encoded copy.
            String encodePath = XorFileUtils.buildSuffixedPath(filePath);
            File encodeFile = new File(encodePath);
            File oldFile = new File(filePath);
            // The encoded copy is built only when it is missing and the plain file exists; an
            // existing encoded copy is never rebuilt.
            if (!encodeFile.exists() && oldFile.exists()) {
                // 只有旧文件时先生成编码后的文件
                XorFileUtils.xorEncodeFile(filePath);
            }
            finalFile = encodeFile;
        }

        // 只对存在的文件加载 PDF
        if (finalFile != null && finalFile.exists() && finalFile.length() > 0L) {
            try {
                // Any error while restoring or starting the load is swallowed, so the screen stays
                // open with an empty reader.
                restoreProgress(finalFile);
            } catch (Throwable ignore) {
            }
        } else {
            ToastUtils.showCenterText("讲义不存在");
            // When the file is gone, the download row is deleted so that it no longer stands for a
            // file on disk.
            if (downBean != null) {//“删除讲义、美文书信息”
                DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().delete(downBean);
                downBean = null;
            }
        }
    }

    @Override
    public void initDataBeforeView() {
        Intent intent = getIntent();
        if (intent != null) {
            filePath = intent.getStringExtra("filePath");
            packId = intent.getIntExtra("packId", 0);
            // Defaults to -1 so that a missing extra falls back to the row's own type below.
            downType = intent.getIntExtra("downType", -1); //0=课件，其他=美文书
        }
        // convert filePath to show record
        List<TextDownBean> tempTextDownBeanList = null;
        // Looks up the download row by exact file path; only the first match is used.
        tempTextDownBeanList = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder().where(TextDownBeanDao.Properties.Filepath.eq(filePath)).build().list();
        if (tempTextDownBeanList != null && !tempTextDownBeanList.isEmpty()) {
            downBean = tempTextDownBeanList.get(0);
        }
        if (downBean != null) {
            downType = downType < 0 ? downBean.getDownType() : downType;
            downloadUrl = downBean.getDownloadUrl();
            Log.e(tag, ">>>>>>>>>>>课件教程下载地址" + downloadUrl);
            tbookId = downBean.getCourseId();
            if (downType == 0) {//课件
                // The courseware record is keyed by class, course id and the current student. The
                // ids are narrowed from long to int.
                coursewareRecord = CourseWareRecordHelper.getInstance().getRecordById(downBean.getClassId(), (int) downBean.getCourseId(), (int) UserSession.getStudentId());
            } else { //美文书
                // For books, the row's course id serves as the book id, and it is also kept in
                // tbookId for the upload.
                tbookRecord = TBookRecordHelper.getInstance().getRecordById(downBean.getClassId(), (int) tbookId, (int) UserSession.getStudentId());
            }
        }
        isCourseware = downType == 0 ? true : false;
        // upload view page
        if (packId != 0) {
            int classId = intent.getIntExtra("classId", 0);
            int typeTitleId = downBean != null ? downBean.getTypeTitleId() : 0;
            ClassRecordUploader.uploadViewRecord(packId, typeTitleId, "", classId, "");
        }
    }

    @Override
    public void initListener() {
        BindingClickHelper.throttleClick(backButton, this);
        BindingClickHelper.throttleClick(turnButton, this);
        BindingClickHelper.throttleClick(shareButton, this);
        BindingClickHelper.throttleClick(tipView, this);
        BindingClickHelper.throttleClick(copyView, this);
    }

    @Override
    public void initView(View parent, Bundle savedInstanceState) {
        // The tip shows until the reader taps it once. While it shows, the screen is held in
        // portrait.
        PrefsStore tipStore = new PrefsStore(this, spNameOpenBook);
        boolean tipHasShow = tipStore.readBoolean(tipShownKey, false);
        if (!tipHasShow) {
            tipView.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        //分享弹窗消失
        if (downPopup != null && downPopup.isVisible()) {
            downPopup.hide();
            return;
        }
        //提示退出
        if (tipView.isShown()) {
            showControlsAutoHide();
        } else if (this.getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_pdf_back) {
            // The back button has the same rule as the system back key: it leaves the screen only
            // in portrait.
            if (this.getResources().getConfiguration().orientation == Configuration
                    .ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                finish();
            }
        } else if (v.getId() == R.id.iv_share) {
            // The link is set before the panel is shown, and copy later reads it back from this
            // view.
            downUrlView.setText(downloadUrl);
            downPopup = new BottomPanel(downShadow, downLayout);
            downPopup.show();
        } else if (v.getId() == R.id.iv_turn) {
            // Flips between portrait and landscape. Other orientations are ignored.
            if (this.getResources().getConfiguration().orientation == Configuration
                    .ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (this.getResources().getConfiguration().orientation == Configuration
                    .ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (v.getId() == R.id.iv_tip) {
            PrefsStore tipStore = new PrefsStore(this, spNameOpenBook);
            // The tip is marked as seen only when it is tapped, so it comes back until then.
            tipStore.writeBoolean(tipShownKey, true);
            tipView.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_copy) {
            // Copies the link text shown in the panel and then closes the panel.
            ClipData clip = ClipData.newPlainText("text", downUrlView.getText());
            clipboard.setPrimaryClip(clip);
            ToastUtils.showCenter("复制成功");
            if (downPopup != null) {
                downPopup.hide();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int keyboardType = newConfig.orientation;
        // 检测方向
        if (keyboardType == this.getResources().getConfiguration().ORIENTATION_PORTRAIT) {
            turnButton.setImageResource(R.drawable.ai_v4_6_7_ic_pdf_turn_v);
        } else if (newConfig.orientation == this.getResources().getConfiguration().ORIENTATION_LANDSCAPE) {
            turnButton.setImageResource(R.drawable.ai_v4_6_7_ic_pdf_turn_h);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //窗口常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  // 保持屏幕常亮
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending auto-hide so it does not touch views after destroy.
        if (delayDisposable != null) {
            delayDisposable.dispose();
            delayDisposable = null;
        }
        if (pdfView != null) {
            // Releases the PDF view's rendering resources.
            pdfView.recycle();
        }
        try {
            int SDK = Build.VERSION.SDK_INT;
            // Asks for a garbage collection, using the runtime call above API 21 and System.gc
            // otherwise.
            if (SDK > 21) {
                Runtime.getRuntime().gc();
            } else {
                System.gc();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Progress is saved on every pause, and only for files that have a download row.
        if (downBean != null) {//课件、美文书保存页数记录
            //存储最大进度（DB）
            downBean.setMaxProgress(maxProgress);
            //存储当前位置进度（DB）
            downBean.setProgress(currentProgress);
            // Writes both page values back to the local row before any upload.
            DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().insertOrReplace(downBean);
            //上传专属进度
            if (downType == 0) {//课件 CourseWareUpload
                CoursewareUploadEntity entity = new CoursewareUploadEntity();
                entity.setClassId(downBean.getClassId());
                entity.setClassScheduleCourseId((int) downBean.getCourseId());
                entity.setProgress(currentProgress);//此位置的页数
                entity.setStudentId((int) UserSession.getStudentId());
                entity.setTotalLenght(downBean.getTotalPages());//总页数
                //是否完成  根据：存储的最大进度和总页数差值判断：<=2 看完
                if (downBean.getTotalPages() > 0 && Math.abs(maxProgress - downBean.getTotalPages()) <= 2) {
                    entity.setIsFinish(1);
                } else {
                    entity.setIsFinish(0);
                }
                CourseWareRecordHelper.getInstance().uploadRecord((int) UserSession.getUserId(), entity, downBean.getClassName(), downBean.getCourseName());
            } else {//美文书
                TBookUploadEntity entity = new TBookUploadEntity();
                entity.setProgress(currentProgress);
                entity.setStudentId((int) UserSession.getStudentId());
                entity.setTotalLenght(downBean.getTotalPages());//总页数
                //是否完成  根据：存储的最大进度和总页数差值判断：<=2 看完
                if (downBean.getTotalPages() > 0 && Math.abs(maxProgress - downBean.getTotalPages()) <= 2) {
                    entity.setIsFinish(1);
                } else {
                    entity.setIsFinish(0);
                }
                // Class type and number are attached only when the class is found locally;
                // otherwise those fields are left unset.
                ClassListBean classListBean = TormeVelFrameHelper.findClassById(downBean.getClassId());
                if (classListBean != null) {
                    entity.setClassTypeName(classListBean.getClassTypeTitle());
                    entity.setClassTypeId(classListBean.getClassTypeId());
                    entity.setClassNo(classListBean.getClassNo());
                }
                entity.setStudyPackId(packId);
                entity.setBookName(downBean.getBookName());
                entity.setClassId(downBean.getClassId());
                // The same id is sent as both the study book id and the book id.
                entity.setStudyTbookId((int) tbookId);
                entity.setBookId((int) tbookId);
                entity.setUpdateTime(ServerTime.getCurrentTime());
                // The furthest page is sent as a string, the form restoreProgress parses back from
                // the book record.
                entity.setMaxProgress(maxProgress + "");
                TBookRecordHelper.getInstance().uploadRecord((int) UserSession.getUserId(), entity);
            }
        }
    }

    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageChanged(int page, int pageCount) {
            // Every page change sets the current page, but the furthest page is raised only, so
            // going back never lowers it.
            currentProgress = page;
            if (page > maxProgress) {
                maxProgress = page;
            }
        }
    };

    private OnLoadCompleteListener loadCompleteListener = new OnLoadCompleteListener() {
        @Override
        public void loadComplete(int nbPages) {
            // The page count is stored only while the row has none (0 or less), so later loads
            // keep the first value.
            if (downBean != null && downBean.getTotalPages() <= 0) {
                downBean.setTotalPages(nbPages);
                DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().insertOrReplace(downBean);
            }
        }
    };

    private OnRenderListener renderListener = new OnRenderListener() {
        @Override
        public void onInitiallyRendered(int pageCount) {
            // After the first render, the view fits the page width at the restored page, using
            // currentProgress as set by restoreProgress.
            pdfView.fitToWidth(currentProgress);
        }
    };

    private void loadPdf(File file) {
        // 异步读取文件
        new AsyncTask<Void, Integer, byte[]>() {
            @Override
            protected byte[] doInBackground(Void... voids) {
                // Reads and decodes the encoded file off the main thread.
                return XorFileUtils.readXorFile(file);
            }

            @Override
            protected void onPostExecute(byte[] bytes) {
                super.onPostExecute(bytes);
                if (bytes != null) {
                    // Building the view from the decoded bytes lets it open the encoded file
                    // directly; the restored page is the default.
                    pdfView.fromBytes(bytes)
                            .defaultPage(currentProgress)
                            .enableAnnotationRendering(true)
                            .onRender(renderListener)
                            .onLoad(loadCompleteListener)
                            .onPageChange(pageChangeListener)
                            .scrollHandle(new DefaultScrollHandle(OpenTextActivity.this))
                            .load();
                } else {
                    // A null result from the read shows an error toast and leaves the view empty.
                    ToastUtils.showCenterText("文件打开失败");
                }
            }
        }.execute();
    }
}
