/*
 * Shows a live-class quiz panel over the player and handles its whole cycle of publishing,
 * answering, waiting, showing results and closing. It covers true/false, single-choice and
 * multiple-choice questions. A publish event (onPracticePublish) decides from the question type,
 * status, answered flag and publish time whether to show the question or start polling statistics.
 * Clicks and list taps submit answers through STKCoreHelper and show a loading overlay.
 * onPracticeSubmitResult, late joins and already-answered questions start a two-second statistics
 * poll against DWLive, and each PracticeStatisInfo passed to onPracticStatis is drawn as results.
 * resetSTKUI is the single place that hides every section and re-shows only those for the
 * requested STKShowStatus, so each state change goes through it. The answering state (stkstatus)
 * is shared by the click handlers, the list adapter and the callbacks, and it gates repeated
 * submissions.
 */
package duia.living.sdk.core.widget.stk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils2;

import session.UserSession;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;

import duia.living.sdk.R;
import com.evdanix.tool_core.base.DActivity;
import duia.living.sdk.core.commonadapter.CommonAdapter;
import duia.living.sdk.core.commonadapter.OnItemClickListener;
import duia.living.sdk.core.commonadapter.ViewHolder;
import duia.living.sdk.core.guide.util.ViewUtils;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.LivingDateUtils;
import duia.living.sdk.core.utils.LivingDialogUtils;
import duia.living.sdk.core.utils.TimeCount;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description :
 * 随堂考试
 */
public class STKView extends RelativeLayout implements ClickListener {
    /**
     * Submit button for multiple-choice answers; it is only made visible in the STK_SELECTOR_M
     * layout.
     */
    private TextView tv_submit;

    /**
     * Views looked up from the inflated layout in init; iv_rightbotton acts as the close button
     * and is hidden while a question is open.
     */
    private ImageView iv_leftbotton;
    private ImageView iv_skt_title;
    private ImageView iv_rightbotton;

    /**
     * Result/info section that holds the answer text; it is shown after an answer is sent and in
     * every result layout.
     */
    private RelativeLayout lv_include_stk_info;
    private TextView tv_stk_info_status;
    private TextView tv_stk_info_allInfo;
    private TextView tv_stk_info;
    /**
     * List of options for single- and multiple-choice questions, driven by selectorAdapter.
     */
    private RecyclerView rv_stk_selector;
    /**
     * True/false section with two tappable buttons; it is also reused for single-choice questions
     * that have exactly two options.
     */
    private RelativeLayout lv_include_stk_judge;
    /**
     * Each judge button carries a tag of "STK_JUDGE_SELECTED" once an answer has been sent, which
     * blocks a second submission until resetData clears it.
     */
    private RelativeLayout r_stk_judge_one;
    private ImageView iv_stk_judge_one;
    private TextView tv_skt_judgetj_one;
    private RelativeLayout r_stk_judge_two;
    private ImageView iv_stk_judge_two;

    /**
     * Held for the login dialog, which casts it to DActivity, so this view must live inside a
     * DActivity for those paths to work.
     */
    private Context context;
    private TextView tv_skt_judgetj_two;
    /**
     * Created once on the first setSelectorData call and then only notified; it binds in question
     * mode or result mode depending on stkSelector at bind time.
     */
    CommonAdapter<SelectorOptionEntity> selectorAdapter;
    /**
     * Backing rows for the option list; setSelectorData clears and refills it in place, and the
     * list taps change the selected flags on its entries.
     */
    List<SelectorOptionEntity> selectorOptionList = new ArrayList<>();
    /**
     * Root of the inflated quiz layout; its visibility is the panel's visibility, and it is
     * mirrored into STKCoreHelper via setSTKShowState.
     */
    View parenView;
    /**
     * Practice id read by the polling callback on every tick; startTimer replaces it.
     */
    String pid;
    //当前单选题选中的选项
    int selectorOption = -1;
    /**
     * STK_PUBLISH means the user may still answer; any submission or statistics result moves it to
     * STK_END_ANSWER, which makes further taps do nothing.
     */
    STKContract.STKSTATUS stkstatus;//随堂测，当前的状态
    /**
     * Last layout requested through setSelectorData; the adapter's convert reads it to choose
     * between question and result rendering.
     */
    STKContract.STKShowStatus stkSelector;//随堂测，当前的状态
    //0表示是判断题，1表示单选，2表示多选
    int voteType;
    //选项个数
    int voteCount;
    /**
     * Only one poller exists at a time because startTimer cancels the old one before making a new
     * one.
     */
    TimeCount tongjiCount;//定时请求统计信息
    /**
     * Semi-transparent loading overlay plus spinner, toggled by showLoadingDialog and
     * dismissLoadingDialog.
     */
    private View r_progress;
    private ProgressBar pro;
    /**
     * Latest published question; its options feed the answering list and it is passed along with
     * every submission.
     */
    PracticeInfo practiceInfo;
    /**
     * Latest statistics; its per-option counts feed the result list.
     */
    PracticeStatisInfo practiceStatisInfo;
    /**
     * Number of people who answered, stored as a float so count / answerNum * 100 is float
     * division; for example 3 / 8.0 * 100 = 37.5.
     */
    private float answerNum;

