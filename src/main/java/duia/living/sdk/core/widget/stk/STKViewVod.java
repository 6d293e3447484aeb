/*
 * Shows an in-playback quiz overlay as a view: a history list of quiz items, a choice list for
 * single- and multi-choice questions, a two-button true/false panel and a results panel, all
 * inflated from one layout and hidden at first. Callers open the history with
 * onPracticeShowHistory or start a question with linkSTKItem or practicePublish, which picks a
 * layout from the practice's type and option count. Answer taps collect the chosen and all option
 * indexes and send them through STKCoreHelper.vodPracticeSubmitInfo. A successful callback goes to
 * practicStatis, which fills in percentages and the correct answer. The methods share practice,
 * voteType, stkstatus, stkSelector and the option lists, and resetSTKUI hides every section before
 * showing the ones a state needs.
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
import duia.living.sdk.core.helper.common.TimeUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.model.VodSTKEntity;
import duia.living.sdk.core.model.VodSTKInfoEntity;
import duia.living.sdk.core.utils.LivingDialogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class STKViewVod extends RelativeLayout implements ClickListener {
    private Context context;
    View parenView;
    private TextView tv_submit;
    private ImageView iv_leftbotton, iv_rightbotton;
    private ImageView iv_skt_title;
    private RecyclerView rv_stk_selector, r_historys;
    private View r_progress;
    private RelativeLayout lv_include_stk_info;
    private TextView tv_stk_info,  tv_stk_info_status, tv_stk_info_allInfo;
    private TextView tv_skt_judgetj_one, tv_skt_judgetj_two;
    private ImageView iv_stk_judge_one, iv_stk_judge_two;
    private ProgressBar pro;
    private RelativeLayout lv_include_stk_judge, r_stk_judge_one, r_stk_judge_two;
    /**
     * Wrappers for the current practice's options, holding the per-row selected flag.
     * selectorAdapter keeps this same list object, so setSelectorData clears and refills it in
     * place rather than assigning a new list.
     */
    List<VodSelectorOptionEntity> selectorOptionList = new ArrayList<>();
    /**
     * Indexes of the options the user picked, sent as the answer. It is cleared and rebuilt before
     * every submit.
     */
    ArrayList<Integer> selectorOption = new ArrayList<>();
    STKContract.STKVodItemClickListener stkVodItemClickListener;
    /**
     * Total responders from the last statistics, the divisor for every percentage. Being a float
     * makes count / answerNum a floating division even for integer counts.
     */
    private float answerNum;
    /**
     * Index of every option of the current practice, sent alongside selectorOption on each submit.
     */
    List<Integer> optionsList = new ArrayList<>();
    CommonAdapter<VodSelectorOptionEntity> selectorAdapter;
    CommonAdapter<VodSTKEntity.Practice> vodSTKEntityCommonAdapter;
    List<VodSTKEntity.Practice> stkVodSTKEntity;
    /**
     * Copied from the practice type in practicePublish; 0 and 1 can show the true/false panel, 1
     * also the single-choice list, 2 the multi-choice list, and other values change no layout.
     */
    int voteType;
    int voteCount = 0;
    /**
     * Display mode last passed to setSelectorData; the selector adapter's convert reads it at bind
     * time to pick answering or result rendering.
     */
    STKContract.STKShowStatus stkSelector;
    /**
     * STK_PUBLISH lets the choice rows and true/false buttons take answers; practicStatis and the
     * true/false success callbacks switch it to STK_END_ANSWER.
     */
    STKContract.STKSTATUS stkstatus;
    /**
     * Practice currently on screen, set by practicePublish; answer handlers read its id and
     * options, so it must be set before any answer tap.
     */
    VodSTKEntity.Practice practice;
    /**
     * Statistics returned by the last successful submit; setSelectorData copies per-option counts
     * from it in result modes.
     */
    VodSTKInfoEntity practiceStatisInfo;

    /**
     * All three constructors call init, so the inflated layout and listeners exist whatever way
     * the view is created.
     */
    public STKViewVod(@NonNull Context context) {
        super(context);
        init(context);
    }

    public STKViewVod(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public STKViewVod(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Formats a percentage: whole numbers print with no decimals, others with one decimal through
     * DecimalFormat.
     */
    private String formatNum(float value) {
        // The value is whole when truncating to long and widening back gives the same double. For
        // example 50.0 gives "50", while 37.5 goes on to the formatter and gives "37.5", and
        // 33.333 gives "33.3".
        if ((long) value + 0.0 == (double) value) {
            return "" + (int) value;
        }
        //保留一位小数
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        return decimalFormat.format((double) value);
    }

    /**
     * Inflates the quiz layout, caches every child view, sets up both lists and adds the layout as
     * this view's single child, left hidden.
     */
    private void init(Context context) {
        this.context = context;
        // Inflated with no parent, so its layout params come from the addView call below rather
        // than from a root.
        parenView = LayoutInflater.from(context).inflate(R.layout.lv_view_stk, null);
        tv_submit = parenView.findViewById(R.id.tv_submit);
        //返回历史列表
        iv_leftbotton = parenView.findViewById(R.id.iv_leftbotton);
        //问题题头
        iv_skt_title = parenView.findViewById(R.id.iv_skt_title);
        //退出答题
        iv_rightbotton = parenView.findViewById(R.id.iv_rightbotton);
        //结束后的相关信息
        lv_include_stk_info = parenView.findViewById(R.id.r_info);
        //本次随堂考结果
        tv_stk_info_status = parenView.findViewById(R.id.tv_stk_info_status);
        tv_stk_info_allInfo = parenView.findViewById(R.id.tv_stk_info_allInfo);
        //答案信息
        tv_stk_info = parenView.findViewById(R.id.tv_stk_info);
        //选择题
        rv_stk_selector = parenView.findViewById(R.id.rv_stk_selector);
        //历史随堂考
        r_historys = parenView.findViewById(R.id.r_historys);
        //判断题
        lv_include_stk_judge = parenView.findViewById(R.id.r_judge);
        //判断题第一个
        iv_stk_judge_one = parenView.findViewById(R.id.iv_stk_judge_one);
        //判断题第一个
        tv_skt_judgetj_one = parenView.findViewById(R.id.tv_skt_judgetj_one);
        //判断题第二个
        iv_stk_judge_two = parenView.findViewById(R.id.iv_stk_judge_two);
        //判断题第二个
        tv_skt_judgetj_two = parenView.findViewById(R.id.tv_skt_judgetj_two);

        r_stk_judge_one = parenView.findViewById(R.id.r_stk_judge_one);
        r_stk_judge_two = parenView.findViewById(R.id.r_stk_judge_two);

        //加载动画
        r_progress = parenView.findViewById(R.id.r_progress);
        // The loading overlay is semi-transparent so the question stays visible under the spinner.
        r_progress.setAlpha(0.6f);
        pro = parenView.findViewById(R.id.pro);


        //recyclerView
        rv_stk_selector.setHasFixedSize(true);
        r_historys.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_stk_selector.setLayoutManager(mLayoutManager);
        // Adds 15 dp spacing between option rows; the history list gets no decoration.
        rv_stk_selector.addItemDecoration(new STKSpacesItemDecoration(0, LivingUtils.dip2px(ApplicationHolder.getApplication(), 15)));

        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        r_historys.setLayoutManager(llm);

        // The content starts GONE and the helper is told so; resetSTKUI later makes it visible and
        // reports VISIBLE.
        addView(parenView);
        parenView.setVisibility(GONE);
        STKCoreHelper.getInstance().setSTKShowState(View.GONE);

        // Listeners are bound last, after every view they use has been looked up.
        setListener();
    }

    /**
     * Clears the "already answered" tags on both true/false buttons so the guard in onClick lets a
     * newly published practice be answered; any status other than STK_PUBLISH changes nothing.
     */
    private void resetData(STKContract.STKSTATUS stkstatus) {
        if (stkstatus == STKContract.STKSTATUS.STK_PUBLISH) {
            r_stk_judge_one.setTag("");
            r_stk_judge_two.setTag("");
            tv_stk_info_status.setText("答题结束");
            return;
        }
    }

    /**
     * Fills the history list; a null or empty practice list returns without touching the UI.
     */
    private void resetVodSTKData() {
        if (stkVodSTKEntity == null) return;
        if (stkVodSTKEntity.size() == 0) return;

        // The adapter is built once on the first call, and later calls only notify it of changes.
        if (vodSTKEntityCommonAdapter == null) {

            vodSTKEntityCommonAdapter = new CommonAdapter<VodSTKEntity.Practice>(ApplicationHolder.getApplication(), stkVodSTKEntity, R.layout.item_vod_stk) {
                @Override
                public void convert(ViewHolder holder, VodSTKEntity.Practice practice, int position) {
                    //索引
                    TextView tv_stk_vod = holder.getView(R.id.v_stkvod_round);
                    // Labels rows from one, so the first practice shows "1".
                    tv_stk_vod.setText(position + 1 + "");
                    //时间
                    ((TextView) holder.getView(R.id.tv_time)).setText(TimeUtils.getTime(new Long(practice.getTime()).intValue()));
                    if (practice.getOptions() != null) {
                        // The label follows type and option count: type 0 or 1 with exactly two
                        // options is a true/false item, type 1 with more than two a single-choice
                        // item, and type 2 a multi-choice item. With options missing, no label is
                        // set.
                        if ((practice.getType() == 1 || practice.getType() == 0) && practice.getOptions().size() == 2) {
                            ((TextView) holder.getView(R.id.tv_stkvod)).setText("判断题");
                        } else if (practice.getType() == 1 && practice.getOptions().size() > 2) {
                            ((TextView) holder.getView(R.id.tv_stkvod)).setText("单选题");
                        }
                        if (practice.getType() == 2) {
                            ((TextView) holder.getView(R.id.tv_stkvod)).setText("多选题");
                        }
                    }
                    // The separator line shows under every row except the last; a one-item list
                    // shows none.
                    if (stkVodSTKEntity.size() > 1) {
                        if (position != (stkVodSTKEntity.size() - 1)) {
                            holder.getView(R.id.v_stkvod_line).setVisibility(VISIBLE);
                        } else {
                            LoggerHelper.e("convert>>position:位置：" + position + ">>stkVodSTKEntity：" + stkVodSTKEntity.size(), "", false, "回放随堂考>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                            holder.getView(R.id.v_stkvod_line).setVisibility(INVISIBLE);

                        }

                    } else {
                        holder.getView(R.id.v_stkvod_line).setVisibility(INVISIBLE);
                    }


                }
            };
            vodSTKEntityCommonAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                    // Rows whose practice has no option list ignore taps; otherwise the practice
                    // is published here first and then passed to the caller's listener.
                    if (stkVodSTKEntity.get(position).getOptions() != null) {
                        practicePublish(stkVodSTKEntity.get(position));
                        if (stkVodItemClickListener != null)
                            stkVodItemClickListener.stkItemClick(stkVodSTKEntity.get(position));
                    }
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                    return false;
                }
            });
            r_historys.setAdapter(vodSTKEntityCommonAdapter);
            r_historys.scheduleLayoutAnimation();
        } else {
            vodSTKEntityCommonAdapter.notifyDataSetChanged();
        }
        r_historys.setVisibility(VISIBLE);

    }

    /**
     * Both true/false buttons, both corner buttons and the submit button all go to this view's
     * onClick.
     */
    private void setListener() {
        BindingClickHelper.bindClick(r_stk_judge_one, STKViewVod.this);
        BindingClickHelper.bindClick(r_stk_judge_two, STKViewVod.this);
        BindingClickHelper.bindClick(iv_rightbotton, STKViewVod.this);
        BindingClickHelper.bindClick(iv_leftbotton, STKViewVod.this);
        BindingClickHelper.bindClick(tv_submit, STKViewVod.this);
    }

    /**
     * 显示的样式
     *
     * @param stkSelector 显示的样式
     */
    private void setSelectorData(STKContract.STKShowStatus stkSelector) {
        // The mode is stored before the list is cleared, because the adapter's convert reads it
        // during the notify below. A null practice returns right after the clear, leaving the
        // adapter and the visible sections as they were.
        this.stkSelector = stkSelector;
        selectorOptionList.clear();
        if (practice == null) return;
        if (stkSelector == STKContract.STKShowStatus.STK_SELECTOR_O || stkSelector == STKContract.STKShowStatus.STK_SELECTOR_M
                || stkSelector == STKContract.STKShowStatus.STK_SELECTOR_O_INFOEND || stkSelector == STKContract.STKShowStatus.STK_SELECTOR_M_INFOEND) {
            if (practice != null && practice.getOptions() != null) {
                // A right-entering layout animation plays when the adapter is first attached. A
                // zero change duration makes the rebinds after selection toggles appear at once.
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_right_comming);
                RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
                animator.setChangeDuration(0L);
                animator.setAddDuration(100L);
                rv_stk_selector.setItemAnimator(animator);
                rv_stk_selector.setLayoutAnimation(controller);
                for (VodSTKEntity.Option option : practice.getOptions()) {
                    // In result modes each option's responder count is copied from the statistics
                    // map, which is keyed by the option index as a string, so index 2 reads key
                    // "2".
                    if (stkSelector == STKContract.STKShowStatus.STK_SELECTOR_O_INFOEND || stkSelector == STKContract.STKShowStatus.STK_SELECTOR_M_INFOEND) {
                        VodSTKInfoEntity stavodType = practiceStatisInfo;
                        if (stavodType != null && stavodType.getOptionsInfo() != null) {
                            option.setNumPerson(practiceStatisInfo.getOptionsInfo().get("" + option.getIndex()));
                        }
                    }

                    VodSelectorOptionEntity selectorOptionEntity = new VodSelectorOptionEntity(option);
                    selectorOptionList.add(selectorOptionEntity);
                }
            }
        }

        // Built once on selectorOptionList; later calls only notify it, and the stored stkSelector
        // decides how rows draw.
        if (selectorAdapter == null) {
            selectorAdapter = new CommonAdapter<VodSelectorOptionEntity>(ApplicationHolder.getApplication(), selectorOptionList, R.layout.lv_stk_selector_item) {
                @Override
                public void convert(ViewHolder holder, VodSelectorOptionEntity selectorOptionEntity, int position) {
                    //选项item类容处理
                    STKContract.STKShowStatus stkShowStatus = STKViewVod.this.stkSelector;
                    // Answering mode: the percentage label is hidden and the row background and
                    // text colour show whether the user has picked this option.
                    if (stkShowStatus == STKContract.STKShowStatus.STK_SELECTOR_O || stkShowStatus == STKContract.STKShowStatus.STK_SELECTOR_M) {
                        // Rows whose wrapper has no option are left unbound in this mode.
                        if (selectorOptionEntity.getOption() == null) return;
                        ((TextView) holder.getView(R.id.tv_stk_question_one)).setText(STKCoreHelper.getInstance().indexTranslate(selectorOptionEntity.getOption().getIndex()));
                        holder.getView(R.id.tv_skt_tj_one).setVisibility(GONE);
                        if (selectorOptionEntity.selected) {
                            holder.getView(R.id.r_stk_select_one).setBackgroundResource(R.drawable.lv_stk_bt_select);
                            ((TextView) holder.getView(R.id.tv_skt_tj_one)).setTextColor(getResources().getColor(R.color.cl_ffffff));
                        } else {
                            holder.getView(R.id.r_stk_select_one).setBackgroundResource(R.drawable.lv_stk_bt_normal);
                            ((TextView) holder.getView(R.id.tv_skt_tj_one)).setTextColor(getResources().getColor(R.color.cl_000000));
                        }
                        ((TextView) holder.getView(R.id.tv_stk_question_one)).setTextColor(getResources().getColor(selectorOptionEntity.selected ? R.color.cl_ffffff : R.color.cl_000000));
                    } else if (stkShowStatus == STKContract.STKShowStatus.STK_SELECTOR_O_INFOEND || stkShowStatus == STKContract.STKShowStatus.STK_SELECTOR_M_INFOEND) {
                        ((TextView) holder.getView(R.id.tv_stk_question_one)).setText(STKCoreHelper.getInstance().indexTranslate(selectorOptionEntity.getOption().getIndex()));

                        // Result mode: each row shows its share of responders and highlights the
                        // correct option rather than the user's pick.
                        holder.getView(R.id.tv_skt_tj_one).setVisibility(VISIBLE);
                        // With 8 responders and 3 on this option the label reads 100 × 3 / 8 =
                        // 37.5, so "37.5%"; zero responders shows 0% and avoids dividing by zero.
                        if (answerNum > 0) {
                            ((TextView) holder.getView(R.id.tv_skt_tj_one)).setText(formatNum(100 * (selectorOptionEntity.getOption().getNumPerson() / answerNum)) + "%选择");
                        } else {
                            ((TextView) holder.getView(R.id.tv_skt_tj_one)).setText("0%选择");
                        }
                        //正确选项高亮
                        if (1 == selectorOptionEntity.getOption().getIsCorrect()) {
                            holder.getView(R.id.r_stk_select_one).setBackgroundResource(R.drawable.lv_stk_bt_select);
                            ((TextView) holder.getView(R.id.tv_skt_tj_one)).setTextColor(getResources().getColor(R.color.cl_ffffff));
                        } else {
                            holder.getView(R.id.r_stk_select_one).setBackgroundResource(R.drawable.lv_stk_bt_normal);
                            ((TextView) holder.getView(R.id.tv_skt_tj_one)).setTextColor(getResources().getColor(R.color.cl_000000));
                        }
                        ((TextView) holder.getView(R.id.tv_stk_question_one)).setTextColor(getResources().getColor(1 == selectorOptionEntity.getOption().getIsCorrect() ? R.color.cl_ffffff : R.color.cl_000000));
                    } else {
                        return;
                    }


                }
            };

            // Row taps are ignored unless the practice is in STK_PUBLISH.
            selectorAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                    //仅在发布状态下可作答
                    if (stkstatus == STKContract.STKSTATUS.STK_PUBLISH) {
                        // Single choice submits on the first tap. Tapping the row that is already
                        // selected does nothing, and login and network are checked before any
                        // selection changes.
                        if (voteType == 1) {
                            // selectorOption ends up holding the index of the chosen option
                            // and optionsList holds every index. Both are rebuilt on each submit.
                            selectorOption.clear();
                            optionsList.clear();
                            //如果点击的不是已选择的按钮（单选状态先执行）
                            if (!selectorOptionList.get(position).selected) {
                                if (!UserSession.isLogin()) {
                                    LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_STK, ((DActivity) context).getSupportFragmentManager(), "", "登录后才能做题哦");
                                    return;
                                }
                                if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
                                    ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "请检查网络");
                                    return;
                                }
                                //取消已选状态
                                if (practice != null && practice.getOptions() != null) {
                                    // Every other row is deselected so at most one option is
                                    // selected before it is sent.
                                    for (VodSelectorOptionEntity selectorOptionEntityOther : selectorOptionList) {
                                        selectorOptionEntityOther.selected = false;
                                    }
                                }

                                //执行提交逻辑
                                selectorOptionList.get(position).selected = true;

                                // Gathers all option indexes into optionsList and the one selected
                                // index into selectorOption; e.g. with indexes 0, 1, 2, 3 and row
                                // 2 tapped it sends [2] and [0, 1, 2, 3].
                                for (VodSelectorOptionEntity or : selectorOptionList) {
                                    optionsList.add(or.getOption().getIndex());
                                    if (or.selected) {
                                        selectorOption.add(or.getOption().getIndex());
                                    }
                                }
                                selectorAdapter.notifyDataSetChanged();

                                // The choice is recorded by position with the helper before the
                                // network call.
                                STKCoreHelper.getInstance().stkVodOneChooseAnswer(position, practice);
                                //上传选项情况并获取其他学员的选择情况
                                showLoadingDialog();
                                // Submits as type 1. Success hides the overlay and moves to the
                                // result mode through practicStatis; failure clears every
                                // selection so the user can tap again.
                                STKCoreHelper.getInstance().vodPracticeSubmitInfo(LVDataTransfer.getInstance().getLvData().vodccLiveId, practice.getId(), 1, selectorOption, optionsList, new STKContract.STKVodDataPostCallBack() {
                                    @Override
                                    public void backVodSTKInfo(VodSTKInfoEntity stkInfoEntity) {
                                        dismissLoadingDialog();
                                        practicStatis(stkInfoEntity);
                                    }

                                    @Override
                                    public void backVodSTKErro() {
                                        dismissLoadingDialog();
                                        for (VodSelectorOptionEntity selectorOptionEntityOther : selectorOptionList) {
                                            selectorOptionEntityOther.selected = false;
                                        }
                                        selectorAdapter.notifyDataSetChanged();
                                    }
                                });
                            }

                        } else if (voteType == 2) {
                            //多选状态
                            if (selectorOptionList.get(position).selected) {
                                selectorOptionList.get(position).selected = false;
                            } else {
                                selectorOptionList.get(position).selected = true;
                            }
                            selectorAdapter.notifyDataSetChanged();
                        } else {
                            return;
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                    return false;
                }
            });
            rv_stk_selector.setAdapter(selectorAdapter);
            rv_stk_selector.scheduleLayoutAnimation();
        } else {
            selectorAdapter.notifyDataSetChanged();
        }
        resetSTKUI(stkSelector);
    }

    /**
     * 隐藏加载进度
     */
    public void dismissLoadingDialog() {
        // Hides both the dimmed overlay and the spinner; resetSTKUI and every submit callback call
        // this.
        r_progress.setVisibility(GONE);
        pro.setVisibility(GONE);

    }

    /**
     * 根据时间查找并发布随堂考
     */
    public void linkSTKItem(int position) {
        if (stkVodSTKEntity != null) {
            for (VodSTKEntity.Practice practice : stkVodSTKEntity) {
                if (practice.getTime() == position) {
                    practicePublish(practice);
                    LoggerHelper.e("linkSTKItem>>[currentPos]>>随堂考自动", "", false, "直播STKViewVod>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // First true/false button: answers with the practice's first option, and only while
        // STK_PUBLISH is set.
        if (R.id.r_stk_judge_one == v.getId()) {
            //first button
            if (stkstatus == STKContract.STKSTATUS.STK_PUBLISH) {
                //已作答则不再处理
                if (r_stk_judge_one.getTag() != null && r_stk_judge_one.getTag().equals("STK_JUDGE_SELECTED"))
                    return;
                // Login and network are checked before anything is recorded or sent.
                if (!UserSession.isLogin()) {
                    LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_STK, ((DActivity) context).getSupportFragmentManager(), "", "登录后才能做题哦");
                    return;
                }
                if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
                    ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "请检查网络");
                    return;
                }
                // The chosen index and all indexes are collected in the same way as for single
                // choice.
                selectorOption.clear();
                optionsList.clear();
                for (VodSTKEntity.Option option : practice.getOptions()) {
                    optionsList.add(option.getIndex());
                }
                selectorOption.add(practice.getOptions().get(0).getIndex());
                STKCoreHelper.getInstance().stkVodOneChooseAnswer(0, practice);
                //上传选项情况并获取其他学员的选择情况
                showLoadingDialog();
                STKCoreHelper.getInstance().vodPracticeSubmitInfo(LVDataTransfer.getInstance().getLvData().vodccLiveId, practice.getId(), 1, selectorOption, optionsList, new STKContract.STKVodDataPostCallBack() {
                    @Override
                    public void backVodSTKInfo(VodSTKInfoEntity stkInfoEntity) {
                        // On success both buttons are tagged so later taps return at the guard
                        // above, the state moves to STK_END_ANSWER and the statistics are shown.
                        r_stk_judge_one.setTag("STK_JUDGE_SELECTED");
                        r_stk_judge_two.setTag("STK_JUDGE_SELECTED");
                        stkstatus = STKContract.STKSTATUS.STK_END_ANSWER;
                        lv_include_stk_info.setVisibility(VISIBLE);
                        //判断题，且可看结果
                        r_stk_judge_one.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_select));
                        r_stk_judge_two.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_normal));
                        practicStatis(stkInfoEntity);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void backVodSTKErro() {
                        // On failure only the overlay is hidden; the state stays STK_PUBLISH and
                        // no tags are set, so the user can tap again.
                        dismissLoadingDialog();
                    }
                });

            } else {
                return;
            }
        } else if (R.id.r_stk_judge_two == v.getId()) {
            //second button
            if (stkstatus == STKContract.STKSTATUS.STK_PUBLISH) {
                //已作答则不再处理
                if (r_stk_judge_one.getTag() != null && r_stk_judge_two.getTag().equals("STK_JUDGE_SELECTED"))
                    return;
                if (!UserSession.isLogin()) {
                    LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_STK, ((DActivity) context).getSupportFragmentManager(), "", "登录后才能做题哦");
                    return;
                }
                if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
                    ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "请检查网络");
                    return;
                }
                selectorOption.clear();
                optionsList.clear();
                for (VodSTKEntity.Option option : practice.getOptions()) {
                    optionsList.add(option.getIndex());
                }
                selectorOption.add(practice.getOptions().get(1).getIndex());
                STKCoreHelper.getInstance().stkVodOneChooseAnswer(1, practice);
                //上传选项情况并获取其他学员的选择情况
                showLoadingDialog();
                STKCoreHelper.getInstance().vodPracticeSubmitInfo(LVDataTransfer.getInstance().getLvData().vodccLiveId, practice.getId(), 1, selectorOption, optionsList, new STKContract.STKVodDataPostCallBack() {
                    @Override
                    public void backVodSTKInfo(VodSTKInfoEntity stkInfoEntity) {
                        r_stk_judge_one.setTag("STK_JUDGE_SELECTED");
                        r_stk_judge_two.setTag("STK_JUDGE_SELECTED");
                        stkstatus = STKContract.STKSTATUS.STK_END_ANSWER;
                        lv_include_stk_info.setVisibility(VISIBLE);
                        //判断题，且可看结果
                        r_stk_judge_one.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_normal));
                        r_stk_judge_two.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_select));
                        practicStatis(stkInfoEntity);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void backVodSTKErro() {
                        dismissLoadingDialog();
                    }
                });

            } else {
                return;
            }

        } else if (R.id.iv_rightbotton == v.getId()) {
            // Closing fades the content out only if it is showing, then hides it and tells the
            // helper it is GONE.
            if (parenView != null && parenView.getVisibility() == View.VISIBLE) {
                ViewUtils.fadeOut(parenView, 0);
            }
            parenView.setVisibility(GONE);
            dismissLoadingDialog();
            STKCoreHelper.getInstance().setSTKShowState(View.GONE);
        } else if (R.id.iv_leftbotton == v.getId()) {
            // Back returns to the history list without reloading its data.
            resetSTKUI(STKContract.STKShowStatus.STK_VOD_HISTORY);

        } else if (R.id.tv_submit == v.getId()) {
            //提交多选
            if (!UserSession.isLogin()) {
                LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_STK, ((DActivity) context).getSupportFragmentManager(), "", "登录后才能做题哦");
                return;
            }
            if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "请检查网络");
                return;
            }
            selectorOption.clear();
            optionsList.clear();
            for (VodSelectorOptionEntity selectorOptionEntity : selectorOptionList) {

                optionsList.add(selectorOptionEntity.getOption().getIndex());
                if (selectorOptionEntity.selected)
                    selectorOption.add(selectorOptionEntity.getOption().getIndex());
            }

            // The selected indexes are recorded with the helper before they are sent as type 2;
            // success shows the statistics and failure only hides the overlay.
            STKCoreHelper.getInstance().stkVodMoreOneChooseAnswer(selectorOption, practice);
            //上传选项情况并获取其他学员的选择情况
            showLoadingDialog();
            STKCoreHelper.getInstance().vodPracticeSubmitInfo(LVDataTransfer.getInstance().getLvData().vodccLiveId, practice.getId(), 2, selectorOption, optionsList, new STKContract.STKVodDataPostCallBack() {
                @Override
                public void backVodSTKInfo(VodSTKInfoEntity stkInfoEntity) {
                    practicStatis(stkInfoEntity);
                    dismissLoadingDialog();
                }

                @Override
                public void backVodSTKErro() {
                    dismissLoadingDialog();
                }
            });
        }

    }

    /**
     * Stores the practice list and item listener, fades the content in and switches to the history
     * state before the adapter is built or refreshed.
     */
    public void onPracticeShowHistory(List<VodSTKEntity.Practice> stkVodSTKEntity, STKContract.STKVodItemClickListener stkVodItemClickListener) {
        this.stkVodSTKEntity = stkVodSTKEntity;
        this.stkVodItemClickListener = stkVodItemClickListener;
        ViewUtils.fadeIn(parenView, 0);
        resetSTKUI(STKContract.STKShowStatus.STK_VOD_HISTORY);
        resetVodSTKData();
    }

    /**
     * Shows the dimmed overlay and spinner while a submit is in flight; each submit callback hides
     * them again.
     */
    public void showLoadingDialog() {
        r_progress.setVisibility(VISIBLE);
        pro.setVisibility(VISIBLE);

    }

    /**
     * Shows the result for the current practice. It first prompts about landscape mode, then
     * stores the statistics, switches to STK_END_ANSWER and takes the responder count as the
     * percentage divisor before branching on voteType.
     */
    public void practicStatis(VodSTKInfoEntity practiceStatisInfo) {
        STKCoreHelper.getInstance().checkLandScreen(context, "随堂测已经结束了！", "查看答案需要回到竖屏模式哦", "取消", "看答案");
        this.practiceStatisInfo = practiceStatisInfo;
        stkstatus = STKContract.STKSTATUS.STK_END_ANSWER;
        answerNum = practiceStatisInfo.getCount();
        String yourChooe = STKCoreHelper.getInstance().getVodYchoose(practice);
        String rightChooe = STKCoreHelper.getInstance().getVodRchoose(practice);
        tv_stk_info.setText("");
        // Type 0 needs exactly two counts in the statistics; otherwise it returns after the state
        // and the cleared answer text are already changed.
        if (voteType == 0) {
            if (practiceStatisInfo.getOptionsInfo() == null || practiceStatisInfo.getOptionsInfo().size() != 2)
                return;
            resetSTKUI(STKContract.STKShowStatus.STK_JUDGE_INFOEND);
            int youChooe = 0;
            int rightChose = 0;
            // When the correct answer is "A" the first button is highlighted and the right-answer
            // icon is picked. The user's icon stays 0 when they gave no answer, and otherwise it
            // depends on whether their answer matches.
            if (StringUtils.subStrNull(rightChooe).equals("A")) {
                r_stk_judge_one.setBackgroundResource(R.drawable.lv_stk_bt_select);
                r_stk_judge_two.setBackgroundResource(R.drawable.lv_stk_bt_normal);
                iv_stk_judge_one.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_right_white));
                iv_stk_judge_two.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_false));
                tv_skt_judgetj_one.setTextColor(getResources().getColor(R.color.cl_ffffff));
                tv_skt_judgetj_two.setTextColor(getResources().getColor(R.color.cl_000000));

                rightChose = R.drawable.lv_icon_stk_right;

                if (StringUtils.subStrNull(yourChooe).equals("")) {
                } else {
                    if (StringUtils.subStrNull(yourChooe).equals(rightChooe)) {
                        youChooe = R.drawable.lv_icon_stk_right;
                    } else {
                        youChooe = R.drawable.lv_icon_stk_wrong;
                    }
                }
            } else {
                // When the correct answer is "B" the second button is highlighted; any other
                // answer string leaves the button styling as resetSTKUI set it and both icons at
                // 0.
                if (StringUtils.subStrNull(rightChooe).equals("B")) {
                    iv_stk_judge_one.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_right_green));
                    iv_stk_judge_two.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_false_white));
                    r_stk_judge_one.setBackgroundResource(R.drawable.lv_stk_bt_normal);
                    r_stk_judge_two.setBackgroundResource(R.drawable.lv_stk_bt_select);
                    tv_skt_judgetj_one.setTextColor(getResources().getColor(R.color.cl_000000));
                    tv_skt_judgetj_two.setTextColor(getResources().getColor(R.color.cl_ffffff));

                    rightChose = R.drawable.lv_icon_stk_wrong;
                    if (StringUtils.subStrNull(yourChooe).equals("")) {
                    } else {
                        if (StringUtils.subStrNull(yourChooe).equals(rightChooe)) {
                            youChooe = R.drawable.lv_icon_stk_wrong;
                        } else {
                            youChooe = R.drawable.lv_icon_stk_right;
                        }
                    }
                }
            }
            //数据设置
            if (answerNum > 0) {
                tv_skt_judgetj_one.setText(formatNum(100 * (practiceStatisInfo.getOptionsInfo().get("0") / answerNum)) + "%选择");
                tv_skt_judgetj_two.setText(formatNum(100 * (practiceStatisInfo.getOptionsInfo().get("1") / answerNum)) + "%选择");
            } else {
                tv_skt_judgetj_one.setText("0%选择");
                tv_skt_judgetj_two.setText("0%选择");
            }
            STKCoreHelper.showAnswer(tv_stk_info, youChooe, rightChose);
        } else if (voteType == 1) {
            //单选
            if (practiceStatisInfo.getOptionsInfo() == null || practiceStatisInfo.getOptionsInfo().size() != 2) {
                resetSTKUI(STKContract.STKShowStatus.STK_SELECTOR_O_INFOEND);
                STKCoreHelper.showAnswer(tv_stk_info, yourChooe, rightChooe);
                setSelectorData(STKContract.STKShowStatus.STK_SELECTOR_O_INFOEND);
                return;
            }
            resetSTKUI(STKContract.STKShowStatus.STK_JUDGE_INFOEND);
            int youChooe = 0;
            int rightChose = 0;
            if (StringUtils.subStrNull(rightChooe).equals("A")) {
                r_stk_judge_one.setBackgroundResource(R.drawable.lv_stk_bt_select);
                r_stk_judge_two.setBackgroundResource(R.drawable.lv_stk_bt_normal);
                iv_stk_judge_one.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_right_white));
                iv_stk_judge_two.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_false));
                tv_skt_judgetj_one.setTextColor(getResources().getColor(R.color.cl_ffffff));
                tv_skt_judgetj_two.setTextColor(getResources().getColor(R.color.cl_000000));

                rightChose = R.drawable.lv_icon_stk_right;

                if (StringUtils.subStrNull(yourChooe).equals("")) {
                } else {
                    if (StringUtils.subStrNull(yourChooe).equals(rightChooe)) {
                        youChooe = R.drawable.lv_icon_stk_right;
                    } else {
                        youChooe = R.drawable.lv_icon_stk_wrong;
                    }
                }
            } else {
                if (StringUtils.subStrNull(rightChooe).equals("B")) {
                    iv_stk_judge_one.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_right_green));
                    iv_stk_judge_two.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_false_white));
                    r_stk_judge_one.setBackgroundResource(R.drawable.lv_stk_bt_normal);
                    r_stk_judge_two.setBackgroundResource(R.drawable.lv_stk_bt_select);
                    tv_skt_judgetj_one.setTextColor(getResources().getColor(R.color.cl_000000));
                    tv_skt_judgetj_two.setTextColor(getResources().getColor(R.color.cl_ffffff));

                    rightChose = R.drawable.lv_icon_stk_wrong;
                    if (StringUtils.subStrNull(yourChooe).equals("")) {
                    } else {
                        if (StringUtils.subStrNull(yourChooe).equals(rightChooe)) {
                            youChooe = R.drawable.lv_icon_stk_wrong;
                        } else {
                            youChooe = R.drawable.lv_icon_stk_right;
                        }
                    }
                }
            }
            //数据设置
            if (answerNum > 0) {
                tv_skt_judgetj_one.setText(formatNum(100 * (practiceStatisInfo.getOptionsInfo().get("0") / answerNum)) + "%选择");
                tv_skt_judgetj_two.setText(formatNum(100 * (practiceStatisInfo.getOptionsInfo().get("1") / answerNum)) + "%选择");
            } else {
                tv_skt_judgetj_one.setText("0%选择");
                tv_skt_judgetj_two.setText("0%选择");
            }
            STKCoreHelper.showAnswer(tv_stk_info, youChooe, rightChose);
        } else if (voteType == 2) {
            //多选
            resetSTKUI(STKContract.STKShowStatus.STK_SELECTOR_M_INFOEND);

            STKCoreHelper.showAnswer(tv_stk_info, yourChooe, rightChooe);
            setSelectorData(STKContract.STKShowStatus.STK_SELECTOR_M_INFOEND);
        } else {
            return;
        }

    }

    /**
     * Starts a practice: prompts about landscape mode, unlocks answering and picks a layout from
     * the practice type and option count.
     */
    public void practicePublish(VodSTKEntity.Practice practiceInfo) {
        // 解锁答题功能
        // 根据状态显示隐藏按钮组
        // 根据不同类型，显示不同答题选项样式。
        STKCoreHelper.getInstance().checkLandScreen(context, "老师开始随堂考测验啦！", "做测验需要回到竖屏模式哦", "取消", "做测验");
        // An empty option list returns before any state changes; a null list goes on, and the type
        // checks below decide what happens.
        if (practiceInfo != null && practiceInfo.getOptions() != null) {
            LoggerHelper.e("onPracticePublish>>[practiceInfo]>>选项个数：" + practiceInfo.getOptions().size(), "", false, "直播STKView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (practiceInfo.getOptions().size() == 0) return;
        }
        // Answering is unlocked and the previous submission lists and true/false tags are cleared
        // before the new practice is stored.
        stkstatus = STKContract.STKSTATUS.STK_PUBLISH;
        STKContract.STKShowStatus stkShowStatus;
        selectorOption.clear();
        optionsList.clear();
        resetData(stkstatus);
        this.practice = practiceInfo;

        voteCount = practiceInfo.getOptions() == null ? 0 : practiceInfo.getOptions().size();
        this.voteType = practiceInfo.getType();
        // Type 0 with exactly two options falls through to the true/false layout at the end; any
        // other count returns with the practice stored but the layout unchanged.
        if (voteType == 0) {
            //判断 0
            if (practiceInfo.getOptions() == null || practiceInfo.getOptions().size() != 2) {
                return;
            }

        } else if (voteType == 1) {
            //单选类型
            if (practiceInfo.getOptions() == null)
                return;
            // Type 1 with exactly two options shows the true/false layout; more than two shows the
            // single-choice list.
            if (practiceInfo.getOptions().size() == 2) {
                resetSTKUI(STKContract.STKShowStatus.STK_JUDGE);
                return;
            }
            stkShowStatus = STKContract.STKShowStatus.STK_SELECTOR_O;
            setSelectorData(stkShowStatus);
            return;

        } else if (voteType == 2) {
            //多选
            stkShowStatus = STKContract.STKShowStatus.STK_SELECTOR_M;
            setSelectorData(stkShowStatus);
            return;

        } else {
            return;
        }
        //根据选择题类型显示相应按钮组
        resetSTKUI(STKContract.STKShowStatus.STK_JUDGE);

    }


    /**
     * 按显示状态重置随堂考界面
     *
     * @param statis 要显示的状态
     */
    public void resetSTKUI(STKContract.STKShowStatus statis) {
        // Every call makes the content visible and reports VISIBLE to the helper. It then hides
        // all sections, clears the title, shows both corner buttons, hides the loading overlay and
        // resets both true/false backgrounds, so each case below only turns on what it needs. A
        // null state leaves everything hidden.
        if (parenView != null && parenView.getVisibility() != View.VISIBLE) {
            parenView.setVisibility(VISIBLE);
        }
        STKCoreHelper.getInstance().setSTKShowState(View.VISIBLE);

        // Making the content clickable keeps taps from passing through to views beneath it.
        parenView.setClickable(true);
        //统一正常界面
        lv_include_stk_info.setVisibility(GONE);
        rv_stk_selector.setVisibility(GONE);
        r_historys.setVisibility(GONE);
        lv_include_stk_judge.setVisibility(GONE);
        tv_submit.setVisibility(GONE);
        iv_skt_title.setImageDrawable(null);
        iv_leftbotton.setVisibility(VISIBLE);
        iv_rightbotton.setVisibility(VISIBLE);
        dismissLoadingDialog();

        r_stk_judge_one.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_normal));
        r_stk_judge_two.setBackground(getResources().getDrawable(R.drawable.lv_stk_bt_normal));

        if (statis == null) return;

        switch (statis) {

            case STK_SELECTOR_O://选择题
            {
                rv_stk_selector.setVisibility(VISIBLE);

                LinearLayout.LayoutParams l_tvParams = (LinearLayout.LayoutParams) rv_stk_selector.getLayoutParams();
                // The list's bottom margin is 0 dp here and is set to 50 dp only in the
                // multi-choice answering state, which also shows tv_submit.
                l_tvParams.bottomMargin = (int) Math.ceil(CommonUtils2.dp2px(0));

                iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_one));
                rv_stk_selector.setVisibility(VISIBLE);

                break;
            }
            case STK_SELECTOR_O_INFOEND://选择题结果
            {
                rv_stk_selector.setVisibility(VISIBLE);
                LinearLayout.LayoutParams l_tvParams = (LinearLayout.LayoutParams) rv_stk_selector.getLayoutParams();
                l_tvParams.bottomMargin = (int) Math.ceil(CommonUtils2.dp2px(0));


                iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_one));
                rv_stk_selector.setVisibility(VISIBLE);
                lv_include_stk_info.setVisibility(VISIBLE);
                break;
            }
            case STK_SELECTOR_M://多选题
            {
                rv_stk_selector.setVisibility(VISIBLE);
                LinearLayout.LayoutParams l_tvParams = (LinearLayout.LayoutParams) rv_stk_selector.getLayoutParams();
                l_tvParams.bottomMargin = (int) Math.ceil(CommonUtils2.dp2px(50));

                iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_more));
                rv_stk_selector.setVisibility(VISIBLE);
                tv_submit.setVisibility(VISIBLE);
                // Returning here has the same effect as break because nothing follows the switch.
                return;
            }
            case STK_SELECTOR_M_INFOEND://多选题结果
            {
                rv_stk_selector.setVisibility(VISIBLE);
                LinearLayout.LayoutParams l_tvParams = (LinearLayout.LayoutParams) rv_stk_selector.getLayoutParams();
                l_tvParams.bottomMargin = (int) Math.ceil(CommonUtils2.dp2px(0));


                iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_more));
                rv_stk_selector.setVisibility(VISIBLE);
                lv_include_stk_info.setVisibility(VISIBLE);
                break;
            }

            case STK_JUDGE://判断题
            {
                // Answering state: both percentage labels get white text and the true/false panel
                // sits 86 dp from the top, with both buttons showing neutral backgrounds and their
                // icons.
                tv_skt_judgetj_one.setTextColor(getResources().getColor(R.color.cl_ffffff));
               tv_skt_judgetj_two.setTextColor(getResources().getColor(R.color.cl_ffffff));
                lv_include_stk_judge.setVisibility(VISIBLE);
                LinearLayout.LayoutParams l_tvParams = (LinearLayout.LayoutParams) lv_include_stk_judge.getLayoutParams();
                l_tvParams.topMargin = (int) Math.ceil(CommonUtils2.dp2px(86));


                iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_judge));

                r_stk_judge_one.setVisibility(VISIBLE);
                r_stk_judge_two.setVisibility(VISIBLE);
                iv_stk_judge_one.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_right_green));
                r_stk_judge_one.setBackgroundResource(R.drawable.lv_stk_bt_normal);
                iv_stk_judge_two.setImageDrawable(getResources().getDrawable(R.drawable.lv_icon_stk_false));
                r_stk_judge_two.setBackgroundResource(R.drawable.lv_stk_bt_normal);

                break;
            }
            case STK_JUDGE_INFOEND://判断题结果
            {
                // Result state: the true/false panel moves up to 40 dp and the results panel is
                // shown; practicStatis sets the highlights and icons afterwards.
                lv_include_stk_judge.setVisibility(VISIBLE);
                LinearLayout.LayoutParams l_tvParams = (LinearLayout.LayoutParams) lv_include_stk_judge.getLayoutParams();
                l_tvParams.topMargin = (int) Math.ceil(CommonUtils2.dp2px(40));


                iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title_judge));
                lv_include_stk_info.setVisibility(VISIBLE);

                r_stk_judge_one.setVisibility(VISIBLE);
                r_stk_judge_two.setVisibility(VISIBLE);
                break;
            }

            case STK_VOD_HISTORY: {
                // In the history state the back button is hidden, because back leads to this list.
                r_historys.setVisibility(VISIBLE);
                iv_leftbotton.setVisibility(GONE);
                iv_skt_title.setImageDrawable(getResources().getDrawable(R.drawable.lv_stk_title));
                break;
            }
        }

    }
}
