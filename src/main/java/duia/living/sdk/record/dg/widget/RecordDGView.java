/*
 * A chapter catalog panel for recorded playback: a RecyclerView of chapters whose rows are colored
 * by each chapter's play state. setData installs the chapter list and, in a posted task, the
 * adapter and click handler. onPageChanges and onPageChangesCC rewrite the chapters' states from a
 * playback time, refresh the adapter and scroll to the playing row. A row click reports that
 * chapter's timestamp to the listener and reruns the state update with it. showDG and hide toggle
 * the panel and stop or restore the builder's aura effect, while refreshLayout lays it out as a
 * portrait panel or a right-hand half-screen panel in landscape.
 */
package duia.living.sdk.record.dg.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;

import duia.living.sdk.R;
import duia.living.sdk.core.commonadapter.CommonAdapter;
import duia.living.sdk.core.commonadapter.OnItemClickListener;
import duia.living.sdk.core.commonadapter.ViewHolder;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.LivingDateUtils;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.record.dg.contract.DGContract;
import duia.living.sdk.record.dg.entity.ChapterInfo;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;
import duia.living.sdk.skin.load.SkinManager;

import app.util.CommonUtils2;

import java.util.List;
import duia.living.sdk.core.helper.jump.LivingVodAction;

/**
 *  录播回放目录View
 */

public class RecordDGView extends RelativeLayout implements ClickListener {

    private Context context;
    private RecyclerView rv_dg_content;
    RelativeLayout dg_layout;
    private ImageView iv_close;
    private TextView tv_record_dg_title;
    /**
     * Layout params the panel was inflated with, read in init before refreshLayout can replace
     * them, so portrait mode can restore them after landscape.
     */
    private ViewGroup.LayoutParams mPortraitLayoutParams;
    /**
     * Shared by setData, both state-update methods and the click handler; play states are written
     * into its items in place, and a null list makes the state updates return early.
     */
    List<ChapterInfo> mInfoArrayListi;//目录
    CommonAdapter<ChapterInfo> mAdapter;
    IOnDGItemClickListener mItemClickListener;
    /**
     * Optional; when it and its other-anim view are set, hide and showDG restore or stop the aura.
     */
    RecordViewBuilder mViewBuilder;

    public RecordDGView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RecordDGView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordDGView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflates into this view, so the lookups below search the inflated layout; they must run
        // before refreshLayout, which uses those views.
        LayoutInflater.from(context).inflate(R.layout.lv_view_dg,this);
        rv_dg_content = (RecyclerView)findViewById(R.id.rv_dg_content);
        iv_close = (ImageView)findViewById(R.id.iv_close);
        dg_layout = (RelativeLayout)findViewById(R.id.dg_layout);
        mPortraitLayoutParams = dg_layout.getLayoutParams();
        tv_record_dg_title = (TextView) findViewById(R.id.tv_record_dg_title);

        // Tells the RecyclerView that adapter changes never change its own size, so rebinding rows
        // does not re-measure the list.
        rv_dg_content.setHasFixedSize(true);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // State refreshes rebind rows, so change animations take no time, while added rows animate
        // in over 50 ms.
        itemAnimator.setChangeDuration(0);
        itemAnimator.setAddDuration(50);
        rv_dg_content.setItemAnimator(itemAnimator);

        LinearLayoutManager layout = new LinearLayoutManager(context,RecyclerView.VERTICAL,false);
        rv_dg_content.setLayoutManager(layout);