    /**
     * Every constructor funnels into init, so the panel is built and hidden whichever way the view
     * is created.
     */
    public STKView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public STKView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public STKView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 格式化
     *
     * @param num
     * @return
     */
    private String formatNum(float num) {
        // Turns a percentage into label text, using one decimal place only when the value has a
        // fraction.
        DecimalFormat df = new DecimalFormat("#.0");
        long correctPersonNum = (long) num;
        // Truncates to long and compares back to the float, which holds only for whole values:
        // 50.0 gives "50", while 37.5 fails the test and is formatted to "37.5".
        if (correctPersonNum + 0.0 == num) {
            return (int) num + "";
        }
        return df.format(num);
    }

    private void init(Context context) {
        // Builds the panel once: it inflates the layout, wires up the views and list, attaches the
        // layout hidden and registers the click handlers.
        this.context = context;
        //填充布局
        parenView = LayoutInflater.from(context).inflate(R.layout.lv_view_stk, null);

        tv_submit = parenView.findViewById(R.id.tv_submit);
        iv_leftbotton = parenView.findViewById(R.id.iv_leftbotton);
        iv_skt_title = parenView.findViewById(R.id.iv_skt_title);
        iv_rightbotton = parenView.findViewById(R.id.iv_rightbotton);

        lv_include_stk_info = parenView.findViewById(R.id.r_info);
        tv_stk_info_status = parenView.findViewById(R.id.tv_stk_info_status);
        tv_stk_info_allInfo = parenView.findViewById(R.id.tv_stk_info_allInfo);
        tv_stk_info = parenView.findViewById(R.id.tv_stk_info);
        rv_stk_selector = parenView.findViewById(R.id.rv_stk_selector);
        lv_include_stk_judge = parenView.findViewById(R.id.r_judge);
        iv_stk_judge_one = parenView.findViewById(R.id.iv_stk_judge_one);
        tv_skt_judgetj_one = parenView.findViewById(R.id.tv_skt_judgetj_one);
        iv_stk_judge_two = parenView.findViewById(R.id.iv_stk_judge_two);
        tv_skt_judgetj_two = parenView.findViewById(R.id.tv_skt_judgetj_two);
        r_stk_judge_one = parenView.findViewById(R.id.r_stk_judge_one);
        r_stk_judge_two = parenView.findViewById(R.id.r_stk_judge_two);
        pro = parenView.findViewById(R.id.pro);
        r_progress = parenView.findViewById(R.id.r_progress);
        // Keeps the player visible through the loading overlay.
        r_progress.setAlpha(0.6f);//半透明

        // The option list scrolls vertically, with a spacing decoration built from 0 and 15dp.
        rv_stk_selector.setHasFixedSize(true);
        LinearLayoutManager stkLinearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_stk_selector.setLayoutManager(stkLinearLayoutManager);
        rv_stk_selector.addItemDecoration(new STKSpacesItemDecoration(0, LivingUtils.dip2px(ApplicationHolder.getApplication(), 15)));
        // The inflated layout is added as the only child and starts out GONE, and the helper is
        // told the panel is hidden, so nothing shows until resetSTKUI is first called.
        addView(parenView);
        parenView.setVisibility(GONE);
        STKCoreHelper.getInstance().setSTKShowState(View.GONE);
        setListener();
    }

    private void resetData(STKContract.STKSTATUS stkstatus) {
        // Only a fresh publish clears the judge tags, which re-enables both true/false buttons,
        // and resets the status line to the "counting answers" text.
        if (stkstatus == STKContract.STKSTATUS.STK_PUBLISH) {
            r_stk_judge_one.setTag("");
            r_stk_judge_two.setTag("");
            tv_stk_info_status.setText("答案统计中...");
        }
    }

    /**
     * Every clickable view routes to onClick; option-list taps go through the adapter's own
     * listener instead.
     */
    private void setListener() {
        BindingClickHelper.bindClick(r_stk_judge_one, this);
        BindingClickHelper.bindClick(r_stk_judge_two, this);
        BindingClickHelper.bindClick(iv_rightbotton, this);
        BindingClickHelper.bindClick(tv_submit, this);
    }

