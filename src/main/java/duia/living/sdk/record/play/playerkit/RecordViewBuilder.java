/*
 * Holds references to the replay screen's views so they reach a replay kit as one object through
 * bind. Callers fill the fields through setters and kits read them through getters. Every field is
 * null until set. clearViewBuilder drops the main view references. The chat view, the online count
 * views, the room info bar, the stk views, the score layout, the function layout, the side pager
 * and the adapter keep their values after it runs.
 */
package duia.living.sdk.record.play.playerkit;

import android.widget.RelativeLayout;
import android.widget.TextView;

import duia.living.sdk.chat.widget.DuiaChatMessageView;
import duia.living.sdk.core.base.BaseViewBuilder;
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl;
import duia.living.sdk.core.view.control.record.RecordControlView;
import duia.living.sdk.core.widget.LivingDancingNumberView;
import duia.living.sdk.core.widget.LivingFunctionLayout;
import duia.living.sdk.core.widget.LivingOtherAnimView;
import duia.living.sdk.core.widget.LivingSideViewPager;
import duia.living.sdk.core.widget.LivingSubContainerView;
import duia.living.sdk.core.widget.LvRootStateLayout;
import duia.living.sdk.core.widget.QuestionPostsView;
import duia.living.sdk.core.widget.RecordMainContainerView;
import duia.living.sdk.core.widget.stk.STKViewVod;
import duia.living.sdk.living.play.adapter.LivingBottomPageAdapter;
import duia.living.sdk.record.dg.widget.RecordDGView;

public class RecordViewBuilder extends BaseViewBuilder {
    /**
     * Private, unlike the other fields, which kits in this package can read directly. It is
     * reached only through setRecordPFunctionLayout and getRecordPFunctionLayout.
     */
    private LivingFunctionLayout fl_record_p_function_layout;
    RecordMainContainerView record_topContainl;
    /**
     * Read only by getControlView and written only by setControlView and clearViewBuilder. The
     * container-control getters read recordContainerControl instead, so setting one of these
     * fields leaves the other unchanged.
     */
    RecordControlView controlView;
    RelativeLayout teacherInfoView;//教师信息栏
    LivingSubContainerView record_secondaryContain;
    RelativeLayout recordScoreRl;
    //总
    LvRootStateLayout root;
    LivingOtherAnimView otherAnimView;
    RecordDGView mDGView;
    RelativeLayout mRlRoomInfo;//视频信息栏
    /**
     * Accessed through gettv_online_count and settv_online_count, whose lower-case tv differs from
     * the naming of the neighbouring accessors.
     */
    LivingDancingNumberView tv_online_count;//多少人在线
    TextView tv_online_count_tv;//多少人在线  后面加“人听课"
    BottomMenuControl vodBottomMenu;//回放底部功能栏
    STKViewVod vod_stk_rl;//回放  锁管理界面
    TextView tv_stk_view;//回放  锁管理界面 加载进度
    LivingSideViewPager recordSideViewPager;
    /**
     * Neither the adapter nor recordSideViewPager is cleared by clearViewBuilder, so both keep
     * their values after it runs.
     */
    LivingBottomPageAdapter adapter;
    DuiaChatMessageView duiaChatMessageView;
    RecordControlView recordContainerControl;
    QuestionPostsView questionPostsView;

    /**
     * The replay's control bar as the container control (the screen sets it also as control view).
     */
    public RecordControlView getRecordContainerControl() {
        return recordContainerControl;
    }

    public void setRecordContainerControl(RecordControlView recordContainerControl) {
        this.recordContainerControl = recordContainerControl;
    }

    /**
     * Same as {@link #getRecordContainerControl()}, for the screen's state handling shared with the
     * live room.
     */
    public RecordControlView getContainerControl() {
        return recordContainerControl;
    }

    public QuestionPostsView getQuestionPostsView() {
        return questionPostsView;
    }

    public void setQuestionPostsView(QuestionPostsView questionPostsView) {
        this.questionPostsView = questionPostsView;
    }
    /**
     * 置空主要的View引用
     */
    public void clearViewBuilder(){
        record_topContainl=null;
        record_secondaryContain=null;
        controlView=null;
        recordContainerControl=null;
        questionPostsView=null;
        otherAnimView=null;
        mDGView=null;
        teacherInfoView=null;
        vodBottomMenu=null;
        root=null;
    }
    /**
     * The chat view is not among the fields clearViewBuilder nulls, so it stays reachable after
     * the main views are dropped.
     */
    public DuiaChatMessageView getDuiaChatMessageView() {
        return duiaChatMessageView;
    }

