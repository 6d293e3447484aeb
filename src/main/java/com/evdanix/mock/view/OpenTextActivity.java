/*
 * Opens a downloaded PDF handout and keeps track of how far the user has read. The handout comes
 * from the "filePath" extra and is unzipped if needed. Its bytes are read on a background task and
 * handed to PDFView, which starts at the restored page. currentPage and maxPage are seeded from
 * the remote record or the local database row, updated by the page-change listener, and written
 * back to both on every pause. A tap toggles the back and rotate controls, which hide themselves
 * after 3 seconds. initDataAfterView relies on filePath, textDownBean and recordBean having been
 * filled by initDataBeforeView.
 */
package com.evdanix.mock.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.evdanix.mock.entity.MockPdfRecordBean;
import com.evdanix.mock.entity.MockPdfUploadEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.base.DelayCallback;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix_mock.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import app.util.FileUtil;
import app.util.PrefsHelper;

import session.UserSession;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mock.MockNavigator;
import database.DatabaseManager;

public class OpenTextActivity extends DActivity{

    private PDFView pdfView;
    private ImageButton backButton;
    private ImageView turnButton;
    private View tipView;
    private String filePath;
    private TextDownBean textDownBean;
    private int packId;
    private Disposable disposable;
    private MockPdfRecordBean recordBean;
    /**
     * Preference file and key that remember whether the tip overlay was dismissed, so it shows
     * only until the user taps it once.
     */
    private final String spNameKey = "spname_openbook";
    private final String firstOpenKey = "sp_openbook_first";
    private final String tipShownKey = "sp_tip_has_show";
    /**
     * Page indices as reported by PDFView: maxPage is the furthest page reached, currentPage the
     * one last shown.
     */
    private int maxPage = 0;
    private int currentPage = 0;
    /**
     * Coordinates of the last down and up events, compared on release to tell a tap from a drag.
     */
    float downX = 0;
    float upX = 0;
    float downY = 0;
    float upY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            downX = event.getX();
            downY = event.getY();
        }else if (event.getAction() == MotionEvent.ACTION_UP){
            upX = event.getX();
            upY = event.getY();

            // A move of more than 20 px on either axis counts as a drag and leaves the controls
            // alone; for example, down at (100,100) and up at (110,130) differ by 30 in Y, so
            // nothing toggles.
            if (Math.abs(downY - upY) > 20 || Math.abs(downX - upX) > 20){

            }else {
                if (backButton.getVisibility() == View.GONE){
                    showControlsAutoHide();
                }else if (backButton.getVisibility() == View.VISIBLE){

                    // Cancels the pending auto-hide so an old timer cannot later hide controls
                    // that a new tap has shown.
                    if(null != disposable){
                        disposable.dispose();
                        disposable = null;
                    }
                    backButton.setVisibility(View.GONE);
                    turnButton.setVisibility(View.GONE);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void findView(View mRootView, Bundle savedInstantce) {
        pdfView = findViewById(R.id.pdfView);
        backButton = findViewById(R.id.ib_pdf_back);
        turnButton = (ImageView) FBIA(R.id.iv_turn);
        tipView = FBIA(R.id.iv_tip);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.mock_activity_open_textbook_new;
    }

    @Override
    public void initDataAfterView() {

        // Unzips the book when only the archive exists, then opens the unzipped file if it is
        // non-empty and no larger than 30 MB; otherwise it shows an error.
        File destFile = null;
        File srcFile = null;
        if (!TextUtils.isEmpty(filePath)){
            destFile = new File(FileUtil.getUnzipPath(filePath));
            srcFile = new File(filePath);
            if (!destFile.exists() && srcFile.exists()){
                //如果解压后的文件不存在，但是书籍存在
                FileUtil.unzipFile(filePath);
            }
        }

        // destFile is checked again here because the unzip step above may just have created it.
        if (destFile != null && destFile.exists() && destFile.length() > 0){
            // The cap is 30 * 1024 * 1024 = 31,457,280 bytes; the whole file is later read into
            // one byte array, so larger files are refused.
            if (destFile.length() <= 30 * 1024 * 1024){
                restoreReadProgress(destFile);
            }else {
                ToastUtils.showCenterText("文件过大");
            }

        }else {
            ToastUtils.showCenterText("讲义不存在");
            // Deletes the stale row for the missing file and clears the field, so onPause no
            // longer saves or uploads progress for it.
            if (textDownBean != null){
                DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().delete(textDownBean);
                textDownBean = null;
            }
        }
    }

    @Override
    public void initDataBeforeView() {
        // Without an intent, filePath stays null and packId stays 0.
        Intent intent = getIntent();
        if (intent != null){
            filePath = intent.getStringExtra("filePath");
            packId = intent.getIntExtra("packId", 0);
        }
        // Looks up the local row whose Filepath equals the extra; if several match, the first is
        // used.
        List<TextDownBean> list = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder().where(TextDownBeanDao.Properties.Filepath.eq(filePath)).build().list();
        if (list != null && !list.isEmpty()){
            textDownBean = list.get(0);
        }
        if (textDownBean != null){
            // The remote reading record is fetched only when a local row supplies the class and
            // course ids.
            recordBean = MockNavigator.getInstance().getCallback().getPdfRecord(textDownBean.getClassId(), textDownBean.getClassScheduleCourseId(), (int) UserSession.getStudentId());
        }

        if (packId != 0){
            // packId can only be non-zero if it was read from the intent, so intent is not null
            // here.
            int classId = intent.getIntExtra("classId", 0);
            int courseType = textDownBean != null ? textDownBean.getCourseType() :0;
            MockNavigator.getInstance().getCallback().recordTextbookOpen(packId,
                    courseType,
                    "",
                    classId,
                    "");
        }
    }

    @Override
    public void initListener() {
        BindingClickHelper.throttleClick(backButton,this);
        BindingClickHelper.throttleClick(turnButton,this);
        BindingClickHelper.throttleClick(tipView,this);
    }

    @Override
    public void initView(View mRootView, Bundle savedInstantce) {
        // On the first open (flag unset) the tip is shown and the screen is locked to portrait.
        PrefsHelper prefsHelper = new PrefsHelper(this, spNameKey);
        boolean isShown = prefsHelper.getBoolean(tipShownKey, false);
        if (!isShown){
            tipView.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else {
            tipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // While the tip is visible, back only shows the controls and stays on the page; in
        // landscape it returns to portrait; only otherwise does it leave.
        if (tipView.isShown()){
            showControlsAutoHide();
        }else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // In landscape, the back button only rotates to portrait; a second press in portrait
        // closes the page.
        if (v.getId() == R.id.ib_pdf_back){
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else {
                finish();
            }
        }else if (v.getId() == R.id.iv_turn){
            // Toggles between portrait and landscape; any other reported orientation is left
            // unchanged.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }else if (v.getId() == R.id.iv_tip){
            // Saves the flag so the tip is not shown on later opens.
            PrefsHelper prefsHelper = new PrefsHelper(this,spNameKey);
            prefsHelper.putBoolean(tipShownKey,true);
            tipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            // Keeps the rotate icon in step with the orientation just applied.
            turnButton.setImageResource(R.drawable.mock_v4_6_7_ic_pdf_turn_v);
        }else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            turnButton.setImageResource(R.drawable.mock_v4_6_7_ic_pdf_turn_h);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pdfView != null){
            // Frees the PDF view's rendering resources before the collection is requested below.
            pdfView.recycle();
        }
        try {
            if(Build.VERSION.SDK_INT > 21){
                Runtime.getRuntime().gc();
            }else{
                System.gc();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves progress on every pause, both to the local database and upstream. A book counts as
        // finished when its total is known and the furthest page is within 2 of it; for example, a
        // furthest page of 98 of 100 gives isFinish 1.
        if (textDownBean != null){
            textDownBean.setMaxPage(maxPage);
            textDownBean.setCurrentPage(currentPage);
            // Writes the row back with the latest page values, inserting it if it no longer
            // exists.
            DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().insertOrReplace(textDownBean);
            MockPdfUploadEntity uploadEntity = new MockPdfUploadEntity();
            uploadEntity.setClassId(textDownBean.getClassId());
            uploadEntity.setClassScheduleCourseId(textDownBean.getClassScheduleCourseId());
            // The uploaded progress is the page last shown, not the furthest page reached.
            uploadEntity.setProgress(currentPage);
            uploadEntity.setStudentId((int)UserSession.getStudentId());
            // totalPage is filled by loadComplete on the first successful load; while it is 0,
            // isFinish stays 0.
            uploadEntity.setTotalLenght(textDownBean.getTotalPage());
            uploadEntity.setIsFinish((textDownBean.getTotalPage() > 0 && Math.abs(maxPage - textDownBean.getTotalPage()) <= 2)? 1:0);
            MockNavigator.getInstance().getCallback().uploadPdfProgress(uploadEntity,textDownBean.getTextId(),textDownBean.getTextName());
        }
    }

    /**
     * The current page comes from the remote record when there is one, otherwise from the local
     * row; the furthest page is the larger of the remote progress and the local furthest page.
     * Only maxPage is clamped to at least 0.
     */
    private void restoreReadProgress(File destFile){
        if (textDownBean != null){
            if (recordBean != null){
                maxPage = Math.max(recordBean.getProgress(), textDownBean.getMaxPage());
            }else {
                maxPage = textDownBean.getMaxPage();
            }

            if (maxPage < 0){
                maxPage = 0;
            }
            if (recordBean != null){
                currentPage = recordBean.getProgress();
            }else {
                currentPage = textDownBean.getCurrentPage();
            }
        }
        // Loading runs even without a local row, in which case both page values stay 0 and the PDF
        // opens at its first page.
        loadPdfBytes(destFile);
    }

    /**
     * 3秒后控制全部消失
     */
    private void showControlsAutoHide() {
        // Shows both controls and schedules them to hide after 3 seconds; the Disposable is kept
        // so a tap can cancel the hide.
        backButton.setVisibility(View.VISIBLE);
        turnButton.setVisibility(View.VISIBLE);

        BindingClickHelper.runDelayed(TimeUnit.SECONDS, 3, new BindingClickHelper.DisposableCallback() {
            @Override
            public void getDisposable(Disposable d) {
                disposable = d;
            }
        }, new DelayCallback() {
            @Override
            public void onDelay(Long aLong) {
                // Skips the hide if a tap already hid the controls, or if backButton is no longer
                // set.
                if (backButton != null && backButton.getVisibility() == View.VISIBLE){
                    backButton.setVisibility(View.GONE);
                    turnButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Every page change updates currentPage, and maxPage only ever grows: reading to page 40 and
     * back to 10 leaves maxPage at 40.
     */
    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageChanged(int page, int pageCount) {
            currentPage = page;
            if (page > maxPage){
                maxPage = page;
            }
        }
    };

    /**
     * The page count is stored only while the row has none (0 or less), so the first successful
     * load fixes totalPage.
     */
    private OnLoadCompleteListener loadCompleteListener = new OnLoadCompleteListener() {
        @Override
        public void loadComplete(int nbPages) {

            if (textDownBean != null && textDownBean.getTotalPage() <= 0){
                textDownBean.setTotalPage(nbPages);
                DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().insertOrReplace(textDownBean);
            }
        }
    };

    private OnRenderListener renderListener = new OnRenderListener() {
        @Override
        public void onInitiallyRendered(int nbPages) {
            // After the first render, fits the page width and keeps the view positioned on the
            // restored page.
            pdfView.fitToWidth(currentPage);
        }
    };

    /**
     * Reads the file off the main thread, then configures PDFView in onPostExecute on the main
     * thread; a null result is treated as a failed read and shows a toast.
     */
    private void loadPdfBytes(File destFile){
        new AsyncTask<Void, Integer, byte[]>() {
            @Override
            protected byte[] doInBackground(Void... voids) {
                return FileUtil.readBytes(destFile);
            }

            @Override
            protected void onPostExecute(byte[] bytes) {
                super.onPostExecute(bytes);
                if (bytes != null){
                    // defaultPage opens the document at the page restored from the record or the
                    // database row.
                    pdfView.fromBytes(bytes).defaultPage(currentPage)
                            .enableAnnotationRendering(true)
                            .onRender(renderListener)
                            .onLoad(loadCompleteListener)
                            .onPageChange(pageChangeListener)
                            .scrollHandle(new DefaultScrollHandle(OpenTextActivity.this))
                            .load();
                }else {
                    ToastUtils.showCenterText("文件打开失败");
                }
            }
        }.execute();
    }
}
