/*
 * Red-envelope dialog that switches one layout between four page states: unopened (1), opened with
 * an amount (2), all envelopes handed out (3) and activity ended (4). Callers set the money, the
 * share points and optionally the starting state before showing it. onActivityCreated binds the
 * views and renders that state, and later showViewType calls re-render it. User actions are passed
 * out through RedPackageDialogListener: tapping the open icon plays a flip animation and reports
 * onOpenClick when it ends. showRvOtherPeople swaps the share controls for a record list, which
 * the close icon swaps back before it dismisses.
 */
package com.evdanix.integral.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.anim.FlipAnimation;

import com.evdanix.integral.R;
import com.evdanix.integral.entity.RobRecordInfoVo;
import com.evdanix.integral.ui.adapter.RobRecordsAdapter;
import com.evdanix.integral.ui.view.UserBalanceActivity;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

import java.util.List;

public class RedPackageDialog extends BaseDialogHelper implements ClickListener {

    private int pageType = 1; //1、未拆开红包；2、拆开了，知道金额；3、红包已派完；4、活动已结束
    /**
     * The view fields stay null until onActivityCreated binds them. showViewType and
     * showRvOtherPeople therefore need the view to exist; before that, setPageType chooses the
     * first state.
     */
    private RelativeLayout rl_root_view;
    private ImageView iv_close, iv_open;
    private LinearLayout ll_money_layout, ll_money_layout2;
    private TextView tv_money, tv_wallet_text;
    private TextView tv_not_get, tv_share_h, tv_share_text;

    private LinearLayout ll_look_other;
    private RecyclerView rv_other_people;
    private RobRecordsAdapter recordsAdapter;

    /**
     * Optional; every use is null-checked, so without a listener clicks only change local views.
     */
    private RedPackageDialogListener listener;

    /**
     * Amount as a decimal string, formatted by doubleTrans when state 2 renders; setMoney must
     * come before showViewType(2) for a new amount to appear.
     */
    private String money;
    /**
     * Points shown in the share hint of states 2 and 3, read only when showViewType renders.
     */
    private int shareIntegral;

    public interface RedPackageDialogListener {
        void onOpenClick();

        void onLookOtherClick();

        void onShareClick(int type, String money); //type 分享时的页面类型

        void onBuyNextTicketClick();
    }

    public void setRedPackageDialogListener(RedPackageDialogListener listener) {
        this.listener = listener;
    }

