/*
 * Shows a bottom-anchored feedback dialog where the user types a phone number or email and a
 * message about a video problem, then posts both to the server. onCreateView runs initData,
 * initWindow, initViews and bindListeners in that order, because the window and views come from
 * objects initData creates. onResume refills the fields from a disk cache and a generated
 * description. Submitting validates the input, may show a confirm dialog, and then submitComplain
 * sends the request and dismisses. sourceType decides whether course and user ids come from the
 * hosting VideoPlayActivity or from stored values, and shared-preference flags carry state between
 * this dialog and other code.
 */
package com.evdanix.video.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.evdanix.unique_id.UniqueIdManager;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;
import com.tencent.mars.xlog.Log;

import com.evdanix.tool_core.net.ACache;
import app.crashlog.LogUploader;
import crypto.RsaUtils;
import app.video.http.VideoHttpClient;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import app.layout.LayoutUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.util3.CommonUtils2;
import app.util3.SpUtils;
import app.util3.ToastUtils;
import app.util3.VideoManager;

import java.io.File;
import java.util.ArrayList;

public class Pop_complain extends DialogFragment implements View.OnClickListener, TextWatcher {
    private View rootView;
    private InputMethodLayout rootLayout;

    private LinearLayout closeLayout;
    private FrameLayout extFrame;

    public EditText phoneEdit;
    private EditText contentEdit;
    private TextView wordSizeView;
    private Button submitButton;
    private Activity activity;
    private Window window;
    private UserVideoInfo userInfo;
    private Dialog alertDialog;

    private int windowHeight;

    /**
     * Disk cache that keeps the last contact text between openings, so a reopened dialog can
     * prefill the phone field.
     */
    private ACache complainCache;
    private final String phoneKey = "complainPhone";
    private final String contentKey = "complainContent";

    /**
     * With 0, the close, submit and prefill paths cast the host activity to VideoPlayActivity, so
     * the dialog must then be shown from that activity; other values use userInfo and courseId
     * instead.
     */
    private int sourceType = 0; // 0: take course info from the player

    /**
     * Set only by refreshContent from a downloaded-video record; otherwise stays 0 and is sent as
     * 0 when sourceType is not 0.
     */
    private int courseId = 0;

    private DownLoadVideoDao downLoadDao;

    private boolean complainClosed = false;

