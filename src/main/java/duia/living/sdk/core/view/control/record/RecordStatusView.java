/*
 * Concrete state overlays for recorded playback: it supplies the four layouts, wires their buttons
 * to one onClick, and turns clicks into calls on the attached RecordControlView, the speed
 * listener or the next-lesson listener. The selected speed lives in the shared
 * LivingConstant.current_speed; onClick writes it and initBeisuState repaints the speed row from
 * it. The end view shows either a replay/finish panel or a next-lesson card with a countdown
 * driven by LivingJumpAppUtils callbacks. The speed and next-lesson listeners are used without
 * null checks, so they must be set before their buttons or the countdown can fire.
 */
package duia.living.sdk.core.view.control.record;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;

import androidx.core.content.ContextCompat;
import duia.living.sdk.R;
import duia.living.sdk.core.constant.LivingConstant;
import duia.living.sdk.core.floatwindow.record.RecordCCKitControl;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.LivingJumpAppUtils;

import app.util.CommonUtils2;

public class RecordStatusView extends RecordStateView implements ClickListener {

    /**
     * May stay null; every branch of onClick that uses it checks for null first.
     */
    private RecordControlView mControlView;
    private TextView mTv_record_normal_speed;
    private TextView mTv_record_125_speed;
    private TextView mTv_record_150_speed;
    private TextView mTv_record_175_speed;
    private TextView tv_record_200_speed;
    /**
     * Row holding the speed labels; resetBeisuState casts each child to TextView, so the row must
     * contain only TextViews.
     */
    private LinearLayout ll_record_baisu_view;
    private onBeisuClickLister mBeisuClick;
    /**
     * Countdown texts on the next-lesson card: the second shows the seconds left, and the second
     * and third are hidden once the countdown is over.
     */
    private TextView tv_next_course_play_hint;
    private TextView tv_next_course_play_hint2;
    private TextView tv_next_course_play_hint3;

    private playNextClickLister playNextClickLister;

    public RecordStatusView(Context mContext) {
        super(mContext);
    }
    @Override
    public int getLoadingViewLayoutId() {
        return R.layout.lv_layout_living_loading;
    }

    @Override
    public int getRecordBeisuLayoutId() {
        return R.layout.lv_layout_record_p_beisu;
    }

    @Override
    protected int getRecordNetFailureLayoutId() {
        return R.layout.lv_state_net_failure_layout;
    }

    @Override
    protected int getRecordPlayEndLayoutId() {
        return R.layout.lv_record_end_layout;
    }

    /**
     * Repaints the speed row: clears every label, then highlights the one equal to
     * LivingConstant.current_speed. 1.25, 1.5, 1.75 and 2.0 are exact in binary floating point, so
     * equality matches the float values onClick stores; any other value leaves no label
     * highlighted.
     */
    public void initBeisuState(){
        resetBeisuState();

        if(LivingConstant.current_speed ==1.0f){
            setDrawable(mTv_record_normal_speed);

        }else if(LivingConstant.current_speed ==1.25){
            setDrawable(mTv_record_125_speed);

        }else if(LivingConstant.current_speed ==1.5){
            setDrawable(mTv_record_150_speed);

        }else if(LivingConstant.current_speed ==1.75){
            setDrawable(mTv_record_175_speed);

        }else if(LivingConstant.current_speed ==2.0){
            setDrawable(tv_record_200_speed);

        }
    }

    /**
     * Puts every label back to white text with no indicator, so only the label marked afterwards
     * stays highlighted.
     */
    private void resetBeisuState(){
        if(ll_record_baisu_view.getChildCount()>0){
            for(int i=0;i<ll_record_baisu_view.getChildCount();i++){
                ((TextView)ll_record_baisu_view.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                ((TextView)ll_record_baisu_view.getChildAt(i)).setTextColor(ContextCompat.getColor(ApplicationHolder.getApplication(),R.color.cl_ffffff));
            }
        }
    }

    /**
     * The indicator drawable goes in the bottom slot. It marks the selected
     * speed under its label.
     */
    private void setDrawable(TextView textView){
        textView.setTextColor(ContextCompat.getColor(ApplicationHolder.getApplication(),R.color.lv_cl_47c88a));
        Drawable bottomDrawable =ApplicationHolder.getApplication().getResources().getDrawable(R.drawable.ly_drawble_beisu_point);
        textView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,bottomDrawable);
    }