    public static RedPackageDialog getInstance() {
        RedPackageDialog dialog = new RedPackageDialog();
        // Back press may cancel this dialog, unlike an outside touch.
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    /**
     * Resets every toggled view to GONE so each branch of showViewType turns on only its own
     * views; rl_root_view stays visible and only gets a new background.
     */
    private void hidenAllView() {
        iv_close.setVisibility(View.GONE);
        iv_open.setVisibility(View.GONE);
        ll_money_layout.setVisibility(View.GONE);
        ll_money_layout2.setVisibility(View.GONE);
        tv_not_get.setVisibility(View.GONE);
        ll_look_other.setVisibility(View.GONE);
        tv_share_h.setVisibility(View.GONE);
        tv_share_text.setVisibility(View.GONE);
        rv_other_people.setVisibility(View.GONE);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.intg_dialog_red_package, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();

        rl_root_view = view.findViewById(R.id.rl_root_view);
        iv_close = view.findViewById(R.id.iv_close);
        BindingClickHelper.throttleClick(iv_close, this);
        iv_open = view.findViewById(R.id.iv_open);
        BindingClickHelper.throttleClick(iv_open, this);

        ll_money_layout = view.findViewById(R.id.ll_money_layout);
        ll_money_layout2 = view.findViewById(R.id.ll_money_layout2);
        tv_money = view.findViewById(R.id.tv_money);
        tv_wallet_text = view.findViewById(R.id.tv_wallet_text);
        BindingClickHelper.throttleClick(tv_wallet_text, this);

        tv_not_get = view.findViewById(R.id.tv_not_get);
        ll_look_other = view.findViewById(R.id.ll_look_other);
        BindingClickHelper.throttleClick(ll_look_other, this);
        tv_share_h = view.findViewById(R.id.tv_share_h);
        BindingClickHelper.throttleClick(tv_share_h, this);
        tv_share_text = view.findViewById(R.id.tv_share_text);

        rv_other_people = view.findViewById(R.id.rv_other_people);
        rv_other_people.setLayoutManager(new LinearLayoutManager(getContext()));
        recordsAdapter = new RobRecordsAdapter();
        rv_other_people.setAdapter(recordsAdapter);

        // Renders the state chosen before the view existed; the default 1 shows only the open
        // icon.
        showViewType(pageType);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            // While the list of other people is open, close first returns to the state-2/3
            // controls instead of dismissing. tv_share_text stays hidden in state 4, which does
            // not show it.
            if (rv_other_people.getVisibility() == View.VISIBLE) {
                ll_look_other.setVisibility(View.VISIBLE);
                tv_share_h.setVisibility(View.VISIBLE);
                tv_share_text.setVisibility(4 == pageType ? View.GONE : View.VISIBLE);
                rv_other_people.setVisibility(View.GONE);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.iv_open) {
            // The open click does not notify directly; the listener hears onOpenClick only after
            // the flip animation ends.
            startAnimation(iv_open);
        } else if (v.getId() == R.id.tv_wallet_text) {
            Intent intent = new Intent(getContext(), UserBalanceActivity.class);
            // NEW_TASK lets the start succeed even when getContext() is not an Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } else if (v.getId() == R.id.tv_share_h) {
            // In state 4 this button reads as buying the next ticket and routes to
            // onBuyNextTicketClick. In states 2 and 3 it shares and passes the current state and
            // money. State 1 never shows the button.
            if (4 == pageType) {
                if (listener != null) {
                    listener.onBuyNextTicketClick();
                }
            } else {
                if (listener != null) {
                    listener.onShareClick(pageType, money);
                }
            }
        } else if (v.getId() == R.id.ll_look_other) {
            if (listener != null) {
                listener.onLookOtherClick();
            }
        }
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setShareIntegral(int shareIntegral) {
        this.shareIntegral = shareIntegral;
    }

    public void showViewType(int type) {
        // Hides first and then records the type, so the close handler and the share button read
        // the state actually on screen.
        hidenAllView();
        this.pageType = type;

        // An unknown type leaves every toggled view hidden and the background unchanged, while
        // pageType still takes the value.
        if (1 == type) {
            rl_root_view.setBackgroundResource(R.drawable.intg_qhb_qd3x);
            iv_open.setVisibility(View.VISIBLE);

        } else if (2 == type) {
            rl_root_view.setBackgroundResource(R.drawable.intg_qhb_qs3x);
            iv_close.setVisibility(View.VISIBLE);
            iv_close.setImageResource(R.drawable.intg_qhb_gbhj3x);

            ll_money_layout.setVisibility(View.VISIBLE);
            ll_money_layout2.setVisibility(View.VISIBLE);

            ll_look_other.setVisibility(View.VISIBLE);
            tv_share_h.setVisibility(View.VISIBLE);
            tv_share_h.setText("分享喜悦");
            tv_share_text.setVisibility(View.VISIBLE);
            tv_share_text.setText("分享再送" + shareIntegral + "积分");

            // e.g. money "12.00" shows as 12 and "12.5" as 12.5.
            tv_money.setText(doubleTrans(money));

        } else if (3 == type) {
            rl_root_view.setBackgroundResource(R.drawable.intg_qhb_hbw3x);
            iv_close.setVisibility(View.VISIBLE);
            iv_close.setImageResource(R.drawable.intg_qhb_gbbj3x);

            tv_not_get.setVisibility(View.VISIBLE);
            tv_not_get.setText("很遗憾，红包派完了");

            ll_look_other.setVisibility(View.VISIBLE);
            tv_share_h.setVisibility(View.VISIBLE);
            tv_share_h.setText("分享好友");
            tv_share_text.setVisibility(View.VISIBLE);
            tv_share_text.setText("分享再送" + shareIntegral + "积分");


        } else if (4 == type) {
            rl_root_view.setBackgroundResource(R.drawable.intg_qhb_hbw3x);
            iv_close.setVisibility(View.VISIBLE);
            iv_close.setImageResource(R.drawable.intg_qhb_gbbj3x);

            tv_not_get.setVisibility(View.VISIBLE);
            tv_not_get.setText("很遗憾，活动已经结束了");

            ll_look_other.setVisibility(View.VISIBLE);
            tv_share_h.setVisibility(View.VISIBLE);
            tv_share_h.setText("购买下次入场券");
        }
    }

    /**
     * Shows the record list in place of the look-other and share controls, replacing any earlier
     * data in the adapter; the close icon reverses this swap.
     */
    public void showRvOtherPeople(List<RobRecordInfoVo> list) {
        rv_other_people.setVisibility(View.VISIBLE);
        recordsAdapter.setNewData(list);
        ll_look_other.setVisibility(View.GONE);
        tv_share_h.setVisibility(View.GONE);
        tv_share_text.setVisibility(View.GONE);
    }

    public void startAnimation(View v) {
        // 540 degrees is one and a half full turns.
        final int rotate = 540;

        // The pivot is the view's center in its own coordinates.
        int centerX = v.getWidth() / 2;
        int centerY = v.getHeight() / 2;

        Animation rotation = new FlipAnimation(0, rotate, centerX, centerY);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setDuration(1000);
        // With fillAfter off, the view returns to its unrotated look when the animation ends, just
        // before the listener is told.
        rotation.setFillAfter(false);

        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onOpenClick();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        v.startAnimation(rotation);
    }

    /**
     * Drops a zero fraction for display: "12.0" parses to 12.0, round gives 12, the difference is
     * 0, and the long cast prints 12. "12.5" leaves 0.5 and prints 12.5. Null or empty input shows
     * 0, and non-numeric text throws NumberFormatException from parseDouble.
     */
    public String doubleTrans(String num) {
        double s = TextUtils.isEmpty(num) ? 0.0d : Double.parseDouble(num);
        if (Math.round(s) - s == 0) {
            return String.valueOf((long) s);
        }
        return String.valueOf(s);
    }

    /**
     * Only stores the state; nothing renders until onActivityCreated or showViewType runs.
     */
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

}
