/*
 * Popup menu listing navigation entries in a vertical RecyclerView. Tapping an entry picks an
 * action from its classify value and, for classify 1, from its content string. It then either
 * starts a chat screen, broadcasts through VideoManager, opens the complaint dialog or download on
 * the hosting activity, or starts a share request. The popup then always closes. Several branches
 * cast the context to VideoPlayActivity, so the popup must be built with that activity for those
 * actions to work.
 */
package video.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.CommonUtils2;
import util.DensityUtil;
import app.util3.SpUtils;
import app.util3.ToastUtils;
import app.util3.VideoManager;
import app.video.http.VideoHttpClient;
import com.evdanix.video.FunctionMoreAdapter;
import com.evdanix.video.QQChatActivity;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.NavigatEntity;
import com.evdanix.video.bean.NormalShareInfo;
import com.umeng.analytics.MobclickAgent;
import config.AppConfig;
import io.reactivex.android.schedulers.AndroidSchedulers;
import id.BaseListAdapter;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.List;

/**
 * 视频功能菜单弹窗
 */

public class VideoFunctionPopup extends PopupWindow {

    private RecyclerView recyclerView;
    private View contentView;
    private Context context;
    /**
     * Holds the entries passed to the constructor; the click handler reads the same list by
     * position.
     */
    private FunctionMoreAdapter adapter;

    public VideoFunctionPopup(final Context context, final List<NavigatEntity> navigatEntities) {
        super(context);

        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.video_popup_function, null);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_functionpop);
        adapter = new FunctionMoreAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setItems(navigatEntities);

        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Classify 2 opens the chat activity, passing the entry's content as the "qqUrl"
                // extra.
                if(navigatEntities.get(position).getClassify()==2){
                    Intent intent=new Intent(context, QQChatActivity.class);
                    intent.putExtra("qqUrl",navigatEntities.get(position).getContent());
                    context.startActivity(intent);
                }else if(navigatEntities.get(position).getClassify()==1){//分享课程
                    // Classify 1 compares the content against the configured action keys in order,
                    // so the first match wins. The content must not be null. Classify values other
                    // than 1 and 2 only dismiss.
                    if(navigatEntities.get(position).getContent().equals(AppConfig.SHARE_COURSE)){
                        VideoManager.getInstance().broadcastMenu(1);
                    }else if(navigatEntities.get(position).getContent().equals(AppConfig.SHARE_VIDEO)){//分享视频
                        shareFreeVideo();
                    }else if(navigatEntities.get(position).getContent().equals(AppConfig.SHARE_LIVE)){//分享直播间
                        VideoManager.getInstance().broadcastSimple(5,null,null,AppConfig.LIVE_SHARE_TAG);
                    }else if(navigatEntities.get(position).getContent().equals(AppConfig.COMPLAIN)){//投诉
                        try {
                            // Daily complaint limit: a stored date under "<userId>date" and a
                            // count under "<userId>", e.g. "42date" and "42". If the date is today
                            // and the count is at least 3, only a toast is shown. Otherwise the
                            // "iscomplain" flag is set and the dialog opens. The count is not
                            // changed here.
                            if(CommonUtils2.isToday(SpUtils.getLong(context,((VideoPlayActivity)context).userVideoInfo.getUserId()+"date",0L))){
                                if(SpUtils.getInt(context,""+((VideoPlayActivity)context).userVideoInfo.getUserId(),0)>=3){
                                    ToastUtils.showToast(context,context.getString(R.string.video_complain_submit_countmax_toast),Toast.LENGTH_SHORT);
                                }else{
                                    SpUtils.putBoolean(context,"iscomplain",true);
                                    ((VideoPlayActivity)context).showComplainDialog();
                                }
                            }else{
                                SpUtils.putBoolean(context,"iscomplain",true);
                                ((VideoPlayActivity)context).showComplainDialog();
                            }
                        } catch (Exception e){

                        }

                    }else if(navigatEntities.get(position).getContent().equals(AppConfig.FOLLOW_WECHAT)){//通知微信关注公众号
                        // Records an analytics event before broadcasting code 9.
                        MobclickAgent.onEvent(context,"video_wxgzh_count");
                        VideoManager.getInstance().broadcastSimple(9,null,null,"");
                    }else if(navigatEntities.get(position).getContent().equals("106")){
                        ((VideoPlayActivity)context).onDownloadClick();
                    }
                    else{
                        // Any unmatched content string is forwarded unchanged with code 19.
                        VideoManager.getInstance().broadcastAdBanner(19,navigatEntities.get(position).getContent());
                    }
                }

                // Runs after every branch, so every tap closes the popup.
                dismiss();
            }
        });

        setContentView(contentView);

        // A background drawable, together with the focusable and outside-touchable flags set
        // below, lets a tap outside close the popup.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

        // Width is fixed at 140 dp converted to pixels, and height follows the list.
        setWidth(DensityUtil.dpToPx(context, 140.0f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setOutsideTouchable(true);
        // Returning false passes every touch on to normal popup handling.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

    }

    /**
     * Does nothing when there is no network. Otherwise it requests share info for the app type
     * with argument 5 and, when the response state is 0, broadcasts a share of the current video
     * using the activity's fields and the returned info. Errors and other states are ignored.
     */
    public void shareFreeVideo(){
        if (CommonUtils2.isNetworkAvailable(context)){
            Observable<BaseModle<NormalShareInfo>> observable=
                    VideoHttpClient.getKetangApi(context).findCommonShareList(VideoManager.getInstance().getAppType(),5);
            Observer<BaseModle<NormalShareInfo>> observer=new Observer<BaseModle<NormalShareInfo>>(){

                @Override
                public void onSubscribe(@NonNull Disposable disposable) {

                }

                @Override
                public void onNext(BaseModle<NormalShareInfo> bean) {
                    if(bean.getState()==0){
                        MobclickAgent.onEvent(context, "Free_video_share","免费视频分享");
                        VideoManager.getInstance().broadcastShare(3,((VideoPlayActivity)context).videoName,((VideoPlayActivity)context).coverUrl,((VideoPlayActivity)context).lectureId,((VideoPlayActivity)context).courseId,
                                ((VideoPlayActivity)context).skuId,VideoManager.getInstance().getAppType(),bean.getResInfo());
                    }
                }
                @Override
                public void onError(Throwable throwable) {

                }

                @Override
                public void onComplete() {
                }
            };
            // The request runs on the io scheduler and results arrive on the main thread. The
            // subscription is bound to the activity's lifecycle, so results are not delivered
            // after it ends.
            observable.subscribeOn(Schedulers.io())
                    .compose(((VideoPlayActivity) context).bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        }
    }
}