    /**
     * Starts the frame animation on the spinner and routes the back icon to onClick, where it
     * leaves the screen through the control view.
     */
    @Override
    public void initLoadingView() {
        ImageView mLivingLoading = getLoadingView().findViewById(R.id.iv_living_loading);
        AnimationDrawable loading  = (AnimationDrawable) ApplicationHolder.getApplication().getResources().getDrawable(R.drawable.ly_drawble_living_loading_anim);
        if (loading!=null) {
            mLivingLoading.setImageDrawable(loading);
            loading.start();
        }
        ImageView iv_back = getLoadingView().findViewById(R.id.iv_living_loading_back);
        BindingClickHelper.throttleClick(iv_back,this);
    }
    @Override
    protected void initNetFailureView() {
        TextView tv_net_failure_back = getNetFailureView().findViewById(R.id.tv_net_failure);
        ImageView iv_net_failure_back = getNetFailureView().findViewById(R.id.iv_net_failure_back);
        BindingClickHelper.bindClick(tv_net_failure_back,this);
        BindingClickHelper.bindClick(iv_net_failure_back,this);
    }

    @Override
    protected void initRecordBeisuView() {
        mTv_record_normal_speed = mRecordBeisu.findViewById(R.id.tv_record_normal_speed);
        mTv_record_125_speed = mRecordBeisu.findViewById(R.id.tv_record_125_speed);
        mTv_record_150_speed = mRecordBeisu.findViewById(R.id.tv_record_150_speed);
        mTv_record_175_speed = mRecordBeisu.findViewById(R.id.tv_record_175_speed);
        tv_record_200_speed = mRecordBeisu.findViewById(R.id.tv_record_200_speed);
        ll_record_baisu_view = mRecordBeisu.findViewById(R.id.ll_record_beisu_view);

        BindingClickHelper.throttleClick(mTv_record_normal_speed,this);
        BindingClickHelper.throttleClick(mTv_record_125_speed,this);
        BindingClickHelper.throttleClick(mTv_record_150_speed,this);
        BindingClickHelper.throttleClick(mTv_record_175_speed,this);
        BindingClickHelper.throttleClick(tv_record_200_speed,this);
        initBeisuState();
    }