    /**
     * 下面布局还是显示答案状态
     *
     * @param stkSelector
     */
    private void setSelectorData(STKContract.STKShowStatus stkSelector) {
        // Stored before the list is rebuilt because the adapter's convert reads this field on
        // every bind.
        this.stkSelector = stkSelector;
        selectorOptionList.clear();
        // Question mode builds rows from the published options. The right-slide layout animation
        // and a 0ms change duration are set so that toggling selections redraws without a fade.
        if (stkSelector == STKContract.STKShowStatus.STK_SELECTOR_O || stkSelector == STKContract.STKShowStatus.STK_SELECTOR_M) {
            if (practiceInfo != null && practiceInfo.getOptions() != null) {
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_right_comming);
                RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
                itemAnimator.setChangeDuration(0);
                itemAnimator.setAddDuration(100);
                rv_stk_selector.setItemAnimator(itemAnimator);
                rv_stk_selector.setLayoutAnimation(controller);
                for (PracticeInfo.Option option : practiceInfo.getOptions()) {
                    SelectorOptionEntity stkInfoEntity = new SelectorOptionEntity(option);
                    selectorOptionList.add(stkInfoEntity);
                }
            }
        } else if (stkSelector == STKContract.STKShowStatus.STK_SELECTOR_O_INFOEND || stkSelector == STKContract.STKShowStatus.STK_SELECTOR_M_INFOEND) {
            if (practiceStatisInfo != null && practiceStatisInfo.getOptionStatis() != null) {
                for (PracticeStatisInfo.OptionStatis option : practiceStatisInfo.getOptionStatis()) {
                    SelectorOptionEntity stkInfoEntity = new SelectorOptionEntity(option);
                    selectorOptionList.add(stkInfoEntity);
                }
            }
        }
        // The adapter is made only once. On later calls only notifyDataSetChanged runs, so the
        // entry layout animation plays just on the first load.
        if (selectorAdapter == null) {
            selectorAdapter = new CommonAdapter<SelectorOptionEntity>(ApplicationHolder.getApplication(), selectorOptionList, R.layout.lv_stk_selector_item) {
                @Override
                public void convert(ViewHolder holder, SelectorOptionEntity item, int position) {
                    int color;
                    // Question rendering: the percentage label is hidden, and selected rows get
                    // the highlighted background with white text while the others stay normal with
                    // black text.
                    if (STKView.this.stkSelector == STKContract.STKShowStatus.STK_SELECTOR_O || STKView.this.stkSelector == STKContract.STKShowStatus.STK_SELECTOR_M) {
                        // Rows built from statistics have no question option, so they are skipped
                        // here rather than dereferenced.
                        if (item.getOption() == null) {
                            return;
                        }
                        ((TextView) holder.getView(R.id.tv_stk_question_one)).setText(STKCoreHelper.getInstance().indexTranslate(item.getOption().getIndex()));
                        holder.getView(R.id.tv_skt_tj_one).setVisibility(GONE);
                        if (item.selected) {
                            holder.getView(R.id.r_stk_select_one).setBackgroundResource(R.drawable.lv_stk_bt_select);
                            ((TextView) holder.getView(R.id.tv_skt_tj_one)).setTextColor(getResources().getColor(R.color.cl_ffffff));
                            color = R.color.cl_ffffff;
                        } else {
                            holder.getView(R.id.r_stk_select_one).setBackgroundResource(R.drawable.lv_stk_bt_normal);
                            ((TextView) holder.getView(R.id.tv_skt_tj_one)).setTextColor(getResources().getColor(R.color.cl_000000));
                            color = R.color.cl_000000;
                        }
                    } else if (STKView.this.stkSelector == STKContract.STKShowStatus.STK_SELECTOR_O_INFOEND || STKView.this.stkSelector == STKContract.STKShowStatus.STK_SELECTOR_M_INFOEND) {
                        if (item.getAwsered_option() == null) {
                            return;
                        }
                        holder.getView(R.id.tv_skt_tj_one).setVisibility(View.VISIBLE);
                        ((TextView) holder.getView(R.id.tv_stk_question_one)).setText(STKCoreHelper.getInstance().indexTranslate(item.getAwsered_option().getIndex()));
                        // The label is left unset when nobody answered, which avoids a division by
                        // zero.
                        if (answerNum > 0) {
                            ((TextView) holder.getView(R.id.tv_skt_tj_one)).setText(formatNum((item.getAwsered_option().getCount() / answerNum * 100)) + "%选择");
                        }
                        if (item.getAwsered_option().isCorrect()) {
                            holder.getView(R.id.r_stk_select_one).setBackgroundResource(R.drawable.lv_stk_bt_select);
                            ((TextView) holder.getView(R.id.tv_skt_tj_one)).setTextColor(getResources().getColor(R.color.cl_ffffff));
                            color = R.color.cl_ffffff;
                        } else {
                            holder.getView(R.id.r_stk_select_one).setBackgroundResource(R.drawable.lv_stk_bt_normal);
                            ((TextView) holder.getView(R.id.tv_skt_tj_one)).setTextColor(getResources().getColor(R.color.cl_000000));
                            color = R.color.cl_000000;
                        }
                    } else {
                        return;
                    }
                    ((TextView) holder.getView(R.id.tv_stk_question_one)).setTextColor(getResources().getColor(color));
                }
            };
            selectorAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                    //单选题，点击事件直接提交了
                    if (STKView.this.stkstatus == STKContract.STKSTATUS.STK_PUBLISH) {
                        // Single choice submits on the first tap of an unselected row. Login and
                        // network are checked first, then the other rows are deselected, and the
                        // state moves to STK_END_ANSWER before the index is sent.
                        if (STKView.this.voteType == 1) {
                            // Reset before the checks, so that an early return leaves no stale
                            // index behind.
                            selectorOption = -1;
                            if (!selectorOptionList.get(position).selected) {
                                //发布完成，用户为选择而且没有正在提交的
                                //判断有没有登陆
                                if (!UserSession.isLogin()) {
                                    LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_STK, ((DActivity) context).getSupportFragmentManager(), "", "登录后才能做题哦");
                                    return;
                                }
                                //判断有没有网络
                                if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
                                    ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "请检查网络");
                                    return;
                                }
                                if (practiceInfo != null && practiceInfo.getOptions() != null) {
                                    for (SelectorOptionEntity entity : selectorOptionList) {
                                        entity.selected = false;
                                    }
                                }
                                selectorOptionList.get(position).selected = true;
                                selectorOption = position;
                                selectorAdapter.notifyDataSetChanged();
                                // Switched before the submit call so that a quick second tap
                                // cannot send another answer.
                                STKView.this.stkstatus = STKContract.STKSTATUS.STK_END_ANSWER;
                                //提交单项选择题答案
                                STKCoreHelper.stkOneChooseAnswer(selectorOption, practiceInfo);
                                //显示loading的状态
                                showLoadingDialog();
                            }
                        } else if (STKView.this.voteType == 2) {
                            // Multiple choice only toggles the row here; the answer is sent later
                            // by tv_submit, which passes the whole list with its selected flags.
                            if (selectorOptionList.get(position).selected) {
                                selectorOptionList.get(position).selected = false;
                            } else {
                                selectorOptionList.get(position).selected = true;
                            }
                            selectorAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                    // Returning false means long presses are not consumed.
                    return false;
                }
            });
            rv_stk_selector.setAdapter(selectorAdapter);
            rv_stk_selector.scheduleLayoutAnimation();

        } else {
            selectorAdapter.notifyDataSetChanged();
        }
        // The layout is switched after the data is in place, so the list becomes visible with
        // current rows.
        resetSTKUI(stkSelector);
    }

    /**
     * 设置timer
     *
     * @param pId
     */
    private void startTimer(String pId) {
        // Stored in the field so that the callback always polls the latest practice id.
        pid = pId;
        // Any earlier poller is cancelled first so that two timers never request statistics for
        // different ids.
        cancleTimer();
        // A total of Long.MAX_VALUE with an interval of 2000 keeps it ticking until cancleTimer
        // stops it.
        tongjiCount = new TimeCount(Long.MAX_VALUE, 2000);
        tongjiCount.setintervalCall(new TimeCount.intervalCall() {
            @Override
            public void intervalTime() {
                //直播间只能在竖屏状态
                if (LivingUtils.isPortrait()) {
                    LoggerHelper.e("intervalTime>>[]>>随堂考定时请求统计信息", "", false, "直播STKView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    DWLive.getInstance().getPracticeStatis(pid);
                }
            }
        });
        tongjiCount.start();
    }

    /**
     * Safe to call repeatedly: the field is nulled so a second call does nothing.
     */
    public void cancleTimer() {
        if (tongjiCount != null) {
            tongjiCount.cancel();
            tongjiCount = null;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // True/false "A" button: accepted only while publishing and not yet tagged, and it is
        // gated by login and network like every other submission.
        if (R.id.r_stk_judge_one == id) {
            //发布完成，用户为选择而且没有正在提交的
            if (stkstatus == STKContract.STKSTATUS.STK_PUBLISH && (r_stk_judge_one.getTag() == null || !r_stk_judge_one.getTag().equals("STK_JUDGE_SELECTED"))) {
                //判断有没有登陆
                if (!UserSession.isLogin()) {
                    LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_STK, ((DActivity) context).getSupportFragmentManager(), "", "登录后才能做题哦");
                    return;
                }
                //判断有没有网络
                if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
                    ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "请检查网络");
                    return;
                }
                // Both buttons are tagged so that neither can submit again until the next publish
                // clears the tags in resetData.
                r_stk_judge_one.setTag("STK_JUDGE_SELECTED");
                r_stk_judge_two.setTag("STK_JUDGE_SELECTED");

                // Leaves the publishing state, shows the info section and highlights the chosen
                // button before the loading overlay appears and index 0 is submitted.
                stkstatus = STKContract.STKSTATUS.STK_END_ANSWER;
                lv_include_stk_info.setVisibility(VISIBLE);

                r_stk_judge_one.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_select));
                r_stk_judge_two.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_normal));

                showLoadingDialog();
                STKCoreHelper.stkOneChooseAnswer(0, practiceInfo);
            }
        } else if (R.id.r_stk_judge_two == id) {
            // Second judge button: the same flow as the first, but it highlights this button and
            // submits index 1.
            if (stkstatus == STKContract.STKSTATUS.STK_PUBLISH && (r_stk_judge_one.getTag() == null || !r_stk_judge_two.getTag().equals("STK_JUDGE_SELECTED"))) {
                //判断有没有登陆
                if (!UserSession.isLogin()) {
                    LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_STK, ((DActivity) context).getSupportFragmentManager(), "", "登录后才能做题哦");
                    return;
                }
                //判断有没有网络
                if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
                    ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "请检查网络");
                    return;
                }

                r_stk_judge_one.setTag("STK_JUDGE_SELECTED");
                r_stk_judge_two.setTag("STK_JUDGE_SELECTED");

                stkstatus = STKContract.STKSTATUS.STK_END_ANSWER;
                lv_include_stk_info.setVisibility(VISIBLE);

                r_stk_judge_one.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_normal));
                r_stk_judge_two.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_select));

                showLoadingDialog();
                STKCoreHelper.stkOneChooseAnswer(1, practiceInfo);
            }
        } else if (R.id.iv_rightbotton == id) {
            // The close button fades the panel out when visible, then forces GONE, reports the
            // hidden state and stops polling.
            if (parenView != null && parenView.getVisibility() == VISIBLE) {
                ViewUtils.fadeOut(parenView, 0);
            }
            parenView.setVisibility(View.GONE);
            STKCoreHelper.getInstance().setSTKShowState(View.GONE);
            cancleTimer();
        } else if (R.id.tv_submit == id) {
            //判断有没有登陆
            if (!UserSession.isLogin()) {
                LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_STK, ((DActivity) context).getSupportFragmentManager(), "", "登录后才能做题哦");
                return;
            }
            //判断有没有网络
            if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "请检查网络");
                return;
            }
            showLoadingDialog();
            STKCoreHelper.getInstance().stkMoreOneChooseAnswer(selectorOptionList, practiceInfo);
        }
    }

    /**
     * 随堂考试，获取统计信息
     *
     * @param practiceStatisInfo
     */
    public void onPracticStatis(final PracticeStatisInfo practiceStatisInfo) {
        // Any statistics arrival ends a pending submission's loading state. Status 1 and 2 then
        // trigger the helper's landscape prompts to start the quiz or view answers.
        dismissLoadingDialog();
        if (practiceStatisInfo.getStatus() == 1) {
            STKCoreHelper.getInstance().checkLandScreen(context, "老师开始随堂考测验啦！", "做测验需要回到竖屏模式哦", "取消", "做测验");
        } else if (practiceStatisInfo.getStatus() == 2) {
            STKCoreHelper.getInstance().checkLandScreen(context, "随堂测已经结束了！", "查看答案需要回到竖屏模式哦", "取消", "看答案");
        }
        // Stores the result and closes answering before any rendering, so the list adapter and the
        // tap handlers see result mode.
        this.practiceStatisInfo = practiceStatisInfo;
        stkstatus = STKContract.STKSTATUS.STK_END_ANSWER;
        answerNum = practiceStatisInfo.getAnswerPersonNum();
        // The user's answer (ychoose) and the correct answer (rchoose) as letters from the helper.
        // The icon ids below start at 0, meaning none.
        String ychoose = STKCoreHelper.getInstance().getYchoose(practiceStatisInfo);
        String rchoose = STKCoreHelper.getInstance().getRchoose(practiceStatisInfo);
        int colorYchoose = 0;
        int colorRchoose = 0;
        tv_stk_info.setText("");
        // True/false results need exactly two option statistics; otherwise the method returns with
        // only the state updated and the info text cleared.
        if (voteType == 0) {
            if (practiceStatisInfo.getOptionStatis() == null || practiceStatisInfo.getOptionStatis().size() != 2) {
                return;
            }
            resetSTKUI(STKContract.STKShowStatus.STK_JUDGE_INFOEND);
            // "A" correct: the first button is highlighted. The icons show which side each answer
            // took, so the correct answer gets the right icon and the user's gets right or wrong
            // depending on whether it matches.
            if (StringUtils.subStrNull(rchoose).equals("A")) {
                r_stk_judge_one.setBackgroundResource(R.drawable.lv_stk_bt_select);
                r_stk_judge_two.setBackgroundResource(R.drawable.lv_stk_bt_normal);
                iv_stk_judge_one.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_right_white));
                iv_stk_judge_two.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_false));
                tv_skt_judgetj_one.setTextColor(getResources().getColor(R.color.cl_ffffff));
                tv_skt_judgetj_two.setTextColor(getResources().getColor(R.color.cl_000000));
                colorRchoose = R.drawable.lv_icon_stk_right;
                if (!StringUtils.subStrNull(ychoose).equals("")) {
                    colorYchoose = StringUtils.subStrNull(ychoose).equals(rchoose) ? R.drawable.lv_icon_stk_right : R.drawable.lv_icon_stk_wrong;
                }
                // Splits the answerers between the two buttons. With 8 answerers and 3 correct,
                // the first shows 37.5%选择 and the second (8 - 3) / 8 * 100 = 62.5%选择.
                if (answerNum > 0) {
                    tv_skt_judgetj_one.setText(formatNum((practiceStatisInfo.getCorrectPersonNum() / answerNum * 100)) + "%选择");
                    tv_skt_judgetj_two.setText(formatNum((answerNum - practiceStatisInfo.getCorrectPersonNum()) / answerNum * 100) + "%选择");
                }
            } else if (StringUtils.subStrNull(rchoose).equals("B")) {
                iv_stk_judge_one.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_right_green));
                iv_stk_judge_two.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_false_white));
                r_stk_judge_one.setBackgroundResource(R.drawable.lv_stk_bt_normal);
                r_stk_judge_two.setBackgroundResource(R.drawable.lv_stk_bt_select);
                tv_skt_judgetj_one.setTextColor(getResources().getColor(R.color.cl_000000));
                tv_skt_judgetj_two.setTextColor(getResources().getColor(R.color.cl_ffffff));
                colorRchoose = R.drawable.lv_icon_stk_wrong;
                if (!StringUtils.subStrNull(ychoose).equals("")) {
                    colorYchoose = StringUtils.subStrNull(ychoose).equals(rchoose) ? R.drawable.lv_icon_stk_wrong : R.drawable.lv_icon_stk_right;
                }
                // Same split as for "A", with the correct share on the second button; skipped when
                // nobody answered.
                if (practiceStatisInfo.getAnswerPersonNum() > 0) {
                    tv_skt_judgetj_one.setText(formatNum((answerNum - practiceStatisInfo.getCorrectPersonNum()) / answerNum * 100) + "%选择");
                    tv_skt_judgetj_two.setText(formatNum(practiceStatisInfo.getCorrectPersonNum() / answerNum * 100) + "%选择");
                }
            }
        } else if (voteType == 1) {
            if (practiceStatisInfo.getOptionStatis() == null || practiceStatisInfo.getOptionStatis().size() != 2) {
                STKContract.STKShowStatus single_status = STKContract.STKShowStatus.STK_SELECTOR_O_INFOEND;
                resetSTKUI(single_status);
                STKCoreHelper.showAnswer(tv_stk_info, ychoose, rchoose);
                // setSelectorData calls resetSTKUI again with the same state, so the layout ends
                // in list-result mode.
                setSelectorData(single_status);
                return;
            }
            // Two-option single choice is drawn the same way as true/false, with "A" mapped to the
            // first button and "B" to the second.
            resetSTKUI(STKContract.STKShowStatus.STK_JUDGE_INFOEND);
            if (StringUtils.subStrNull(rchoose).equals("A")) {
                r_stk_judge_one.setBackgroundResource(R.drawable.lv_stk_bt_select);
                r_stk_judge_two.setBackgroundResource(R.drawable.lv_stk_bt_normal);
                iv_stk_judge_one.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_right_white));
                iv_stk_judge_two.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_false));
                tv_skt_judgetj_one.setTextColor(getResources().getColor(R.color.cl_ffffff));
                tv_skt_judgetj_two.setTextColor(getResources().getColor(R.color.cl_000000));
                colorRchoose = R.drawable.lv_icon_stk_right;
                if (!StringUtils.subStrNull(ychoose).equals("")) {
                    colorYchoose = StringUtils.subStrNull(ychoose).equals(rchoose) ? R.drawable.lv_icon_stk_right : R.drawable.lv_icon_stk_wrong;
                }
                if (answerNum > 0) {
                    tv_skt_judgetj_one.setText(formatNum((practiceStatisInfo.getCorrectPersonNum() / answerNum * 100)) + "%选择");
                    tv_skt_judgetj_two.setText(formatNum((answerNum - practiceStatisInfo.getCorrectPersonNum()) / answerNum * 100) + "%选择");
                }
            } else if (StringUtils.subStrNull(rchoose).equals("B")) {
                iv_stk_judge_one.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_right_green));
                iv_stk_judge_two.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_false_white));
                r_stk_judge_one.setBackgroundResource(R.drawable.lv_stk_bt_normal);
                r_stk_judge_two.setBackgroundResource(R.drawable.lv_stk_bt_select);
                tv_skt_judgetj_one.setTextColor(getResources().getColor(R.color.cl_000000));
                tv_skt_judgetj_two.setTextColor(getResources().getColor(R.color.cl_ffffff));
                colorRchoose = R.drawable.lv_icon_stk_wrong;
                if (!StringUtils.subStrNull(ychoose).equals("")) {
                    colorYchoose = StringUtils.subStrNull(ychoose).equals(rchoose) ? R.drawable.lv_icon_stk_wrong : R.drawable.lv_icon_stk_right;
                }
                if (practiceStatisInfo.getAnswerPersonNum() > 0) {
                    tv_skt_judgetj_one.setText(formatNum((answerNum - practiceStatisInfo.getCorrectPersonNum()) / answerNum * 100) + "%选择");
                    tv_skt_judgetj_two.setText(formatNum(practiceStatisInfo.getCorrectPersonNum() / answerNum * 100) + "%选择");
                }
            }
        } else if (voteType == 2) {
            STKContract.STKShowStatus multiple_status = STKContract.STKShowStatus.STK_SELECTOR_M_INFOEND;
            resetSTKUI(multiple_status);
            STKCoreHelper.showAnswer(tv_stk_info, ychoose, rchoose);
            setSelectorData(multiple_status);
            return;
        } else {
            // Unknown question types draw nothing.
            return;
        }
        // Reached only by the two-button paths, which pass the icon resource ids chosen above
        // rather than letters.
        STKCoreHelper.showAnswer(tv_stk_info, colorYchoose, colorRchoose);
    }

    /**
     * 随堂考试，点击关闭
     *
     * @param pId
     */
    public void onPracticeClose(String pId) {
        //直接关闭界面，并且取消计时器
        cancleTimer();
        // Teacher-side close: polling stops, the panel fades out if visible, then it is forced
        // GONE and the helper is told it is hidden.
        if (parenView != null && parenView.getVisibility() == VISIBLE) {
            ViewUtils.fadeOut(parenView, 0);
        }
        parenView.setVisibility(View.GONE);
        STKCoreHelper.getInstance().setSTKShowState(View.GONE);
    }

    /**
     * 随堂考试，发布
     *
     * @param practiceInfo
     */
    public void onPracticePublish(PracticeInfo practiceInfo) {
        // Any pending loading ends. Status 1 is treated as a running quiz and status 2 as a
        // finished one, as the prompt texts and the stop call below show.
        dismissLoadingDialog();
        if (practiceInfo.getStatus() == 1) {
            STKCoreHelper.getInstance().checkLandScreen(context, "老师开始随堂考测验啦！", "做测验需要回到竖屏模式哦", "取消", "做测验");
        } else if (practiceInfo.getStatus() == 2) {
            STKCoreHelper.getInstance().checkLandScreen(context, "随堂测已经结束了！", "查看答案需要回到竖屏模式哦", "取消", "看答案");
        }
        if (practiceInfo.getOptions() != null) {
            LoggerHelper.e("onPracticePublish>>[practiceInfo]>>选项个数：" + practiceInfo.getOptions().size(), "", false, "直播STKView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            // A non-null but empty option list aborts before any state changes. A null list passes
            // here and is checked per type below.
            if (practiceInfo.getOptions().size() == 0) {
                return;
            }
        }
        // Hides the close button while a question is live and puts the view back into publishing
        // state with no single-choice pick.
        iv_rightbotton.setVisibility(GONE);
        stkstatus = STKContract.STKSTATUS.STK_PUBLISH;
        selectorOption = -1;
        resetData(stkstatus);
        this.practiceInfo = practiceInfo;
        // Falls back to 0 when options are null.
        voteCount = practiceInfo.getOptions() == null ? 0 : practiceInfo.getOptions().size();
        voteType = practiceInfo.getType();
        if (voteType == 1) {
            if (practiceInfo.getOptions() == null) {
                return;
            }
            // A single-choice question with exactly two options uses the true/false buttons
            // instead of the list.
            if (practiceInfo.getOptions().size() == 2) {
                if (practiceInfo.getStatus() == 1) {
                    // Already answered: the question is not shown again and the view goes straight
                    // to polling statistics.
                    if (practiceInfo.isAnswered()) {
                        startTimer(practiceInfo.getId());
                    } else {
                        Date publishTime = LivingDateUtils.getDateTime(practiceInfo.getPublishTime());
                        // The question is shown only if it was published after playback started or
                        // less than 10000 ms before it. For example, 5000 ms before gives a
                        // difference of 5000, so it is shown; 60000 ms before only polls
                        // statistics.
                        if (publishTime.getTime() > STKCoreHelper.getInstance().startPlayTime || (STKCoreHelper.getInstance().startPlayTime - publishTime.getTime() < 10000)) {
                            resetSTKUI(STKContract.STKShowStatus.STK_JUDGE);
                        } else {
                            startTimer(practiceInfo.getId());
                        }
                    }
                } else if (practiceInfo.getStatus() == 2) {
                    // A quiz that has already ended goes straight to the stop path, which requests
                    // statistics once.
                    onPracticeStop(practiceInfo.getId());
                }
            } else {
                if (practiceInfo.getStatus() == 1) {
                    if (practiceInfo.isAnswered()) {
                        LoggerHelper.e("onPracticePublish>>[practiceInfo]>>单选,已经答题", "", false, "直播STKView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        startTimer(practiceInfo.getId());
                    } else {
                        LoggerHelper.e("onPracticePublish>>[practiceInfo]>>单选,未答题", "", false, "直播STKView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        Date publishTime = LivingDateUtils.getDateTime(practiceInfo.getPublishTime());
                        // Same publish-time window as the two-option branch; a fresh question
                        // shows the single-choice list.
                        if (publishTime.getTime() > STKCoreHelper.getInstance().startPlayTime || (STKCoreHelper.getInstance().startPlayTime - publishTime.getTime() < 10000)) {
                            setSelectorData(STKContract.STKShowStatus.STK_SELECTOR_O);
                        } else {
                            startTimer(practiceInfo.getId());
                        }
                    }
                } else if (practiceInfo.getStatus() == 2) {
                    onPracticeStop(practiceInfo.getId());
                }
            }
        } else if (voteType == 2) {
            // Multiple choice follows the same answered and time-window rules and shows the list
            // with a submit button.
            if (practiceInfo.getStatus() == 1) {
                if (practiceInfo.isAnswered()) {
                    startTimer(practiceInfo.getId());
                } else {
                    Date publishTime = LivingDateUtils.getDateTime(practiceInfo.getPublishTime());
                    if (publishTime.getTime() > STKCoreHelper.getInstance().startPlayTime || (STKCoreHelper.getInstance().startPlayTime - publishTime.getTime() < 10000)) {
                        setSelectorData(STKContract.STKShowStatus.STK_SELECTOR_M);
                    } else {
                        startTimer(practiceInfo.getId());
                    }
                }
            } else if (practiceInfo.getStatus() == 2) {
                onPracticeStop(practiceInfo.getId());
            }
        } else if (voteType == 0) {
            // True/false needs exactly two options; otherwise nothing is shown.
            if (practiceInfo.getOptions() == null || practiceInfo.getOptions().size() != 2) {
                return;
            }
            if (practiceInfo.getStatus() == 1) {
                if (practiceInfo.isAnswered()) {
                    startTimer(practiceInfo.getId());
                } else {
                    Date publishTime = LivingDateUtils.getDateTime(practiceInfo.getPublishTime());
                    // Same 10000 ms window as the other types; a fresh question shows the two
                    // judge buttons.
                    if (publishTime.getTime() > STKCoreHelper.getInstance().startPlayTime || (STKCoreHelper.getInstance().startPlayTime - publishTime.getTime() < 10000)) {
                        resetSTKUI(STKContract.STKShowStatus.STK_JUDGE);
                    } else {
                        startTimer(practiceInfo.getId());
                    }
                }
            } else if (practiceInfo.getStatus() == 2) {
                onPracticeStop(practiceInfo.getId());
            }
        }

    }

    /**
     * 随堂考试，点击结束
     *
     * @param pId
     */
    public void onPracticeStop(String pId) {
        // Requests the final statistics once and marks answering as finished, so taps are ignored
        // until the result is drawn.
        DWLive.getInstance().getPracticeStatis(pId);
        stkstatus = STKContract.STKSTATUS.STK_END_ANSWER;
        iv_leftbotton.setVisibility(GONE);
        tv_stk_info_status.setText("答题结束");
        //在接口返回之前随堂考定时器先关闭
        cancleTimer();
    }

    /**
     * 随堂考试，提交结果
     *
     * @param resultInfo
     */
    public void onPracticeSubmitResult(PracticeSubmitResultInfo resultInfo) {
        //随堂测提交返回结果
        startTimer(resultInfo.getId());
    }

    /**
     * 根据状态重置显示的界面
     */
    public void resetSTKUI(STKContract.STKShowStatus stkstatus) {
        // Fades the panel in only when it is hidden and records the visible state with the helper;
        // already visible panels are not animated again.
        if (parenView != null && parenView.getVisibility() != VISIBLE) {
            ViewUtils.fadeIn(parenView, 0);
            STKCoreHelper.getInstance().setSTKShowState(View.VISIBLE);
        }
        // Starts from a blank layout: every section is hidden, the title is cleared, loading is
        // dismissed and both judge buttons are reset. Each branch then re-shows only its own
        // views.
        parenView.setClickable(true);
        lv_include_stk_info.setVisibility(GONE);
        rv_stk_selector.setVisibility(GONE);
        lv_include_stk_judge.setVisibility(GONE);
        tv_submit.setVisibility(GONE);
        iv_skt_title.setImageDrawable(null);
        dismissLoadingDialog();
        r_stk_judge_one.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_normal));
        r_stk_judge_two.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_normal));
        if (stkstatus == STKContract.STKShowStatus.STK_SELECTOR_O) {
            rv_stk_selector.setVisibility(VISIBLE);
            ((LinearLayout.LayoutParams) rv_stk_selector.getLayoutParams()).bottomMargin = (int) Math.ceil(CommonUtils2.dp2px(0));
            iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_one));
            rv_stk_selector.setVisibility(View.VISIBLE);
        } else if (stkstatus == STKContract.STKShowStatus.STK_SELECTOR_O_INFOEND) {
            rv_stk_selector.setVisibility(VISIBLE);
            ((LinearLayout.LayoutParams) rv_stk_selector.getLayoutParams()).bottomMargin = (int) Math.ceil(CommonUtils2.dp2px(0));
            iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_one));
            rv_stk_selector.setVisibility(View.VISIBLE);
            lv_include_stk_info.setVisibility(View.VISIBLE);
        } else if (stkstatus == STKContract.STKShowStatus.STK_SELECTOR_M) {
            rv_stk_selector.setVisibility(VISIBLE);
            ((LinearLayout.LayoutParams) rv_stk_selector.getLayoutParams()).bottomMargin = (int) Math.ceil(CommonUtils2.dp2px(40));
            iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_more));
            rv_stk_selector.setVisibility(View.VISIBLE);
            tv_submit.setVisibility(VISIBLE);
        } else if (stkstatus == STKContract.STKShowStatus.STK_SELECTOR_M_INFOEND) {
            // Multiple-choice result: the margin goes back to 0, the submit button stays hidden
            // and the info section is shown.
            rv_stk_selector.setVisibility(VISIBLE);
            ((LinearLayout.LayoutParams) rv_stk_selector.getLayoutParams()).bottomMargin = (int) Math.ceil(CommonUtils2.dp2px(0));
            iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_more));
            rv_stk_selector.setVisibility(View.VISIBLE);
            lv_include_stk_info.setVisibility(View.VISIBLE);
        } else if (stkstatus == STKContract.STKShowStatus.STK_JUDGE) {
            // Open true/false question: white labels, an 80dp top margin, and both buttons in
            // their neutral icon and background.
            tv_skt_judgetj_one.setTextColor(getResources().getColor(R.color.cl_ffffff));
            tv_skt_judgetj_two.setTextColor(getResources().getColor(R.color.cl_ffffff));
            lv_include_stk_judge.setVisibility(VISIBLE);
            ((LinearLayout.LayoutParams) lv_include_stk_judge.getLayoutParams()).topMargin = (int) Math.ceil(CommonUtils2.dp2px(80));
            iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_judge));
            r_stk_judge_one.setVisibility(VISIBLE);
            r_stk_judge_two.setVisibility(VISIBLE);
            iv_stk_judge_one.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_right_green));
            r_stk_judge_one.setBackgroundResource(R.drawable.lv_stk_bt_normal);
            iv_stk_judge_two.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_false));
            r_stk_judge_two.setBackgroundResource(R.drawable.lv_stk_bt_normal);
        } else if (stkstatus == STKContract.STKShowStatus.STK_JUDGE_INFOEND) {
            // True/false result moves the buttons up to a 30dp margin and adds the info section.
            // onPracticStatis sets the icons, colours and percentages after this call.
            lv_include_stk_judge.setVisibility(VISIBLE);
            ((LinearLayout.LayoutParams) lv_include_stk_judge.getLayoutParams()).topMargin = (int) Math.ceil(CommonUtils2.dp2px(30));
            iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_judge));
            lv_include_stk_info.setVisibility(View.VISIBLE);
            r_stk_judge_one.setVisibility(VISIBLE);
            r_stk_judge_two.setVisibility(VISIBLE);
        }
    }

    public void dismissLoadingDialog() {
        // Hides both the dimmed overlay and the spinner; called on every statistics or publish
        // event and by resetSTKUI.
        r_progress.setVisibility(GONE);
        pro.setVisibility(GONE);
    }

    public void showLoadingDialog() {
        // Covers the panel while a submission is in flight and blocks the view until the next
        // callback dismisses it.
        r_progress.setVisibility(VISIBLE);
        pro.setVisibility(VISIBLE);
    }

}