    public void setDuiaChatMessageView(DuiaChatMessageView duiaChatMessageView) {
        this.duiaChatMessageView = duiaChatMessageView;
    }

    public LvRootStateLayout getRoot() {
        return root;
    }

    public void setRoot(LvRootStateLayout root) {
        this.root = root;
    }

    /**
     * The stk lock text and the stk view survive clearViewBuilder.
     */
    public TextView getTv_stk_view() {
        return tv_stk_view;
    }

    public void setTv_stk_view(TextView tv_stk_view) {
        this.tv_stk_view = tv_stk_view;
    }

    public STKViewVod getVod_stk_rl() {
        return vod_stk_rl;
    }

    public void setVod_stk_rl(STKViewVod vod_stk_rl) {
        this.vod_stk_rl = vod_stk_rl;
    }

    public LivingDancingNumberView gettv_online_count() {
        return tv_online_count;
    }

    public void settv_online_count(LivingDancingNumberView tv_online_count) {
        this.tv_online_count = tv_online_count;
    }

    public TextView getTv_online_count_tv() {
        return tv_online_count_tv;
    }

    public void setTv_online_count_tv(TextView tv_online_count_tv) {
        this.tv_online_count_tv = tv_online_count_tv;
    }

    public LivingOtherAnimView getOtherAnimView() {
        return otherAnimView;
    }

    /**
     * The room info bar is not cleared by clearViewBuilder, unlike the teacher info bar.
     */
    public RelativeLayout getmRlRoomInfo() {
        return mRlRoomInfo;
    }

    public void setmRlRoomInfo(RelativeLayout mRlRoomInfo) {
        this.mRlRoomInfo = mRlRoomInfo;
    }

    public BottomMenuControl getVodBottomMenu() {
        return vodBottomMenu;
    }

    public void setVodBottomMenu(BottomMenuControl vodBottomMenu) {
        this.vodBottomMenu = vodBottomMenu;
    }

    public RelativeLayout getTeacherInfoView() {
        return teacherInfoView;
    }

    public void setTeacherInfoView(RelativeLayout teacherInfoView) {
        this.teacherInfoView = teacherInfoView;
    }

    public RecordMainContainerView getRecord_topContainl() {
        return record_topContainl;
    }

    public void setRecord_topContainl(RecordMainContainerView record_topContainl) {
        this.record_topContainl = record_topContainl;
    }
    public RecordDGView getDGView() {
        return mDGView;
    }

    public void setDGView(RecordDGView mDGView) {
        this.mDGView = mDGView;
    }

    public RecordControlView getControlView() {
        return controlView;
    }

    public void setControlView(RecordControlView controlView) {
        this.controlView = controlView;
    }

    /**
     * Setter for the field that getOtherAnimView returns; clearViewBuilder nulls that field.
     */
    public void setOtherAnimView(LivingOtherAnimView otherAnimView) {
        this.otherAnimView = otherAnimView;
    }

    public LivingSubContainerView getRecord_secondaryContain() {
        return record_secondaryContain;
    }

    public void setRecord_secondaryContain(LivingSubContainerView record_secondaryContain) {
        this.record_secondaryContain = record_secondaryContain;
    }

    /**
     * The score layout also keeps its value after clearViewBuilder.
     */
    public RelativeLayout getRecordScoreRl() {
        return recordScoreRl;
    }

    public void setRecordScoreRl(RelativeLayout recordScoreRl) {
        this.recordScoreRl = recordScoreRl;
    }
    /**
     * 设置功能键布局
     *
     * @param fl_p_function_layout
     */
    public void setRecordPFunctionLayout(LivingFunctionLayout fl_p_function_layout) {
        fl_record_p_function_layout = fl_p_function_layout;
    }

    public LivingFunctionLayout getRecordPFunctionLayout() {
        return fl_record_p_function_layout;
    }
    public LivingSideViewPager getRecordSideViewPager() {
        return recordSideViewPager;
    }

    public void setRecordSideViewPager(LivingSideViewPager recordSideViewPager) {
        this.recordSideViewPager = recordSideViewPager;
    }

    public LivingBottomPageAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(LivingBottomPageAdapter adapter) {
        this.adapter = adapter;
    }
}