        refreshLayout();//刷新皮肤
        BindingClickHelper.throttleClick(iv_close,this);//单击
        // The catalog starts hidden and appears only through showDG.
        hide();
    }

    /**
     * Picks the layout from the application's current orientation. Portrait restores the saved
     * params and uses skin colors. Landscape builds params half the real screen width and full
     * height, pinned to the right, hides the close button and uses fixed colors. Example: a real
     * width of 2400 gives a 1200 px panel, and 2401 also gives 1200 because of integer division.
     */
    private void refreshLayout() {
        if(ApplicationHolder.getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            tv_record_dg_title.setTextColor(SkinManager.getInstance().getColor(R.color.skin_333333_nffffff));
            iv_close.setVisibility(VISIBLE);
            dg_layout.setLayoutParams(mPortraitLayoutParams);
            dg_layout.setBackgroundColor(SkinManager.getInstance().getColor(R.color.skin_ffffff_n000000));
        }else{
            tv_record_dg_title.setTextColor(CommonUtils2.getColor(R.color.cl_ffffff));
            iv_close.setVisibility(GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1*(CommonUtils2.getRealScreenWidth())/2, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            dg_layout.setLayoutParams(params);
            dg_layout.setBackgroundColor(CommonUtils2.getColor(R.color.cl_252525));
        }
    }

    /**
     * recyclerview 移动到当前位置
     * @param recyclerView
     * @param n
     */
    private void smoothMoveToPosition (RecyclerView recyclerView, final int n) {
        // The visible range is taken from the layout positions of the first and last attached
        // children.
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (n < firstItem || n > lastItem) {
            // Off screen: the list scrolls until row n becomes visible, with no promise that it
            // lands at the top.
            recyclerView.smoothScrollToPosition(n);
        } else {
            // On screen: the child index is n minus the first visible position, and scrolling by
            // that child's top brings it to the top edge. Example: first visible 3 and n 5 give
            // child 2; if its top is 240 px, the list scrolls by 240.
            int movePosition = n - firstItem;
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        }
    }

    /**
     * 隐藏目录
     */
    public void hide() {
        dg_layout.setVisibility(GONE);
        // Hiding restores the aura that showDG stops; both skip it when no builder or other-anim
        // view is set.
        if (mViewBuilder != null  && mViewBuilder.getOtherAnimView() != null){
            mViewBuilder.getOtherAnimView().addAura();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            hide();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The layout for the new orientation is not applied here; showDG runs refreshLayout when
        // the panel is next opened.
        super.onConfigurationChanged(newConfig);
        //配置变化时隐藏目录
        hide();
    }

    /**
     * 根据当前播放的时间，设置目录的状态
     *
     * @param ms 当前播放的时间---ms
     */
    public void onPageChanges(long ms) {
        // Does nothing until the adapter exists and a list is set. A single chapter is always
        // marked playing. With several chapters, the loop marks each chapter whose timestamp is at
        // or before ms (narrowed to int) as done and leaves index at the last of them; that
        // chapter is then switched to playing. Example: timestamps 0, 60000, 120000 with ms 90000
        // give done, playing, not played, and the list scrolls to row 0.
        if (mAdapter != null) {
            if (mInfoArrayListi == null) return;
            int chapterSize = mInfoArrayListi.size();
            // index stays 0 when no chapter has started, so the first chapter ends up playing.
            int index = 0;
            if (chapterSize == 1) {
                mInfoArrayListi.get(index).setPlayState(DGContract.RECORDPLAY_ING);
            } else if (chapterSize > 1) {
                for (int i = index; i < chapterSize; i++) {
                    // Chapters starting at or before the current time are done; index ends at the
                    // last such chapter, which is then marked playing.
                    if(mInfoArrayListi.get(i).getPageTimeStamp() <= (int)ms ){//播放完成
                        mInfoArrayListi.get(i).setPlayState(DGContract.RECORDPLAY_ALREADY);
                        index = i;
                    }else if(ms>0 ){
                        if(chapterSize > i){
                            //尚无已开始的章节时第零章为播放中，其余的是未播状态
                            if(i == index) {
                                mInfoArrayListi.get(i).setPlayState(DGContract.RECORDPLAY_ING);
                            }else{
                                mInfoArrayListi.get(i).setPlayState(DGContract.RECORDPLAY_NONE);
                            }
                        }else if(chapterSize == i){
                            mInfoArrayListi.get(chapterSize).setPlayState(DGContract.RECORDPLAY_NONE);
                        }

                    }else{
                        //重置状态，第零章始终都位播放中
                        mInfoArrayListi.get(0).setPlayState(DGContract.RECORDPLAY_ING);
                        if(i>0){
                            mInfoArrayListi.get(i).setPlayState(DGContract.RECORDPLAY_NONE);
                        }
                        // Reached when ms is zero or negative and this chapter starts after it;
                        // pinning index to 0 makes the final assignment mark chapter 0.
                        index = 0;
                        continue;
                    }
                }
                // Turns the last started chapter from done to playing; rows before it stay done.
                mInfoArrayListi.get(index).setPlayState(DGContract.RECORDPLAY_ING);
            }
            // An exception from the adapter refresh or the scroll helper is only printed and does
            // not reach the caller.
            try {
                mAdapter.notifyDataSetChanged();
                // Scrolls one row above the playing chapter so some context stays visible
                // above it.
                if(index>0)
                    smoothMoveToPosition(rv_dg_content,index-1);
                else
                    smoothMoveToPosition(rv_dg_content,index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 根据当前播放的时间，设置目录的状态（超级直播）
     *
     * @param ms 当前播放的时间---ms
     */
    public void onPageChangesCC(long ms) {
        // Unlike onPageChanges, this counting loop runs even before the adapter exists. It counts
        // chapters that start strictly before ms in i and records an exact match in isCurrent
        // without counting it. It stops at the first later chapter, so it relies on timestamps in
        // ascending order. ltime becomes ms once any chapter comes before it and stays 0
        // otherwise.
        if (mInfoArrayListi == null) return;
        int i = 0;
        long ltime = 0;
        boolean isCurrent = false;
        for (ChapterInfo chapter : mInfoArrayListi) {
            if (chapter.getPageTimeStamp() == (int) ms) {
                isCurrent = true;
                continue;
            } else if (chapter.getPageTimeStamp() < (int) ms) {
                i++;
                ltime = ms;
            } else break;
        }
        // Chapters before ltime become done and the rest not played; with no earlier chapter ltime
        // is 0, so chapters starting at 0 or later are all not played. Example: timestamps 0,
        // 60000, 120000 with ms 60000 give i 1 and isCurrent true, so row 0 is done and row 1 is
        // then switched to playing below.
        if (ToolUtils.NonNull(mAdapter, mInfoArrayListi)) {
            if (mInfoArrayListi.size() > 1) {
                for (ChapterInfo chapter : mInfoArrayListi) {
                    if (chapter.getPageTimeStamp() < ltime) {
                        chapter.setPlayState(DGContract.RECORDPLAY_ALREADY);
                    } else {
                        chapter.setPlayState(DGContract.RECORDPLAY_NONE);
                    }
                }
            } else if (mInfoArrayListi.size() == 1) {
                // A lone chapter is always playing, and it is neither re-marked nor scrolled to
                // below.
                mInfoArrayListi.get(0).setPlayState(DGContract.RECORDPLAY_ING);
            }
        }

        try {
            // Playing chapter is the exact match at index i, otherwise the last one started
            // before ms (i - 1); with no earlier chapter the first chapter is used.
            int playingIndex = isCurrent ? i : Math.max(i - 1, 0);
            if (mInfoArrayListi.size() > 1) {
                mInfoArrayListi.get(playingIndex).setPlayState(DGContract.RECORDPLAY_ING);
            }
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();

            if (mInfoArrayListi.size() > 1) {
                smoothMoveToPosition(rv_dg_content, playingIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * 设置目录数据
     *
     * @param mInfoArrayListi 目录列表
     * @param itemClickListener 目录单击监听
     */
    public void setData(List<ChapterInfo> mInfoArrayListi, IOnDGItemClickListener itemClickListener) {
        // The list is stored even when null, which makes the state updates return early; the
        // listener and adapter are only touched for a non-null list.
        this.mInfoArrayListi = mInfoArrayListi;
        if(mInfoArrayListi != null) {
            mItemClickListener = itemClickListener;
            // The adapter work is posted to the list's UI queue, so the adapter may not exist yet
            // when setData returns, and state updates made before it runs skip the refresh.
            rv_dg_content.post(new Runnable() {
                @Override
                public void run() {
                    if(mAdapter != null){
                        mAdapter.notifyDataSetChanged();
                    }else{
                        // Built on the first posting with the list held in the field at that time;
                        // later postings only notify it.
                        mAdapter = new CommonAdapter<ChapterInfo>(context, RecordDGView.this.mInfoArrayListi, R.layout.lv_layout_record_dg_item) {
                            @Override
                            public void convert(ViewHolder helper, ChapterInfo bean, int position) {
                                // Portrait badges use the day or night drawable chosen by
                                // isSkinStatus, whatever the state; landscape badges always use
                                // the day drawable. In both orientations the text color follows
                                // the play state.
                                TextView timeTv = (TextView) helper.getView(R.id.tv_record_dg_item_time);
                                TextView titleTv = (TextView) helper.getView(R.id.tv_record_dg_item_title);
                                TextView tv_dg_no = (TextView) helper.getView(R.id.tv_dg_no);
                                int timeColor  ;
                                if(LivingUtils.isPortrait()){//竖屏
                                    tv_dg_no.setBackground(getResources().getDrawable(R.drawable.ly_drawble_dg_point));
                                    helper.getView(R.id.v_cutline).setBackground(getResources().getDrawable(R.drawable.lv_icon_cutline));
                                    //字体颜色
                                    if( bean.getPlayState() == DGContract.RECORDPLAY_ALREADY){//已完成
                                        timeColor = ApplicationHolder.getApplication().getResources().getColor(R.color.cl_999999);//灰色
                                        tv_dg_no.setBackground(ApplicationHolder.getApplication().getResources().getDrawable(LVDataTransfer.getInstance().getDataBean().isSkinStatus ? R.drawable.ly_drawble_dg_point :  R.drawable.ly_drawble_dg_point_night));
                                    }else if(bean.getPlayState() == DGContract.RECORDPLAY_ING){//播放中
                                        timeColor = ApplicationHolder.getApplication().getResources().getColor(R.color.lv_cl_47c88a);//绿色
                                        tv_dg_no.setBackground(ApplicationHolder.getApplication().getResources().getDrawable(LVDataTransfer.getInstance().getDataBean().isSkinStatus ? R.drawable.ly_drawble_dg_point :  R.drawable.ly_drawble_dg_point_night));
                                    }else{
                                        timeColor = SkinManager.getInstance().getColor(R.color.skin_333333_nffffff);//黑色
                                        tv_dg_no.setBackground(ApplicationHolder.getApplication().getResources().getDrawable(LVDataTransfer.getInstance().getDataBean().isSkinStatus ? R.drawable.ly_drawble_dg_point :  R.drawable.ly_drawble_dg_point_night));
                                    }
                                }else{//横屏
                                    tv_dg_no.setBackground(getResources().getDrawable(R.drawable.ly_drawble_dg_l_point));
                                    helper.getView(R.id.v_cutline).setBackground(getResources().getDrawable(R.drawable.lv_icon_l_cutline));
                                    //字体颜色
                                    if( bean.getPlayState() == DGContract.RECORDPLAY_ALREADY){//已完成
                                        timeColor = ApplicationHolder.getApplication().getResources().getColor(R.color.cl_999999);//灰色
                                    }else if(bean.getPlayState() == DGContract.RECORDPLAY_ING){//播放中
                                        timeColor =ApplicationHolder.getApplication().getResources().getColor(R.color.lv_cl_47c88a);//绿色
                                    }else{
                                        timeColor = ApplicationHolder.getApplication().getResources().getColor(R.color.cl_ffffff);//白色
                                    }
                                    //背景图
                                    tv_dg_no.setBackground(ApplicationHolder.getApplication().getResources().getDrawable(R.drawable.ly_drawble_dg_point));
                                }

                                timeTv.setTextColor(timeColor);
                                titleTv.setTextColor(timeColor);
                                tv_dg_no.setTextColor(timeColor);

                                // Timestamps are in milliseconds, and dividing by 1000 passes
                                // whole seconds to getChapterTime, so 90500 becomes 90.
                                helper.setText(R.id.tv_record_dg_item_time, LivingDateUtils.getChapterTime(bean.getPageTimeStamp() / 1000));//时间
                                helper.setText(R.id.tv_record_dg_item_title, bean.getPageTitle()+"");//标题
                                // The shown row number is the holder's adapter position.
                                helper.setText(R.id.tv_dg_no, helper.getAdapterPosition()+"");//序号
                            }
                        };
                    }
                    mAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                            // Item 0 always reports its own timestamp and uses onPageChanges;
                            // other items choose the CC variant when ACTION_TYPE_CC_OFFLINE or
                            // ACTION_TYPE_CC_ONLINE is present.
                            if(position >0) {
                                if(mItemClickListener != null){
                                    // The host gets the clicked chapter's timestamp first, then
                                    // the catalog recomputes its states as if playback were at
                                    // that time.
                                    mItemClickListener.OnDGItemClickListener(RecordDGView.this.mInfoArrayListi.get(position).getPageTimeStamp());
                                }
                                if(LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_OFFLINE) || LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_ONLINE)){
                                    onPageChangesCC(RecordDGView.this.mInfoArrayListi.get(position).getPageTimeStamp());
                                }else {
                                    onPageChanges(RecordDGView.this.mInfoArrayListi.get(position).getPageTimeStamp());
                                }
                            }else{
                                if(mItemClickListener != null){
                                    mItemClickListener.OnDGItemClickListener(RecordDGView.this.mInfoArrayListi.get(0).getPageTimeStamp());
                                }
                                onPageChanges(RecordDGView.this.mInfoArrayListi.get(0).getPageTimeStamp());
                            }

                        }

                        @Override
                        public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                            return false;
                        }
                    });
                    // Assigning the adapter again on each posting makes the list rebind from the
                    // current data.
                    rv_dg_content.setAdapter(mAdapter);
                }
            });
        }
    }

    /**
     * 设置视图构建者
     * @param mViewBuilder
     */
    public void setViewBuilder(RecordViewBuilder mViewBuilder) {
        this.mViewBuilder = mViewBuilder;
    }

    /**
     * 显示目录
     */
    public void showDG() {
        dg_layout.setVisibility(VISIBLE);
        // Rows replay the upward layout animation only when there are chapters; the adapter is
        // notified before the animation is scheduled so the rows rebind first.
        if(mInfoArrayListi != null && mInfoArrayListi.size() > 0){
            //加载动画
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_up_fill);
            rv_dg_content.setLayoutAnimation(controller);
            if(mAdapter != null )
               mAdapter.notifyDataSetChanged();
            rv_dg_content.scheduleLayoutAnimation();
        }

        // Stops the aura that hide restores.
        if (mViewBuilder != null && mViewBuilder.getOtherAnimView() != null ){
            mViewBuilder.getOtherAnimView().stopAura();
        }
        // Runs on every open, so an orientation change made while the panel was hidden takes
        // effect here.
        refreshLayout();
    }

    /**
     * Callback for a catalog click; ms is the clicked chapter's page timestamp as stored in
     * ChapterInfo.
     */
    public interface IOnDGItemClickListener{
        void OnDGItemClickListener(int ms);
    }
}