    @Override
    protected void initRecordPlayEndView() {
        ConstraintLayout mCardView = getRecordPlayEndView().findViewById(R.id.cl_play_end_next);
        tv_next_course_play_hint = getRecordPlayEndView().findViewById(R.id.tv_next_course_play_hint);
        tv_next_course_play_hint2 = getRecordPlayEndView().findViewById(R.id.tv_next_course_play_hint2);
        tv_next_course_play_hint3 = getRecordPlayEndView().findViewById(R.id.tv_next_course_play_hint3);
        ImageView iv_record_end_next_back = getRecordPlayEndView().findViewById(R.id.iv_record_end_next_back);
        TextView tv_next_play = getRecordPlayEndView().findViewById(R.id.tv_record_end_play);
        TextView tv_next_replay = getRecordPlayEndView().findViewById(R.id.tv_record_end_replay);
        TextView nexttitle = getRecordPlayEndView().findViewById(R.id.tv_next_title);
        nexttitle.setText(LVDataTransfer.getInstance().getLvData().nextTitle);

        RelativeLayout rl_record_play_end = getRecordPlayEndView().findViewById(R.id.rl_record_play_end_root);
        ImageView iv_back = getRecordPlayEndView().findViewById(R.id.iv_record_end_back);
        TextView tv_record_end_replay = getRecordPlayEndView().findViewById(R.id.tv_record_replay);
        TextView tv_record_end_finish = getRecordPlayEndView().findViewById(R.id.tv_record_end_finish);
        // Returning true consumes every touch on the end overlay, so taps do not reach the player
        // views underneath.
        getRecordPlayEndView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        BindingClickHelper.bindClick(iv_back,this);
        BindingClickHelper.bindClick(tv_record_end_replay,this);
        BindingClickHelper.bindClick(tv_record_end_finish,this);
        BindingClickHelper.bindClick(tv_next_play,this);
        BindingClickHelper.bindClick(tv_next_replay,this);
        BindingClickHelper.bindClick(iv_record_end_next_back,this);


        Log.e("RecordStatusView", "(initRecordPlayEndView:" + Thread.currentThread().getStackTrace()[2].getLineNumber() +") nextTitle" + LVDataTransfer.getInstance().getLvData().nextTitle);
        // An empty next title means there is no following lesson, so the replay/finish panel is
        // shown; otherwise the next-lesson card replaces it.
        if (TextUtils.isEmpty(LVDataTransfer.getInstance().getLvData().nextTitle)){
            rl_record_play_end.setVisibility(View.VISIBLE);
            mCardView.setVisibility(View.GONE);
        }else {
            mCardView.setVisibility(View.VISIBLE);
            rl_record_play_end.setVisibility(View.GONE);

            // Once the countdown has ended, only the plain label stays and the number and its
            // trailing text are hidden.
            if(LivingJumpAppUtils.tickOver){
                tv_next_course_play_hint.setText("下节课程");
                tv_next_course_play_hint2.setVisibility(View.GONE);
                tv_next_course_play_hint3.setVisibility(View.GONE);
            }
        }

        // Registers this view for countdown callbacks; when the timer finishes, the next lesson
        // starts through playNextClickLister.
        LivingJumpAppUtils.setEndingViewListener(new LivingJumpAppUtils.EndViewListener() {
            @Override
            public void onFinish() {
                playNextClickLister.playNext();
            }

            @Override
            public void ontick(long time) {

                Log.e("RecordCCKitControl", "(onTick:" + Thread.currentThread().getStackTrace()[2].getLineNumber() +") " + "onTick");
                tv_next_course_play_hint.setText("下节课程将在");
                // Converts remaining milliseconds to whole seconds plus one, so 4200 ms shows 5
                // and 999 ms shows 1 rather than 0.
                tv_next_course_play_hint2.setText( time/1000 +1 +"" );
                tv_next_course_play_hint2.setVisibility(View.VISIBLE);
                tv_next_course_play_hint3.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(R.id.tv_record_normal_speed == id ){
            // Each speed branch follows the same order: tell the listener, store the value
            // globally, then repaint the row from that stored value.
            mBeisuClick.onBeisuClick(1.0f);
            LivingConstant.current_speed = 1.0f;
            initBeisuState();
        }else if(R.id.tv_record_125_speed==id){
            mBeisuClick.onBeisuClick(1.25f);
            LivingConstant.current_speed = 1.25f;
            initBeisuState();

        }else if(R.id.tv_record_150_speed ==id ){
            mBeisuClick.onBeisuClick(1.5f);
            LivingConstant.current_speed = 1.5f;
            initBeisuState();

        }else if(R.id.tv_record_175_speed ==id ){
            mBeisuClick.onBeisuClick(1.75f);
            LivingConstant.current_speed = 1.75f;
            initBeisuState();

        }else if(R.id.tv_record_200_speed ==id ){
            mBeisuClick.onBeisuClick(2.0f);
            LivingConstant.current_speed = 2.0f;
            initBeisuState();

        }else if(R.id.iv_net_failure_back ==id || R.id.iv_living_loading_back ==id  || R.id.iv_record_end_back ==id  || R.id.tv_record_end_finish == id){
            if(mControlView == null)
                return;
            mControlView.onGoBackAciton();
        }else if(R.id.tv_net_failure ==id ){
            // With no network only a toast is shown and the video is not reloaded.
            if(!CommonUtils2.isNetworkAvailable()){
                ToastUtils.showCenter(ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
                return;
            }
            if(mControlView!=null){
                mControlView.reloadVideo();
            }

        }else if(R.id.tv_record_replay == id || R.id.tv_record_end_replay == id){
            // Cancels the auto-advance countdown first so it cannot start the next lesson during
            // the replay.
            LivingJumpAppUtils.destroyCountDownTimer();
            if(mControlView!=null){
                // Resets the play icon, then asks the action callback to replay; that callback
                // must be a RecordControlCallBack or the cast throws ClassCastException.
                mControlView.setPlayStateIcon("play");
            ((RecordControlCallBack)mControlView.getActionCallBack()).onReplay();
            }
        }else if (R.id.tv_record_end_play == id){
            // Stops the countdown so its onFinish does not call playNext a second time.
            LivingJumpAppUtils.destroyCountDownTimer();
            playNextClickLister.playNext();
        }else if (R.id.iv_record_end_next_back == id){
            // In portrait the control view handles going back; in landscape the record activity is
            // closed directly.
            if ( LivingUtils.isPortrait()){
                if(mControlView == null)
                    return;
               mControlView.onGoBackAciton();
            }else {
                RecordCCKitControl.INSTANCE.finishRecordActivity();
            }
        }
    }

    /**
     * Returns this so the setters can be chained.
     */
    public RecordStatusView setBeisuClickLister(onBeisuClickLister beisuClickLister){
        this.mBeisuClick = beisuClickLister;
        return this;
    }



    interface onBeisuClickLister{
        void onBeisuClick(float speedType);
    }

    interface playNextClickLister{
        void playNext();
    }

    /**
     * This listener is called both by the next-lesson button and when the countdown finishes;
     * neither call checks it for null.
     */
    public RecordStateView setplayNextClickListener(playNextClickLister playListener){
        this.playNextClickLister = playListener;
        return this;
    }

    public void setControlView(RecordControlView controlView) {
        mControlView = controlView;
    }
}
