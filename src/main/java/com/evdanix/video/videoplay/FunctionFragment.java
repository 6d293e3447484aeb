/*
 * Shows a row of function buttons for the hosting VideoPlayActivity and routes each tap to
 * sharing, complaint dialogs, QQ chat, downloads or broadcasts through VideoManager.
 * updateNavigation takes a navigation list, pulls the two special entries out into a separate
 * consult or VIP panel, and hands the rest to a horizontal RecyclerView. Any buttons past the
 * visible count go to a "more" popup. The dataLoaded flag records which panel state was drawn
 * last, so onResume and updateConsultCount redraw the right one. Every method that casts
 * getActivity() assumes the host is a VideoPlayActivity.
 */
package com.evdanix.video.videoplay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evdanix.video.FunctionAdapter;
import com.evdanix.video.QQChatActivity;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.NavigatEntity;
import com.evdanix.video.bean.NormalShareInfo;
import com.evdanix.video.db.UserVideoInfoDao;
import com.facebook.drawee.view.SimpleDraweeView;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.umeng.analytics.MobclickAgent;

import app.util3.CommonUtils2;
import util.DensityUtil;
import app.util3.SpUtils;
import app.util3.ToastUtils;
import app.util3.VideoManager;
import app.video.http.VideoHttpClient;
import id.BaseListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import config.AppConfig;

import duia.living.sdk.core.guide.util.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.evdanix.tool_core.net.ACache;

import video.ui.VideoFunctionPopup;

/**
 * 功能页fragment
 */
public class FunctionFragment extends RxFragment implements View.OnClickListener {
    private FrameLayout moreLayout;
    private SimpleDraweeView moreIcon;
    private LinearLayout xiaonengLayout;
    private SimpleDraweeView xiaonengIcon;
    private TextView xiaonengText,regVipText;

