/*
 * Shows a centred guidance dialog that invites the user to register, log in or accept an offer,
 * with portrait and landscape layouts inside one inflated view. onActivityCreated picks the layout
 * from the application's orientation at that moment. The landscape part is set up from the login
 * state in UserSession, while the portrait part is set up from which of the two listeners has been
 * set. onClick routes the image and text taps to those listeners and closes the dialog after any
 * tap. Both listeners must be set before onActivityCreated, since the portrait setup reads them
 * only there.
 */
package duia.living.sdk.core.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import session.UserSession;

import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import duia.living.sdk.R;

public class NewComingGuidanceDialog extends BaseDialogHelper implements View.OnClickListener {
    /**
     * view
     */
    SimpleDraweeView sdv_new_follow_bg, sdv_subscribe,sdv_subscribe_ok;
    ImageView iv_close;
    public Context context;
    private OnGologinOperatorListener  gologinoperatorListener;
    private OnOKloginOperatorListener oKloginOperatorListener;

    private TextView mTv_comming_content;

    /**
     * Cancellable with the back key but not by touching outside; the width is passed to the base
     * class as 0.8f.
     */
    public static NewComingGuidanceDialog getInstance(){
        NewComingGuidanceDialog  dialogFragment  =   new NewComingGuidanceDialog();
        dialogFragment.setCanceledBack(true);
        dialogFragment.setCanceledOnTouchOutside(false);
        dialogFragment.setGravity(Gravity.CENTER);
        dialogFragment.setWidth(0.8f);
        return dialogFragment;
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate( R.layout.dialog_new_comming_guidence,viewGroup,false);
    }

    /**
     * Android 生命周期
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        setDimEnabled(true);
        sdv_new_follow_bg = (SimpleDraweeView) view.findViewById(R.id.sdv_new_follow_bg);
        sdv_subscribe =(SimpleDraweeView)  view.findViewById(R.id.sdv_subscribe);
        iv_close =(ImageView)view.findViewById(R.id.iv_close);
        sdv_subscribe_ok =(SimpleDraweeView) view.findViewById(R.id.sdv_subscribe_ok);
        mTv_comming_content =(TextView)view.findViewById(R.id.tv_comming_content);
        ImageView iv_comming_l_close = (ImageView)view.findViewById(R.id.iv_comming_l_close);
        ImageView iv_l_comming_button = (ImageView) view.findViewById(R.id.iv_l_comming_registe);
        ImageView iv_l_comming_ok = (ImageView) view.findViewById(R.id.iv_l_comming_ok);
        ImageView iv_l_commingguidence_bg = (ImageView) view.findViewById(R.id.iv_l_commingguidence_bg);
        TextView  tv_comming_l_content = (TextView) view.findViewById(R.id.tv_comming_l_content);

         tv_comming_l_content.setOnClickListener(this);
        iv_l_comming_button.setOnClickListener(this);
        iv_comming_l_close.setOnClickListener(this);
        iv_l_comming_ok.setOnClickListener(this);
        // The orientation is read from the application's configuration once, at creation; this
        // code does not re-choose the layout if the device rotates later.
        if(ApplicationHolder.getApplication().getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
            view.findViewById(R.id.rl_p_layout).setVisibility(View.GONE);
            view.findViewById(R.id.rl_l_layout).setVisibility(View.VISIBLE);
            // A logged-in user sees the ok image and no login prompt; otherwise the register image
            // and a login prompt are shown.
            if(UserSession.isLoggedIn()){
                tv_comming_l_content.setVisibility(View.GONE);
                iv_l_commingguidence_bg.setImageResource(R.drawable.dialog_new_l_comming_zl);
                iv_l_comming_ok.setVisibility(View.VISIBLE);
                iv_l_comming_button.setVisibility(View.GONE);
            }else{
                tv_comming_l_content.setVisibility(View.VISIBLE);
                iv_l_comming_ok.setVisibility(View.GONE);
                iv_l_commingguidence_bg.setImageResource(R.drawable.dialog_new_l_commingguidence_bg);
                SpannableString  span =  new SpannableString("已经注册？登录后领取");
                // Colours characters 5 and 6 (end index 7 is exclusive), the two characters right
                // after the question mark, so only that word of the prompt is highlighted.
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#FED200")), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_comming_l_content.setText(span);
            }
        }else{
            view.findViewById(R.id.rl_p_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_l_layout).setVisibility(View.GONE);
        }
        iv_close.setOnClickListener(this);
        sdv_subscribe.setOnClickListener(this);
        sdv_subscribe_ok.setOnClickListener(this);
        // Portrait register setup. If both listeners are set, the ok block below runs afterwards
        // and hides the register image and the prompt, so the ok state wins.
        if (gologinoperatorListener != null) {
            sdv_new_follow_bg.setBackground(ApplicationHolder.getApplication().getResources().getDrawable(R.drawable.dialog_new_commingguidence_bg));
            sdv_subscribe.setBackground(ApplicationHolder.getApplication().getResources().getDrawable(R.drawable.dialog_new_comming_regist));
            mTv_comming_content.setVisibility(View.VISIBLE);
            SpannableString  span =  new SpannableString("已经注册？登录后领取");
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FED200")), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTv_comming_content.setText(span);
            mTv_comming_content.setOnClickListener(this);
            sdv_subscribe_ok.setVisibility(View.GONE);
        }
        if (oKloginOperatorListener!= null) {
            sdv_subscribe_ok.setVisibility(View.VISIBLE);
            mTv_comming_content.setVisibility(View.GONE);
            sdv_new_follow_bg.setBackground(ApplicationHolder.getApplication().getResources().getDrawable(R.drawable.dialog_new_commingdraw_zl_bg));
            sdv_subscribe.setVisibility(View.GONE);
            sdv_subscribe_ok.setBackground(ApplicationHolder.getApplication().getResources().getDrawable(R.drawable.dialog_new_comming_ok));
        }
    }

    /**
     * 点击事件监听
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        int  nId= view.getId();
        // A register tap calls the ok listener first and then onGoRegisterOperator, each only when
        // set, then dismisses; the dismiss at the end of onClick also runs.
        if(nId == R.id.sdv_subscribe||nId==R.id.iv_l_comming_registe){
            if(oKloginOperatorListener!=null){
                oKloginOperatorListener.okLoginOperator();
            }
            if(gologinoperatorListener!=null){
                gologinoperatorListener.onGoRegisterOperator();
            }
            dismiss();
        }else if(nId == R.id.sdv_subscribe_ok||nId == R.id.iv_l_comming_ok){
            if(oKloginOperatorListener!=null){
                oKloginOperatorListener.okLoginOperator();
            }
        }else if(view.getId() == R.id.tv_comming_content||view.getId() == R.id.tv_comming_l_content){
            if(gologinoperatorListener!=null){
                gologinoperatorListener.goLoginOperator();
            }
        }
        dismiss();
    }

    /**
     * Receives prompt taps as goLoginOperator and register taps as onGoRegisterOperator.
     */
    public interface OnGologinOperatorListener {
        void goLoginOperator();
      void onGoRegisterOperator();
    }
    /**
     * Receives taps on the ok image, and also register taps when it is set.
     */
    public interface OnOKloginOperatorListener {
        void okLoginOperator();
    }
    public void setGoLoginOperatorListener(OnGologinOperatorListener gologinoperatorListener) {
        this.gologinoperatorListener = gologinoperatorListener;
    }
    public void setOKLoginOperatorListener(OnOKloginOperatorListener oKloginOperatorListener) {
        this.oKloginOperatorListener = oKloginOperatorListener;
    }
}