    int closeState = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog2);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        initData();
        initWindow();
        initViews();
        bindListeners();
        return rootView;
    }

    private void initData(){
        activity = getActivity();
        // The cache lives in files/myComplain, capped at 50,000,000 bytes with no practical limit
        // on entry count.
        complainCache = ACache.get(new File(activity.getFilesDir(),"myComplain"),50*1000*1000,Integer.MAX_VALUE);
        userInfo = UserVideoInfoDao.getInstence().getUser(activity);
        // For a dialog-showing DialogFragment the dialog is created before onCreateView, so
        // getDialog() returns it here and initWindow can size it.
        window = getDialog().getWindow();
        rootView = View.inflate(activity, R.layout.video_pop_complain,null);
        downLoadDao =  new DownLoadVideoDao(activity);
    }

    private void initViews(){
        rootLayout = rootView.findViewById(R.id.complain_root_layout);
        closeLayout = rootView.findViewById(R.id.complain_close);
        phoneEdit = rootView.findViewById(R.id.complain_phone);
        contentEdit = rootView.findViewById(R.id.complain_content);
        wordSizeView = rootView.findViewById(R.id.complain_wordsize);
        submitButton = rootView.findViewById(R.id.complain_submit);
        extFrame = rootView.findViewById(R.id.complain_fl_ext);
    }

    private void bindListeners(){
        closeLayout.setOnClickListener(this);

        submitButton.setOnClickListener(this);

        contentEdit.addTextChangedListener(this);
    }



    private void initWindow(){

        // the dialog fills the screen height left below a 16:9 player area
        int rh = LayoutUtils.createCenteredLayoutParams(activity,16,9).height;
        // Example: screen height 1920, player height 608 and status bar 72 give 1240; adding 5dp
        // (15px at density 3) gives a window height of 1255px.
        int range = CommonUtils2.getScreenHeight(activity)-rh- CommonUtils2.getStatusBarHeight(activity);
        range = range + CommonUtils2.dp2px(activity,5.0F);

        windowHeight = range;

        // Colour 0 is fully transparent, so only the inflated layout's own background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,windowHeight);
        window.setGravity(Gravity.BOTTOM);
    }


    /**
     * Both fields must be non-empty and the contact text must pass the email or phone check;
     * otherwise a centred toast explains what is missing or malformed and nothing is sent.
     */
    private void checkAndSubmit(){
        if (!TextUtils.isEmpty(getContentText()) && !TextUtils.isEmpty(getPhoneText())) {
            if (CommonUtils2.isEmail(getPhoneText()) || CommonUtils2.isPhoneNumber(getPhoneText())) {

                // Course and user are picked according to sourceType, the same for both paths.
                int skuId, submitCourseId, userId;
                if(sourceType == 0) {
                    skuId = ((VideoPlayActivity) activity).userVideoInfo.getSkuId();
                    submitCourseId = ((VideoPlayActivity) activity).courseId;
                    userId = ((VideoPlayActivity) activity).userVideoInfo.getUserId();
                }else{
                    skuId = userInfo.getSkuId();
                    submitCourseId = courseId;
                    userId = userInfo.getUserId();
                }
                // The flag defaults to true here, so the confirm dialog is the default path.
                if (SpUtils.getBoolean(activity, "iscomplain", true)) {
                    showConfirmDialog(VideoManager.getInstance().getAppType(), skuId, submitCourseId, userId, 1);
                }else{
                    sendLogsThenSubmit(VideoManager.getInstance().getAppType(), skuId, submitCourseId, userId, 1);
                }

            }else{
                ToastUtils.showToastWithGravity(activity,"请输入正确的邮箱或手机号",Toast.LENGTH_SHORT,Gravity.CENTER_VERTICAL,0,50);
            }
        }else{
            ToastUtils.showToastWithGravity(activity,"您需要填写联系方式和反馈内容后才可以提交",Toast.LENGTH_SHORT,Gravity.CENTER_VERTICAL,0,50);
        }
    }


    /**
     * Stores the submit time under "<uid>date" and the incremented count under "<uid>"; a first
     * success for user 42 reads 0 and writes 1 under "42".
     */
    private void recordComplain(int count, int uid){
        SpUtils.putLong(activity,uid+"date",System.currentTimeMillis());
        SpUtils.putInt(activity,uid+"",++count);
    }


    /**
     * Uploads the local databases and video logs, then submits the complaint.
     */
    private void sendLogsThenSubmit(final int appType, final int skuId, final int courseId, final int userId, final int videoType){
        // Database file names go in list and the two external log directories under this app's
        // data folder go in list2; both are handed to LogUploader with the user id and a file-name
        // pattern.
        ArrayList<String> list =  new ArrayList<>();
        list.add("User_info.db");
        list.add("videodata");
        list.add("shejujun_download_xutils.db");

        ArrayList<String> list2 = new ArrayList<>();
        list2.add(Environment.getExternalStorageDirectory()+"/Android/data/"+activity.getPackageName()+"/lelog/");
        list2.add(Environment.getExternalStorageDirectory()+"/Android/data/"+activity.getPackageName()+"/files/video/videolog/");

        LogUploader.getInstance().upload(list, null, getUserIdOrDefault(activity), list2, ".*tiku_(.+)\\.db(.*)|.*native.*");

        // This path always submits with category 2, while the confirm button of showConfirmDialog
        // submits with category 1.
        submitComplain(appType, skuId, courseId,  userId, videoType,2);
    }

    /**
     * Converts the stored user id to text, falling back to the unique-id manager when that text is
     * empty; a SecurityException from the lookup is printed and the text is returned unchanged.
     */
    private String getUserIdOrDefault(Context context) {
        String userId = String.valueOf(userInfo.getUserId());
        try {
            if (TextUtils.isEmpty(userId)) {
                userId = UniqueIdManager.Companion.getLazyInstance().getUniqueId();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return userId;
    }

    /**
     * The contact text is saved before anything else so it survives both the online and the
     * offline branch.
     */
    private void submitComplain(final int appType, final int skuId, final int courseId, final int userId, final int videoType, int category){
        savePhoneDraft();
        if(CommonUtils2.isNetworkAvailable(activity)) {
            // The request is asynchronous, so the dialog is dismissed before the reply arrives and
            // the callback works on a dismissed fragment.
            postComplain(appType, skuId, courseId,  userId, videoType, category, CommonUtils2.getVersionName(activity), CommonUtils2.getPhoneModel(), CommonUtils2.getSystemVersion());
            // The confirm dialog's dismiss listener restarts playback, so video is restarted
            // directly only when no confirm dialog was ever created.
            if(alertDialog != null){
                alertDialog.dismiss();
            }else{
                if(sourceType == 0) {
                    Log.e("videostart","吐槽");
                    ((VideoPlayActivity) activity).videoView.start();
                }
            }
            dismiss();
        }else{
            savePhoneDraft();
            if(alertDialog != null){
                alertDialog.dismiss();
            }
            dismiss();
            ToastUtils.showToast(activity,"没有网络，请联网提交～",Toast.LENGTH_SHORT);
        }
    }

    /**
     * Returns an empty string before initViews has run, so the validation and word count never see
     * null.
     */
    public String getContentText(){
        return contentEdit!=null?contentEdit.getText().toString():"";
    }

    public String getPhoneText(){
        return phoneEdit!=null?phoneEdit.getText().toString():"";
    }

    /**
     * Removing this fragment first lets the same instance be shown again without an already-added
     * error; any exception is printed and swallowed, leaving the dialog unshown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing keeps the contact draft, resets both flags and resumes playback when opened from the
     * player; submit only validates and sends.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.complain_close){
            savePhoneDraft();
            complainClosed = false;
            closeState = 0;
            if(sourceType == 0) {
                Log.e("videostart","吐槽");
                ((VideoPlayActivity) activity).videoView.start();
            }
            dismiss();
        }else if (v.getId() == R.id.complain_submit){
            checkAndSubmit();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Keeps the counter in step with every edit, including the programmatic setText calls in
     * refreshContent and onNext.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateWordCount(s.toString());
    }

    /**
     * Clears the success flag and rebuilds the fields on each resume, so a reopened dialog never
     * shows a previous message.
     */
    @Override
    public void onResume(){
        super.onResume();
        SpUtils.putBoolean(activity,"comfeedbacksucess",false);
        refreshContent();
    }

    /**
     * The phone field takes the cached draft or is cleared; the content is always cleared and,
     * unless "iscomplain" is true, is replaced by a description built from chapter, lecture or
     * download details plus the stored failure message and a hint.
     */
    private void refreshContent(){
        String phonetext = complainCache.getAsString(phoneKey);
        if(!TextUtils.isEmpty(phonetext)){
            phoneEdit.setText(phonetext);
        }else{
            phoneEdit.setText(null);
        }
        contentEdit.setText(null);
        if(!SpUtils.getBoolean(activity,"iscomplain",false)){
                StringBuilder stringBuilder = new StringBuilder();
                // complainType 0 describes a streamed lecture and needs the player's chapter name;
                // any other value looks up a downloaded video, and a missing record leaves the
                // content empty.
                if(SpUtils.getInt(activity,"complainType",0) == 0){
                    Lecture lecture = VideoListDao.getInstence(activity).getLectureByLectureId(activity,SpUtils.getInt(activity,"complainVideoId",0));
                    if(!TextUtils.isEmpty(((VideoPlayActivity) activity).chapterName)){
                        stringBuilder.append(((VideoPlayActivity) activity).chapterName);
                    }
                    if(lecture != null) {
                        stringBuilder.append(lecture.getLectureName());
                    }
                    stringBuilder.append(SpUtils.getString(activity,"failureMsg",""));
                    stringBuilder.append(getString(R.string.video_complain_hint_video));
                }else{
                    DownLoadVideo downLoadVideo = downLoadDao.findByDuiaId(SpUtils.getInt(activity,"complainVideoId",0));
                    if(downLoadVideo != null) {
                        // course of the downloaded video
                        courseId = downLoadVideo.getCourseId();
                        stringBuilder.append(downLoadVideo.getDiccodeName());
                        stringBuilder.append(downLoadVideo.getChapterName());
                        stringBuilder.append(downLoadVideo.getTitle());
                        stringBuilder.append(SpUtils.getString(activity,"failureMsg",""));
                        stringBuilder.append(getString(R.string.video_complain_hint_down));
                    }
                }
                contentEdit.setText(stringBuilder);
        }

        updateWordCount(getContentText());
    }

    /**
     * An empty phone field leaves the earlier cached value in place, so clearing the field does
     * not erase the draft.
     */
    public void savePhoneDraft(){
        if(!TextUtils.isEmpty(getPhoneText())){
            complainCache.put(phoneKey,getPhoneText());
        }
    }

    /**
     * Has no effect until initData has fetched the window.
     */
    public void setWindowGravity(int gravity){
        if(window!=null){
            window.setGravity(gravity);
        }
    }

    /**
     * Must be called before the dialog is used, since close, submit and prefill branch on this
     * value.
     */
    public void setType(int type){
        this.sourceType = type;
    }

    /**
     * Example: 499 characters show "499/500" in the normal colour, while 500 or more turn the
     * counter red; the limit itself is not enforced here.
     */
    public void updateWordCount(String text){
        if(!TextUtils.isEmpty(text)){
            wordSizeView.setText(text.length()+"/500");
            if(text.length() >= 500){
                wordSizeView.setTextColor(Color.RED);
            }else{
                ((TextView)wordSizeView).setTextColor(activity.getResources().getColor(R.color.video_complain_wordsize_color));
            }
        }else{
            wordSizeView.setText("0/500");
            ((TextView)wordSizeView).setTextColor(activity.getResources().getColor(R.color.video_complain_wordsize_color));
        }
    }

    /**
     * The Dialog instance is reused across calls, but its content view and listeners are replaced
     * each time, capturing the current ids.
     */
    public void showConfirmDialog(final int appType, final int skuId, final int courseId, final int userId, final int videoType){
        if(alertDialog == null){
            alertDialog = new Dialog(activity,R.style.MyDialog1);
        }
        View contentView = View.inflate(activity,R.layout.video_dialog_alert,null);
        TextView cancelTv = (TextView) contentView.findViewById(R.id.dialog_alert_left);
        TextView confirmTv = (TextView) contentView.findViewById(R.id.dialog_alert_right);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLogsThenSubmit(appType, skuId, courseId,  userId,videoType);
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitComplain(appType,skuId, courseId,  userId,videoType,1);
            }
        });
        alertDialog.setContentView(contentView);
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        // Any dismissal, whether by a button, back or an outside touch, restarts playback and
        // casts the activity to VideoPlayActivity regardless of sourceType.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("videostart","吐槽");
                ((VideoPlayActivity) activity).videoView.start();;
            }
        });
        alertDialog.show();
    }



    public void postComplain(final int appType, final int skuId, final int courseId, final int userId, final int videoType, final int category, String version, String model, String osversion){
        // Only the contact text is RSA-encrypted with the embedded public key; the complaint
        // content is sent as plain text.
        String content = RsaUtils.encrypt(getPhoneText(), "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMG83UpdJeDHk5P3hlyrdqlKgB+nHlLxFps75oDnHqscqb8Y/ChIGJYH5hzP8mVyyLcMALg175LiGRT0/EAQ318CAwEAAQ==");

        Observer<BaseModle> callBack = new Observer<BaseModle>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(BaseModle modle) {
                // State 0 is success: the fields and counter are reset and the per-user count and
                // time are recorded; state -1 shows and logs the server message, and other states
                // do nothing.
                if (modle.getState() == 0) {
                    ToastUtils.showToast(activity, activity.getString(R.string.video_complain_submit_sucess), Toast.LENGTH_SHORT);
                    SpUtils.putBoolean(activity, "comfeedbacksucess",true);
                    if (complainCache != null) {
                        complainCache.remove(contentKey);
                    }
                    if (contentEdit != null) {
                        contentEdit.setText(null);
                    }
                    if (phoneEdit != null) {
                        phoneEdit.setText(null);
                    }
                    updateWordCount(contentEdit.getText().toString());
                    recordComplain(SpUtils.getInt(activity, "" + userId, 0), userId);

                } else if (modle.getState() == -1) {
                    SpUtils.putBoolean(activity, "comfeedbacksucess",false);
                    if (!TextUtils.isEmpty(modle.getStateInfo())) {
                        ToastUtils.showToast(activity, modle.getStateInfo(), Toast.LENGTH_SHORT);
                        String errorMsg = " submitComplain server exception :" + modle.getStateInfo();

                        Log.e("Pop_complain", errorMsg);
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                String errorMsg = " submitComplain onError exception :" + e.toString();

                Log.e("Pop_complain", errorMsg);
            }


        };
        // The call runs on the IO scheduler and delivers to the main thread, so the callback can
        // touch views and show toasts.
        VideoHttpClient.getKetangApi(activity).collectFeedBack(appType, skuId, courseId, userId,videoType, category, getContentText(), 1, version, model, osversion,content,1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }
}