    private FunctionAdapter adapter;
    /**
     * Same list the adapter shows, so a click position indexes straight into it; it is also the
     * source for the more popup.
     */
    private List<NavigatEntity> navigatEntities;
    /**
     * Built on the first click of the more button and reused for every later click.
     */
    private VideoFunctionPopup morePopup;
    /**
     * True while the panel shows the consult state and false after showVipState, so onResume
     * redraws the same state.
     */
    private boolean dataLoaded = true;
    private int consultCount = 0;
    /**
     * 关闭更多弹出层
     */
    public void dismissPopup() {
        // The popup does not exist until the more button is first clicked, hence the null check.
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        }
    }

    /**
     * 分享
     */
    public void shareVideo() {
        // With no network, no request is made and the same no-network toast as onError is shown.
        if (CommonUtils2.isNetworkAvailable(getContext())) {
            Observable<BaseModle<NormalShareInfo>> observable = VideoHttpClient.getConfigApi(getContext()).findCommonShareList(VideoManager.getInstance().getAppType(), 5);
            Observer observer = new Observer<BaseModle<NormalShareInfo>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull BaseModle<NormalShareInfo> normalShareInfoBaseModle) {
                    // Only state 0 leads to sharing; any other state ends silently with no toast.
                    if (normalShareInfoBaseModle.getState() == 0) {
                        MobclickAgent.onEvent(getActivity(), "Free_video_share", "免费视频分享");
                        VideoManager.getInstance().broadcastShare(3,((VideoPlayActivity) getActivity()).videoName, ((VideoPlayActivity) getActivity()).coverUrl, ((VideoPlayActivity) getActivity()).lectureId, ((VideoPlayActivity) getActivity()).courseId, ((VideoPlayActivity) getActivity()).skuId, VideoManager.getInstance().getAppType(), normalShareInfoBaseModle.getResInfo());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showToast(getContext(), getContext().getString(R.string.video_nonet), Toast.LENGTH_SHORT);
                }

                @Override
                public void onComplete() {

                }
            };
            // The request is bound to the fragment lifecycle, so a response that arrives after the
            // fragment is destroyed is dropped. Errors show a network message to the user.
            observable
                    .subscribeOn(Schedulers.io())
                    .compose(this.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            ToastUtils.showToast(getContext(), getContext().getString(R.string.video_nonet), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 刷新咨询数
     */
    public void updateConsultCount(int num){
        consultCount = num;
        // Redraws only when the panel is showing and in consult mode, so a count update never
        // replaces the VIP view.
        if(xiaonengLayout.getVisibility() == View.VISIBLE && dataLoaded){
            showConsultState();
        }
    }

    /**
     * 刷新功能按钮
     */
    public void updateNavigation(List<NavigatEntity> navigatEntities) {
        this.navigatEntities = navigatEntities;
        // An explicit iterator is used because entries are removed while looping, and it.remove()
        // avoids a ConcurrentModificationException. The caller's list is changed in place.
        Iterator<NavigatEntity> it = navigatEntities.iterator();
        while (it.hasNext()) {
            NavigatEntity entity = it.next();
            if (entity.getContent().equals("104") || entity.getContent().equals("103")) {
                if (entity.getContent().equals(AppConfig.CONSULT_BUTTON) && AppConfig.buttonMode==1) {
                    showConsultState();
                }else if(entity.getContent().equals(AppConfig.BUY_VIP_BUTTON) && AppConfig.buttonMode==2){
                    showVipState();
                }
                it.remove();
            }
        }
        //appType为24时列表显示2个按钮，其他显示3个，多出的放入更多
        if(VideoManager.getInstance().getAppType() == 24? navigatEntities.size() > 2:navigatEntities.size() > 3){
            moreLayout.setVisibility(View.VISIBLE);
        }else{
            moreLayout.setVisibility(View.GONE);
        }
        // Called from onCreateView only after the adapter exists; any earlier call just stores the
        // list.
        if (adapter != null) {
            adapter.setItems(this.navigatEntities);
        }
    }

    /**
     * 显示vip状态
     */
    public void showVipState(){
        xiaonengLayout.setVisibility(View.VISIBLE);
        xiaonengIcon.setVisibility(View.GONE);
        // VIP users get a plain greeting with the register hint hidden; others get the "开通会员" text
        // that onClick later checks to route the tap.
        if (UserVideoInfoDao.getInstence().getUser(getContext()).isVipUser()) {
            xiaonengText.setText("尊贵的会员，您好！");
            xiaonengText.setTextColor(getResources().getColor(R.color.video_textcolor_vip_function));
            xiaonengText.setBackgroundColor(Color.TRANSPARENT);
            regVipText.setVisibility(View.GONE);
        } else {
            xiaonengText.setText("开通会员");
            regVipText.setVisibility(View.VISIBLE);
            xiaonengText.setBackgroundResource(R.drawable.video_function_text_bg);
            xiaonengText.setTextColor(getResources().getColor(R.color.video_textcolor_function));
        }
        // Marks the panel as VIP mode so later consult updates leave it alone.
        dataLoaded  = false;
    }

    /**
     * 显示咨询状态
     */
    public void showConsultState(){
        // Without an attached activity nothing changes, and dataLoaded keeps its old value.
        if(getActivity() != null){
            // The count is read again from preferences under "consult" plus the course id,
            // replacing whatever the field held.
            consultCount = SpUtils.getInt(getContext(), "consult" + ((VideoPlayActivity) getActivity()).courseId ,0);
            // The panel is hidden only for VIP users when isVipXn is false; onClick tests the
            // opposite condition before starting a consult.
            if(UserVideoInfoDao.getInstence().getUser(getContext()).isVipUser() && !VideoManager.getInstance().isVipXn()){
                xiaonengLayout.setVisibility(View.GONE);
                xiaonengIcon.setVisibility(View.GONE);
            }else{
                xiaonengLayout.setVisibility(View.VISIBLE);
                xiaonengIcon.setVisibility(View.VISIBLE);
                // For example, 9999 shows "9999次咨询", and 12345 becomes 1.2345, formatted with
                // "#.0" as "1.2万次咨询".
                if (consultCount < 10000) {
                    xiaonengText.setText(consultCount + "次咨询");
                } else {
                    DecimalFormat df = new DecimalFormat("#.0");
                    String format = df.format(consultCount / 10000.0d);
                    xiaonengText.setText(format + "万次咨询");
                }
                // A zero count hides the text but leaves the panel and icon visible.
                if (consultCount == 0) {
                    xiaonengText.setVisibility(View.GONE);
                } else {
                    xiaonengText.setVisibility(View.VISIBLE);
                }
            }
            dataLoaded = true;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Opens a file cache in the app's files directory; it is only read here, to restore the
        // last saved navigation list.
        ACache appACache = ACache.get(new File(getContext().getFilesDir(), "MyACache"), 50000000L, Integer.MAX_VALUE);
        // Loads the stored count before any views exist, so the first showConsultState has a value
        // even before it rereads it.
        consultCount = SpUtils.getInt(getContext(), "consult" + ((VideoPlayActivity) getActivity()).courseId,0);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.video_fragment_function, null);
        RecyclerView functionRecycle = inflate.findViewById(R.id.rv_function);
        moreLayout = inflate.findViewById(R.id.fl_more);
        moreIcon = inflate.findViewById(R.id.sdv_more);
        xiaonengLayout = inflate.findViewById(R.id.ll_xiaoneng);
        xiaonengLayout.setOnClickListener(this);
        xiaonengIcon = inflate.findViewById(R.id.sdv_xiaoneng);
        xiaonengText = inflate.findViewById(R.id.tv_xiaoneng);
        regVipText = inflate.findViewById(R.id.tv_regvip_msg);

        moreLayout.setOnClickListener(this);
        // Stays hidden until updateNavigation finds more entries than the row holds.
        moreLayout.setVisibility(View.GONE);

        adapter = new FunctionAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Buttons scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        functionRecycle.setLayoutManager(layoutManager);
        functionRecycle.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Classify 2 entries hold a QQ URL passed to QQChatActivity; classify 1 entries
                // are matched by their content code; any other classify value does nothing.
                if (navigatEntities.get(position).getClassify() == 2) {
                    //点击打开qq
                    Intent qqIntent = new Intent(getContext(), QQChatActivity.class);
                    qqIntent.putExtra("qqUrl", navigatEntities.get(position).getContent());
                    getActivity().startActivity(qqIntent);
                } else if (navigatEntities.get(position).getClassify() == 1) {
                    if(navigatEntities.get(position).getContent().equals(AppConfig.COMPLAIN_BUTTON)){
                        ((VideoPlayActivity)getActivity()).showComplainDialog();
                    }else if(navigatEntities.get(position).getContent().equals(AppConfig.REPROT_BUTTON)){
                        try {
                            // Limits reports to three a day per user. If the stored date is today
                            // and the stored count is 3 or more, a toast refuses; otherwise the
                            // "iscomplain" flag is set and the dialog opens. Any exception during
                            // the check is caught and the tap does nothing more.
                            boolean today = CommonUtils2.isToday(SpUtils.getLong(getContext(), ((VideoPlayActivity) getActivity()).userVideoInfo.getUserId() + "date" , 0));
                            if (today) {
                                int complainId = SpUtils.getInt(getContext(), "" + ((VideoPlayActivity) getActivity()).userVideoInfo.getUserId(), 0);
                                if(complainId >= 3){
                                    ToastUtils.showToast(getContext(),getContext().getString(R.string.video_complain_submit_countmax_toast), Toast.LENGTH_SHORT);
                                }else {
                                    SpUtils.putBoolean(getContext(),"iscomplain" ,true);
                                    ((VideoPlayActivity)getActivity()).showComplainDialog();
                                }
                            }else {
                                SpUtils.putBoolean(getContext(),"iscomplain" ,true);
                                ((VideoPlayActivity)getActivity()).showComplainDialog();
                            }
                        }catch (Exception e){
                        }
                    }else if(navigatEntities.get(position).getContent().equals(AppConfig.SHARE_BUTTON)){
                        //点击分享
                        shareVideo();
                    }else if(navigatEntities.get(position).getContent().equals(AppConfig.CONSULT_BUTTON)){
                        //点击咨询
                        VideoManager.getInstance().broadcastSimple(5,null,null,AppConfig.CONSULT_SOURCE);
                    }else if(navigatEntities.get(position).getContent().equals(AppConfig.WX_SUBSCR_BUTTON)){
                        MobclickAgent.onEvent(getContext(),"video_wxgzh_count");
                        VideoManager.getInstance().broadcastSimple(9,null,null,"");
                    }else if(navigatEntities.get(position).getContent().equals("106")){
                        //点击下载
                        ((VideoPlayActivity)getActivity()).onDownloadClick();
                    }else{
                        // Content codes that match no known button are broadcast with code 19
                        // together with the content.
                        VideoManager.getInstance().broadcastAdBanner(19,navigatEntities.get(position).getContent());
                    }
                }
            }
        });
        // Navigation saved under the prefix plus the sku id is parsed and applied at once, which
        // also sets the more and panel visibility.
        String savedord = appACache.getAsString(AppConfig.NAVIGATION_CACHE_PREFIX + ((VideoPlayActivity) getActivity()).userVideoInfo.getSkuId());
        if (savedord != null) {
            updateNavigation(JSON.parseArray(savedord, NavigatEntity.class));
        }
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden panel is left alone; a visible one is redrawn in its last mode, so a VIP status
        // change made elsewhere shows up on return.
        if(xiaonengLayout.getVisibility() == View.VISIBLE){
            if(!dataLoaded){
                showVipState();
            }else{
                showConsultState();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.fl_more){
            // Entries past index 2 for appType 24, or past index 3 otherwise, go into the popup.
            // With 5 entries and another app type, indices 3 and 4 are added.
            if(morePopup == null){
                List<NavigatEntity> morelist = new ArrayList<>();
                if(VideoManager.getInstance().getAppType() == 24){
                    for(int i=2;i<navigatEntities.size();i++){
                        if (navigatEntities.size() > 0) {
                            morelist.add(navigatEntities.get(i));
                        }
                    }
                }else{
                    for(int i=3;i<navigatEntities.size();i++){
                        if (navigatEntities.size() > 0) {
                            morelist.add(navigatEntities.get(i));
                        }
                    }
                }
                morePopup = new VideoFunctionPopup(getContext() , morelist);
            }
            int[] location = new int[2];
            moreIcon.getLocationOnScreen(location);
            // The y offset is 54 dp plus the screen width times 9/16; for example, a 1080 px wide
            // screen gives 607 px plus the dp value.
            morePopup.showAtLocation(moreIcon, Gravity.NO_GRAVITY, location[0] - (morePopup.getWidth() - morePopup.getWidth()) / 2, DensityUtil.dp2px(getContext(), 54.0F) + ScreenUtils.getScreenWidth(getContext()) * 9 / 16);
        }else if(v.getId() == R.id.ll_xiaoneng){
            // The tap is routed by the shown text. "开通会员" broadcasts code 6 when the user id is
            // positive and 1 otherwise. Otherwise, under the same condition that keeps the consult
            // panel visible, a consult is committed, counted in analytics and broadcast with code
            // 5.
            if (xiaonengText.getText().toString().equals("开通会员")) {
                VideoManager.getInstance().broadcastSimple(UserVideoInfoDao.getInstence().getUser(getContext()).getUserId() > 0 ? 6 : 1, null, null,"");
            } else if (!UserVideoInfoDao.getInstence().getUser(getContext()).isVipUser() || VideoManager.getInstance().isVipXn()) {
                ((VideoPlayActivity)getActivity()).commitConsult();
                MobclickAgent.onEvent(getActivity(), "Freevideo_zixun", "免费视频咨询");
                VideoManager.getInstance().broadcastSimple(5, null, null , AppConfig.CONSULT_SOURCE);
            }
        }
    }
}
