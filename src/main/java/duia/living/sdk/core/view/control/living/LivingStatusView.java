/*
 * Builds the live room's loading, class-over and network-failure screens and turns taps on them
 * into control-view actions. The views are inflated and wired from the base constructor, so
 * LVDataTransfer and LivingConstant must already hold the course actions and rating state. The
 * class-over text and its action button are chosen once, at construction. onClick routes back taps
 * to onGoBackAciton, retry to reloadVideo, and the action button by its label, but only after
 * setControlView has supplied the target.
 */
package duia.living.sdk.core.view.control.living;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;

import duia.living.sdk.R;
import duia.living.sdk.core.constant.LivingConstant;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.core.helper.jump.LivingVodAction;

/**
 * 加载视图
 */

public class LivingStatusView extends LivingStateView implements ClickListener {
    /**
     * Null until setControlView runs; until then back and retry taps do nothing.
     */
    private LivingControlViewImpl mLivingControlView;
    private ImageView mIv_net_failure_back;
    /**
     * Its label, set in initLivingEndView, decides in onClick which action a tap triggers.
     */
    private TextView mTv_living_end_action;

    /**
     * The super constructor inflates the layouts and calls all three init hooks before this
     * returns.
     */
    public LivingStatusView(Context context) {
        super(context);
    }


    //距打分记录时间是否已满5分钟
    private boolean judgeTime() {
        String scoreTime = LVDataTransfer.getInstance().getDataBean().scoreCurrentTime;
        String currentTime = ToolUtils.getCurrentTime("");
        // Passes once ToolUtils.getContrastTime reports a difference of at least 5 in unit "m"
        // between now and scoreCurrentTime; a difference of 4 fails, 5 passes.
        return ToolUtils.getContrastTime("m", currentTime, scoreTime) >= 5;
    }

    @Override
    public int getLivingEndLayoutId() {
        return R.layout.lv_layout_end;
    }

    @Override
    public int getLoadingViewLayoutId() {
        return R.layout.lv_layout_living_loading;
    }

    @Override
    public int getNetFailureLayoutId() {
        return R.layout.lv_state_net_failure_layout;
    }

    /**
     * Chooses the message and action button once, from the course's action set, when the screen is
     * built.
     */
    @Override
    public void initLivingEndView() {
        ImageView iv_living_end_back = (ImageView) getLivingEndView().findViewById(R.id.iv_living_end_back);
        TextView tv_living_end_str = (TextView) getLivingEndView().findViewById(R.id.tv_living_end_str);
        mTv_living_end_action = (TextView) getLivingEndView().findViewById(R.id.tv_living_end_action);
        TextView tv_living_end_quit = (TextView) getLivingEndView().findViewById(R.id.tv_living_end_quit);
        BindingClickHelper.bindClick(iv_living_end_back, this);
        BindingClickHelper.bindClick(mTv_living_end_action, this);
        BindingClickHelper.bindClick(tv_living_end_quit, this);
        // The first matching action wins, in this order: WMOCK, LIVING_OPENFREE, LIVING_CLASS. If
        // none matches, the layout's own text and button visibility stay as they are.
        if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_WMOCK)) {
            tv_living_end_str.setText("老师下课啦！休息一下吧");
            mTv_living_end_action.setVisibility(View.GONE);
        } else if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_LIVING_OPENFREE)) {
            if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VIP)) {
                tv_living_end_str.setText("老师下课啦！休息一下吧");
            } else {
                tv_living_end_str.setText("老师下课啦！休息一下吧");
            }
            mTv_living_end_action.setVisibility(View.GONE);
        } else if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_LIVING_CLASS)) {
            // The rating button appears only when the time check passes, marking is enabled and
            // not yet done, and the course is neither MOCK nor OTHERCLASS. Otherwise a review
            // reminder shows with the button hidden.
            if (judgeTime() && LivingConstant.isHasMarkFuntion && !LivingConstant.isMark
                    && !LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_MOCK)
                    && !LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_OTHERCLASS)) {
                tv_living_end_str.setText("老师下课啦！课程学的怎么样？");
                mTv_living_end_action.setVisibility(View.VISIBLE);
                mTv_living_end_action.setText("给老师打分");
            } else {
                tv_living_end_str.setText("老师下课啦！记得课后复习哦");
                mTv_living_end_action.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initLoadingView() {
        ImageView iv_living_loading = (ImageView) getLoadingView().findViewById(R.id.iv_living_loading);
        ImageView iv_loading_back = (ImageView) getLoadingView().findViewById(R.id.iv_living_loading_back);
        BindingClickHelper.bindClick(iv_loading_back, this);
        // The drawable must be an AnimationDrawable or the cast throws; it is started here, as
        // soon as the screen is built.
        AnimationDrawable animationDrawable = (AnimationDrawable) ApplicationHolder.getApplication().getResources().getDrawable(R.drawable.ly_drawble_living_loading_anim);
        if (animationDrawable != null) {
            iv_living_loading.setImageDrawable(animationDrawable);
            animationDrawable.start();
        }
    }


    /**
     * Both the back icon and the retry text go to onClick.
     */
    @Override
    protected void initNetFailureView() {
        TextView tv_net_failure = (TextView) getNetFailureView().findViewById(R.id.tv_net_failure);
        mIv_net_failure_back = (ImageView) getNetFailureView().findViewById(R.id.iv_net_failure_back);
        BindingClickHelper.bindClick(mIv_net_failure_back, this);
        BindingClickHelper.bindClick(tv_net_failure, this);
    }

    /**
     * Three back-type buttons behave the same, and retry reloads the video.
     */
    @Override
    public void onClick(View v) {
         //直播间返回退出键
        if (R.id.iv_living_end_back == v.getId() || R.id.iv_living_loading_back == v.getId()) {
            if(mLivingControlView ==null){
                return;
            }
            mLivingControlView.onGoBackAciton();
        } else if (R.id.tv_living_end_quit == v.getId()) {//返回
            if(mLivingControlView ==null){
                return;
            }
            mLivingControlView.onGoBackAciton();

        } else if (R.id.iv_net_failure_back == v.getId()) { //网络退出键
            if(mLivingControlView ==null){
                    return;
                }
                mLivingControlView.onGoBackAciton();

        } else if (R.id.tv_net_failure == v.getId()){//网络重试
            if (mLivingControlView != null) {
                mLivingControlView.reloadVideo();
            }
        } else if (R.id.tv_living_end_action == v.getId()){
            // The action button is matched by its current label, and this branch does not check
            // for a missing control view. The rating label reaches onTeacherMark through a
            // LivingControlCallBack cast; a label containing "咨询" goes to onConsultAciton.
            if (mTv_living_end_action.getText().toString().contains("给老师打分")){
                ((LivingControlCallBack) mLivingControlView.getActionCallBack()).onTeacherMark();
            }else if (mTv_living_end_action.getText().toString().contains("咨询")) {
                mLivingControlView.onConsultAciton();

            }
        }
    }


    /**
     * Takes the concrete LivingControlView; it must be set before the action button is tapped.
     */
    public void setControlView(LivingControlView controlView) {
        this.mLivingControlView = controlView;

    }

}
