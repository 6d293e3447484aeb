/*
 * Builds the points-center screen: a daily check-in panel with a seven-day streak strip, several
 * entry tiles, and three lists of redeemable items, each filled from asynchronous callbacks.
 * findView binds views and requests server-provided entry titles, initDataBeforeView creates the
 * presenter, initDataAfterView wires adapters and layout managers, initListener routes taps to
 * onClick, and initView ties the header and shadow animations to scroll position. loadSignInfo
 * starts the check-in request and asks the presenter for the lists, whose results come back
 * through showBuyExecutes and showKnowledgeExecute. The check-in button's label is state shared
 * between refreshSignInfo, which writes it, and onClick, which decides what a tap does by reading
 * it.
 */
package com.evdanix.integral.ui.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.evdanix.integral.R;
import com.evdanix.integral.entity.IntegralBuyExecuteEntity;
import com.evdanix.integral.entity.IntegralHotBooksEntity;
import com.evdanix.integral.entity.IntegralJumpConfigEntity;
import com.evdanix.integral.entity.IntegralKnowledgeExecuteEntity;
import com.evdanix.integral.entity.IntegralKnowledgeVip;
import com.evdanix.integral.helper.IntegralFreeLoginHelper;
import com.evdanix.integral.helper.IntegralOnlineHelper;
import com.evdanix.integral.helper.SignCardHelper;
import com.evdanix.integral.ui.presenter.IntegralMainPresenter;
import com.evdanix.integral.ui.view.IntegralDetailActivity;
import com.evdanix.integral.ui.view.IntegralTasksCenterActivity;
import com.evdanix.integral.view.DancingNumberView;
import com.evdanix.module_frame.integral.IntegralAExportHelper;
import com.evdanix.module_frame.integral.IntegralSignStateListener;
import com.evdanix.module_frame.integral.IntgHelper;
import com.evdanix.posters.ui.PosterBannerView;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.dialog.OneBtTitleDialog;
import com.evdanix.tool_core.dialog.TwoBtTitleDialog;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.tool_core.view.TitleView;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;
import com.gyf.immersionbar.ImmersionBar;

import app.anim.GridItemDecoration;
import app.anim.LinearItemDecoration;
import common.CourseHelper;
import session.UserSession;
import app.integral.ItemUpdateListener;
import app.integral.KnowledgeExecuteView;
import app.util.CommonUtils2;

import integral.adapter.BuyExecuteAdapter;
import integral.adapter.HotBooksAdapter;
import integral.adapter.KnowledgeVipAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the KnowledgeExecuteView that IntegralMainPresenter reports to, and as the click
 * target for every view registered in initListener.
 */
public class IntegralCenterFragment extends DFragment implements KnowledgeExecuteView {

    //顶部布局
    RelativeLayout topLayout;
    //标题栏
    TitleView titleView;
    //顶部居中图片
    ImageView topCenterImage;

    //连续签到天数及签到说明
    private TextView signDaysText, signExplainText;
    //七天签到的日期文字及积分文字
    private List<TextView> signDayTexts, signIntegralTexts;
    //七天签到的图标
    private List<ImageView> signDayImages;
    //签到按钮
    private TextView signText;
    //动态刷新积分数值
    private DancingNumberView integralNumView;

    //抽奖、简历、就业入口
    LinearLayout cjLayout, jlLayout, jyLayout;
    /**
     * These labels only receive server titles in findView; the enclosing layouts, not these texts,
     * are the views that take the clicks.
     */
    TextView cjActionText, jlActionText, tjActionText;

    //赢积分入口图标
    ImageView winIntegralImage;
    //签到按钮阴影
    ImageView signShadowImage;
    //顶部UI滑动动画
    ExpectAnim topAnim;
    //签到阴影滑动动画
    ExpectAnim shadowAnim;
    //scroll实际滑动百分比
    float scrollPercent;
    //主页面ScrollView
    NestedScrollView scrollView;

    //限时抢购标题栏,列表,兑换栏
    private RecyclerView swRecycler;
    /**
     * Created in initDataAfterView, so showBuyExecutes must not be called before that step has
     * run.
     */
    BuyExecuteAdapter swAdapter;
    /**
     * Its text can be replaced by the title of a "Five" entry from the jump configuration, and it
     * is hidden whenever the limited-time list is empty.
     */
    private TextView swExchangeText;

    //知识兑换标题栏,列表,兑换栏
    private RecyclerView zsRecycler;
    KnowledgeVipAdapter zsAdapter;
    TextView zsExchangeText;
    /**
     * Reused buffer rebuilt on every showKnowledgeExecute call, with discount items first and VIP
     * items after; its size decides whether the exchange row is shown.
     */
    List<IntegralKnowledgeVip> vipList = new ArrayList<>();

    //邀请好友有礼
    PosterBannerView inviteBanner;

    //任务中心跳转
    private TextView tasksCenterText;

    //热门书籍顶部标题，更多跳转，列表
    private RecyclerView rmjcRecycler;
    private TextView rmjcText, moreRmjcText;
    /**
     * Holds at most six books; when more arrive it is a subList view over the caller's list, so it
     * shares that list's storage instead of copying it.
     */
    List<IntegralHotBooksEntity> hotBooks;
    HotBooksAdapter hotBooksAdapter;

    /**
     * Created in initDataBeforeView; loadSignInfo calls it directly, so that method must only run
     * after the presenter exists.
     */
    IntegralMainPresenter presenter;

    /**
     * Created lazily by showLoading and reused for every later sign-in wait.
     */
    ProgressDialog progressDialog;

    //主页的返回按钮
    boolean showBackButton;

    /**
     * Android re-creates fragments through this no-argument constructor, in which case
     * showBackButton stays false and no back arrow is shown.
     */
    public IntegralCenterFragment() {
    }

    /**
     * 可能会有返回按钮  外部调用的时候
     *
     * @param showBackButton 是否显示返回按钮
     */
    public IntegralCenterFragment(boolean showBackButton) {
        this.showBackButton = showBackButton;
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        scrollView = view.findViewById(R.id.scroll_bottomo);
        topLayout = view.findViewById(R.id.rl_top_layout);
        signShadowImage = view.findViewById(R.id.iv_sign_shadow);

        titleView = view.findViewById(R.id.tv_title);
        // The bar is transparent so the header background shows through, and its right-hand text
        // opens the points detail screen.
        titleView.setBgColorRes(R.color.transparent)
                .initMiddleText("积分中心", R.color.cl_ffffff)
                .initRightText("积分明细", new TitleView.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ApplicationHolder.getApplication(), IntegralDetailActivity.class);
                        startActivity(intent);
                    }
                });
        // The left arrow appears only when built with showBackButton true, and it finishes the
        // hosting activity rather than popping this fragment.
        if (showBackButton) {
            titleView.initLeftImage(R.drawable.tc_v3_0_title_back_img_white, new TitleView.ClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        // Deferred with post so the title view is attached and has layout params; a top margin
        // equal to the status bar height keeps the title below the status bar. The cast requires
        // the title's parent to be a RelativeLayout.
        titleView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams baseAttr = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                baseAttr.topMargin = ImmersionBar.getStatusBarHeight(getActivity());
                titleView.setLayoutParams(baseAttr);
                Log.e("onGlobalFocusChanged", baseAttr.topMargin + "adsfasd");
            }
        });
        topCenterImage = view.findViewById(R.id.iv_topcenter);

        bindSignViews(view);
        bindActionViews(view);

        swRecycler = view.findViewById(R.id.rcl_sw);
        zsRecycler = view.findViewById(R.id.rcl_zs);
        rmjcRecycler = view.findViewById(R.id.rcl_rmjc);
        rmjcText = view.findViewById(R.id.tv_rmjc);
        moreRmjcText = view.findViewById(R.id.tv_more_rmjc);
        zsExchangeText = view.findViewById(R.id.tv_zs_exchange);
        swExchangeText = view.findViewById(R.id.tv_sw_exchange);
        inviteBanner = view.findViewById(R.id.iv_intg_invite);
        tasksCenterText = view.findViewById(R.id.tv_tasks_center);
        cjActionText = view.findViewById(R.id.tv_action_cj);
        jlActionText = view.findViewById(R.id.tv_action_jl);
        tjActionText = view.findViewById(R.id.tv_action_tj);
        // Requests the entry configuration. Each returned entity's activity type, normalised by
        // conversionData, picks the label that takes its title: Two, Three and Four fill the three
        // entry labels, Five fills the limited-time exchange bar, and One or any other value sets
        // nothing. Errors and exceptions are ignored, so the labels keep their layout text.
        IntegralOnlineHelper.getInstance().integralEntranceJumpWebChatPath(new MVPModelCallbacks<List<IntegralJumpConfigEntity>>() {
            @Override
            public void onSuccess(List<IntegralJumpConfigEntity> integralJumpConfigEntities) {
                if (!CommonUtils2.isActivityAlive(getActivity())) {
                    for (IntegralJumpConfigEntity entity : integralJumpConfigEntities) {
                        if ("One".equals(IntegralOnlineHelper.conversionData(entity.getActivityType()))) {
                            //"One" 类型没有对应的入口文字
                        } else if ("Two".equals(IntegralOnlineHelper.conversionData(entity.getActivityType()))) {
                            cjActionText.setText(entity.getTitle());
                        } else if ("Three".equals(IntegralOnlineHelper.conversionData(entity.getActivityType()))) {
                            jlActionText.setText(entity.getTitle());
                        } else if ("Four".equals(IntegralOnlineHelper.conversionData(entity.getActivityType()))) {
                            tjActionText.setText(entity.getTitle());
                        } else if ("Five".equals(IntegralOnlineHelper.conversionData(entity.getActivityType()))) {
                            swExchangeText.setText(entity.getTitle());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onException(BaseModel model) {
            }
        });
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.intg_fragment_integral_center_new;
    }

    @Override
    public void initDataAfterView() {
        // The ad position is read from IntgHelper's registered callback, so that callback must be
        // set before this view is initialised.
        inviteBanner.loadPosters("0", IntgHelper.getInstance().getIntgCallBack().getAdPosition());
        // A tap on a limited-time item opens purchase details for that item's activity id and the
        // current user id; a null item is ignored.
        swAdapter = new BuyExecuteAdapter(ApplicationHolder.getApplication(), new ItemUpdateListener() {
            @Override
            public void onItemUpdated(int position, Object item) {
                IntegralBuyExecuteEntity m = (IntegralBuyExecuteEntity) item;
                if (m == null) return;

                IntegralFreeLoginHelper.jumpToIntegralLimitBuyDetails(getFragmentManager(), "entity", m.getActivityId() + "", UserSession.getUserId() + "", "", 0, 0, "LimitBuy", false);
            }
        });
        // Horizontal strip with a 15dp linear item decoration.
        LinearLayoutManager manager = new LinearLayoutManager(ApplicationHolder.getApplication());
        swRecycler.addItemDecoration(new LinearItemDecoration(CommonUtils2.dp2px(15), 0));
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        swRecycler.setLayoutManager(manager);
        swRecycler.setAdapter(swAdapter);


        // A tap on a discount or VIP entry opens exchange details for its id with the Knowledge
        // source tag; the hot-books list below makes the same call with a HotBooks tag.
        zsAdapter = new KnowledgeVipAdapter(ApplicationHolder.getApplication(), new ItemUpdateListener() {
            @Override
            public void onItemUpdated(int position, Object item) {
                IntegralKnowledgeVip m = (IntegralKnowledgeVip) item;
                if (m == null) return;

                IntegralFreeLoginHelper.jumpToIntegralExchangeDetails(ApplicationHolder.getApplication(), "original", "", UserSession.getUserId() + "", m.getId() + "", 0, 0, "Knowledge");
            }
        });
        LinearLayoutManager manager1 = new LinearLayoutManager(ApplicationHolder.getApplication());
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        zsRecycler.addItemDecoration(new LinearItemDecoration(CommonUtils2.dp2px(15), 0));
        // Declares that adapter changes do not alter the RecyclerView's own size, so it need not
        // re-measure itself on notifyDataSetChanged.
        zsRecycler.setHasFixedSize(true);
        zsRecycler.setLayoutManager(manager1);
        zsRecycler.setAdapter(zsAdapter);


        hotBooksAdapter = new HotBooksAdapter(ApplicationHolder.getApplication(), new ItemUpdateListener() {
            @Override
            public void onItemUpdated(int position, Object item) {
                IntegralHotBooksEntity m = (IntegralHotBooksEntity) item;
                if (m == null) return;

                IntegralFreeLoginHelper.jumpToIntegralExchangeDetails(ApplicationHolder.getApplication(), "original", "", UserSession.getUserId() + "", m.getId() + "", 0, 0, "HotBooks");
            }
        });
        // Three columns; the decoration below spreads the leftover width so that three 83dp cells
        // fit between 30dp outer paddings on each side.
        GridLayoutManager manager2 = new GridLayoutManager(ApplicationHolder.getApplication(), 3);
        rmjcRecycler.setLayoutManager(manager2);
        /**
         * dp2px(30) * 2 是外层左右padding
         * dp2px(83) 是单个宽度
         * (屏幕宽-外层左右padding-单个宽度*一排个数)/(一排个数*2) = 应有间隔
         */
        int spacing = (CommonUtils2.getScreenWidth(ApplicationHolder.getApplication(), false) - CommonUtils2.dp2px(30) * 2 - CommonUtils2.dp2px(83) * 3) / (3 * 2);
        Log.e("积分", "屏幕宽" + CommonUtils2.getScreenWidth(ApplicationHolder.getApplication(), false) + "间隔:" + spacing + "单个宽:" + CommonUtils2.dp2px(83));
        // Example: on a 1080px-wide screen where dp2px(30) is 90 and dp2px(83) is 249, spacing is
        // (1080 - 180 - 747) / 6 = 153 / 6 = 25 by integer division; a screen narrower than the
        // paddings plus three cells yields a negative value.
        rmjcRecycler.addItemDecoration(new GridItemDecoration(spacing, 3));
        rmjcRecycler.setHasFixedSize(true);
        rmjcRecycler.setAdapter(hotBooksAdapter);

    }

    @Override
    public void initDataBeforeView() {
        // The presenter receives this fragment as its view, so its results arrive in
        // showBuyExecutes and showKnowledgeExecute.
        presenter = new IntegralMainPresenter(this);
    }

    @Override
    public void initListener() {
        // Each view is registered through BindingClickHelper.throttleClick with this fragment as
        // listener; onClick below then dispatches on the view id.
        BindingClickHelper.throttleClick(signExplainText, this);
        BindingClickHelper.throttleClick(tasksCenterText, this);
        BindingClickHelper.throttleClick(signText, this);
        BindingClickHelper.throttleClick(moreRmjcText, this);
        BindingClickHelper.throttleClick(cjLayout, this);
        BindingClickHelper.throttleClick(jlLayout, this);
        BindingClickHelper.throttleClick(jyLayout, this);
        BindingClickHelper.throttleClick(winIntegralImage, this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // topAnim drives topLayout's alpha and moves it toward a -50dp top margin; the scroll
        // listener chooses the point along it through setPercent.
        topAnim = new ExpectAnim()
                .expect(topLayout)
                .toBe(
                        Expectations.alpha(1),
                        Expectations.alpha(0)
                )
                .expect(topLayout)
                .toBe(
                        Expectations.topOfParent().withMarginDp(-50)
                )
                .toAnimation();
        // shadowAnim changes the sign button's shadow alpha between 0.5 and 0, driven by the same
        // scroll position.
        shadowAnim = new ExpectAnim()
                .expect(signShadowImage)
                .toBe(
                        Expectations.alpha(0.5f),
                        Expectations.alpha(0)
                )
                .toAnimation();
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Example: if getMaxScrollAmount returns 1000, scrollY 200 gives 0.2, so the
                // header sits at 0.2, the shadow at 0.3 and the bar alpha at 0.4.
                scrollPercent = scrollY * 1.0f / v.getMaxScrollAmount();
                // Clamped at 0.5, so the header animation stops halfway while the shadow reaches
                // 0.75 and the status bar alpha (scrollPercent * 2) reaches exactly 1.
                if (scrollPercent > 0.5f) {
                    scrollPercent = 0.5f;
                }
                //UI动画
                topAnim.setPercent(scrollPercent);
                // The 1.5 factor makes the shadow fade faster than the header moves.
                shadowAnim.setPercent(scrollPercent * 1.5f);
                //状态栏样式
                ImmersionBar.with(getActivity())
                        .statusBarColorTransform(R.color.intg_centernew_bg).navigationBarColorTransform(R.color.intg_centernew_bg)
                        .addViewSupportTransformColor(titleView).barAlpha(scrollPercent * 2).init();
            }
        });
    }

    /**
     * 绑定签到View
     */
    private void bindSignViews(View rootView) {
        signDaysText = rootView.findViewById(R.id.tv_sign_days);
        integralNumView = rootView.findViewById(R.id.tv_integral_num);
        signText = rootView.findViewById(R.id.tv_sign);
        signExplainText = rootView.findViewById(R.id.tv_sign_explain);

        // Seven day labels, indexes 0 to 6, one per slot of the streak strip.
        signDayTexts = new ArrayList<>();
        signDayTexts.add((TextView) rootView.findViewById(R.id.tv_sign_days_1));
        signDayTexts.add((TextView) rootView.findViewById(R.id.tv_sign_days_2));
        signDayTexts.add((TextView) rootView.findViewById(R.id.tv_sign_days_3));
        signDayTexts.add((TextView) rootView.findViewById(R.id.tv_sign_days_4));
        signDayTexts.add((TextView) rootView.findViewById(R.id.tv_sign_days_5));
        signDayTexts.add((TextView) rootView.findViewById(R.id.tv_sign_days_6));
        signDayTexts.add((TextView) rootView.findViewById(R.id.tv_sign_days_7));

        // Only six point labels are bound because the seventh day has none; updateSignDays never
        // reads index 6 of this list.
        signIntegralTexts = new ArrayList<>();
        signIntegralTexts.add((TextView) rootView.findViewById(R.id.tv_sign_integral_1));
        signIntegralTexts.add((TextView) rootView.findViewById(R.id.tv_sign_integral_2));
        signIntegralTexts.add((TextView) rootView.findViewById(R.id.tv_sign_integral_3));
        signIntegralTexts.add((TextView) rootView.findViewById(R.id.tv_sign_integral_4));
        signIntegralTexts.add((TextView) rootView.findViewById(R.id.tv_sign_integral_5));
        signIntegralTexts.add((TextView) rootView.findViewById(R.id.tv_sign_integral_6));

        // Seven icons matching the seven day labels, the last of which uses the sun images.
        signDayImages = new ArrayList<>();
        signDayImages.add((ImageView) rootView.findViewById(R.id.iv_sign_day_1));
        signDayImages.add((ImageView) rootView.findViewById(R.id.iv_sign_day_2));
        signDayImages.add((ImageView) rootView.findViewById(R.id.iv_sign_day_3));
        signDayImages.add((ImageView) rootView.findViewById(R.id.iv_sign_day_4));
        signDayImages.add((ImageView) rootView.findViewById(R.id.iv_sign_day_5));
        signDayImages.add((ImageView) rootView.findViewById(R.id.iv_sign_day_6));
        signDayImages.add((ImageView) rootView.findViewById(R.id.iv_sign_day_7));

    }


    /**
     * 绑定功能入口View
     */
    private void bindActionViews(View rootView) {
        cjLayout = rootView.findViewById(R.id.lin_action_cj);
        jlLayout = rootView.findViewById(R.id.lin_action_jl);
        jyLayout = rootView.findViewById(R.id.lin_action_jy);

        winIntegralImage = rootView.findViewById(R.id.iv_action_winintg);
    }

    /**
     * 加载签到信息
     */
    public void loadSignInfo(boolean isShare) {
        // Requires an attached activity, since getActivity() is dereferenced with no null check.
        if (getActivity().isFinishing()) {
            return;
        }
        // With isShare true the request goes through reflex_integralSign, the same call the sign
        // button makes; otherwise through signInfo. Both success callbacks pass days, state and
        // points to refreshSignInfo, while the error callbacks do nothing and shareIntg is unused.
        if (isShare) {
            IntegralAExportHelper.getInstance().reflex_integralSign(getLayoutInflater(), getActivity().getSupportFragmentManager(), new IntegralSignStateListener() {
                @Override
                public void signErroOrException(StateInfo param, String notice) {
                }

                @Override
                public void signInfo(int duiaDays, int signState, int signIntg, int shareIntg) {
                    refreshSignInfo(duiaDays, signState, signIntg);
                }
            });
        } else {
            IntegralAExportHelper.getInstance().signInfo(new IntegralSignStateListener() {
                @Override
                public void signErroOrException(StateInfo param, String notice) {
                }

                @Override
                public void signInfo(int duiaDays, int signState, int signIntg, int shareIntg) {
                    refreshSignInfo(duiaDays, signState, signIntg);
                }
            }, getLayoutInflater());
        }
        // The list requests start at once and do not wait for the sign callback.
        presenter.loadBuyExecute();
        presenter.loadKnowledgeExecute();
    }

    /**
     * 限时兑换列表
     */
    @Override
    public void showBuyExecutes(List<IntegralBuyExecuteEntity> buyExecutes) {
        // A null list leaves the previous content and visibility in place; an empty one hides both
        // the exchange bar and the list.
        if (buyExecutes != null) {
            swExchangeText.setVisibility(buyExecutes.size() == 0 ? View.GONE : View.VISIBLE);
            swRecycler.setVisibility(buyExecutes.size() == 0 ? View.GONE : View.VISIBLE);
            swAdapter.clear();
            swAdapter.addData(buyExecutes);
            swAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showKnowledgeExecute(IntegralKnowledgeExecuteEntity entity) {
        // Cleared first so that a null entity still empties the list and hides its row, whereas
        // hot books are refreshed only when the entity is present.
        vipList.clear();
        if (entity != null) {
            showHotBooks(entity.geteBook());
            // Discount items are added before VIP items, which fixes their order in the combined
            // list.
            if (entity.getDiscount() != null && entity.getDiscount().size() > 0) {
                vipList.addAll(entity.getDiscount());
            }
            if (entity.getVip() != null && entity.getVip().size() > 0) {
                vipList.addAll(entity.getVip());
            }
        }
        zsExchangeText.setVisibility(vipList.size() == 0 ? View.GONE : View.VISIBLE);
        zsRecycler.setVisibility(vipList.size() == 0 ? View.GONE : View.VISIBLE);
        zsAdapter.clear();
        zsAdapter.addData(vipList);
        zsAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新签到信息
     */
    private void refreshSignInfo(int days, int state, int integral) {
        // Runs from asynchronous sign callbacks, so it stops if the activity is already finishing.
        if (getActivity().isFinishing()) {
            return;
        }
        Log.e("签到", "获取积分信息数据成功-刷新UI");
        signDaysText.setText("连续签到 " + days + " 天");
        // The third callback argument, signIntg, is what appears as the point count before dance
        // animates it.
        integralNumView.setText(integral + "");
        integralNumView.dance();

        // This label text is the state that onClick reads: 0 offers signing, 1 and 2 open the sign
        // card, and any other state leaves the previous label in place.
        if (state == 0) {
            signText.setText("签到领积分");
            Log.e("签到", "获取积分信息数据成功-未签到");
        } else if (state == 1) {
            signText.setText("查看日签卡，分享还可赚积分");
            Log.e("签到", "获取积分信息数据成功-已签到未分享+准备日签卡图片");
        } else if (state == 2) {
            signText.setText("查看日签卡");
            Log.e("签到", "获取积分信息数据成功-已签到已分享+准备日签卡图片");
        }

        updateSignDays(days);
    }

    /**
     * 更新签到进度
     */
    private void updateSignDays(int days) {
        // First resets all seven slots to the unsigned look, then marks the first min(days, 7) as
        // signed. Example: days 3 lights slots 0 to 2, days 10 lights all seven, and days 0 or
        // below returns right after the reset.
        int currentSign = days;
        for (int i = 0; i < 7; i++) {
            signDayTexts.get(i).setTextColor(CommonUtils2.getDimen(R.color.cl_909399));
            if (i == 6) {
                signDayImages.get(i).setImageResource(R.drawable.intg_center_icon_nosign_sun);
            } else {
                signIntegralTexts.get(i).setTextColor(getResources().getColor(R.color.cl_303133));
                signDayImages.get(i).setImageResource(R.drawable.intg_center_icon_nosign_nor);
            }
        }
        if (currentSign == 0) return;

        if (currentSign > 7) currentSign = 7;
        for (int i = 0; i < currentSign; i++) {
            signDayTexts.get(i).setTextColor(CommonUtils2.getDimen(R.color.cl_ffffff));
            if (i == 6) {
                // When the seventh slot is signed its day text is emptied, leaving only the signed
                // sun icon.
                signDayTexts.get(i).setText("");
                signDayImages.get(i).setImageResource(R.drawable.intg_center_icon_sign_sun);
            } else {
                signIntegralTexts.get(i).setTextColor(getResources().getColor(R.color.intg_centernew_bg));
                signDayImages.get(i).setImageResource(R.drawable.intg_center_icon_sign_nor);
            }
        }
    }

    /**
     * A null argument changes nothing and keeps the previous books. Otherwise at most six are
     * shown: with ten items subList(0, 6) keeps the first six, with four all four are kept, and
     * with none the title, the more link and the grid are hidden and the adapter is emptied.
     */
    public void showHotBooks(List<IntegralHotBooksEntity> item) {
        if (hotBooks != null) {
            hotBooks = null;
        }
        if (item != null) {
            if (item.size() >= 6) {
                hotBooks = item.subList(0, 6);
            } else {
                hotBooks = item;
            }
            if (hotBooks != null && hotBooks.size() > 0) {
                rmjcRecycler.setVisibility(View.VISIBLE);
                rmjcText.setVisibility(View.VISIBLE);
                moreRmjcText.setVisibility(View.VISIBLE);
            } else {
                rmjcText.setVisibility(View.GONE);
                rmjcRecycler.setVisibility(View.GONE);
                moreRmjcText.setVisibility(View.GONE);
            }
            hotBooksAdapter.clear();
            hotBooksAdapter.addData(hotBooks == null ? new ArrayList<IntegralHotBooksEntity>() : hotBooks);
            hotBooksAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id for the views registered in initListener.
        int id = v.getId();
        if (id == R.id.tv_more_rmjc) {
            IntegralFreeLoginHelper.jumpToIntegralExchangeEbooks(ApplicationHolder.getApplication(), CourseHelper.getSkuId(ApplicationHolder.getApplication()) + "");
        } else if (id == R.id.tv_sign_explain) {
            IntegralFreeLoginHelper.jumpToSignExplain(ApplicationHolder.getApplication());
        } else if (id == R.id.tv_sign) {
            // Compares against the exact label strings that refreshSignInfo sets, so both places
            // must change together or taps on the button do nothing.
            if (signText.getText().equals("签到领积分")) {
                // The loading dialog is dismissed on both the error and the success callback
                // before the UI is refreshed.
                showLoading();
                IntegralAExportHelper.getInstance().reflex_integralSign(getLayoutInflater(), getActivity().getSupportFragmentManager(), new IntegralSignStateListener() {
                    @Override
                    public void signErroOrException(StateInfo param, String notice) {
                        dismissLoading();
                    }

                    @Override
                    public void signInfo(int duiaDays, int signState, int signIntg, int shareIntg) {
                        dismissLoading();
                        refreshSignInfo(duiaDays, signState, signIntg);
                    }
                });
            } else if (signText.getText().equals("查看日签卡，分享还可赚积分") || signText.getText().equals("查看日签卡")) {
                // initSignView receives the inflater before showDaySignDialog is called with the
                // activity's fragment manager.
                SignCardHelper.INSTANCE.initSignView(getLayoutInflater());
                SignCardHelper.INSTANCE.showDaySignDialog(getActivity().getSupportFragmentManager());
            }
        } else if (id == R.id.tv_tasks_center) {
            Intent intent = new Intent(ApplicationHolder.getApplication(), IntegralTasksCenterActivity.class);
            startActivity(intent);
        } else if (id == R.id.lin_action_cj) {
            // Each entry tile passes the current user id to its jump helper.
            IntegralFreeLoginHelper.jumpToIntegralExchangeCJ(getFragmentManager(), UserSession.getUserId() + "");
        } else if (id == R.id.lin_action_jl) {
            IntegralFreeLoginHelper.jumpToIntegralJL(getFragmentManager(), "resume", "", UserSession.getUserId() + "", "", 0, 0, "");
        } else if (id == R.id.lin_action_jy) {
            IntegralFreeLoginHelper.jumpToIntegralJY(getFragmentManager(), "jobs", "", UserSession.getUserId() + "", "", 0, 0, "");
        } else if (id == R.id.iv_action_winintg) {
            // A two-button confirmation in which only the right button acts: it checks through
            // ShareSDK that the WeChat client is valid, then either shows a one-button notice or
            // opens the mini-program path.
            final TwoBtTitleDialog dialog = TwoBtTitleDialog.newInstance(true, false, Gravity.CENTER);
            dialog.setRightColor(getResources().getColor(R.color.intg_center_bg));
            dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            dialog.setTitle("即将打开对啊课堂小程序").setActionLeftText("取消").setActionRightText("确定").setRightListener(new ClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                        OneBtTitleDialog oneDialog = OneBtTitleDialog.newInstance(false, false, Gravity.CENTER);
                        oneDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        oneDialog.setTitle("抱歉！您未安装微信" + System.getProperty("line.separator") + "无法打开小程序").setActionText(getString(R.string.str_duia_d_dialog_sure)).show(getActivity().getSupportFragmentManager(), null);
                    } else {
                        String path = "/pk/index/index?goHomg=1";
                        IntegralFreeLoginHelper.jumpDuiaPKProgram(ApplicationHolder.getApplication(), path);
                    }
                }
            }).show(getActivity().getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Applies the same bar styling as the scroll listener, using the last scrollPercent; before
     * any scroll that value is 0, so the bar alpha is 0.
     */
    public void setStatusBarColor() {
        //状态栏样式
        ImmersionBar.with(getActivity())
                .statusBarColorTransform(R.color.intg_centernew_bg).navigationBarColorTransform(R.color.intg_centernew_bg)
                .addViewSupportTransformColor(titleView).barAlpha(scrollPercent * 2).init();
    }

    public void showLoading() {
        // The dialog is built once, cancelable with the back key, and reused on later calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog();
            progressDialog.setBackCancelable(true);
            progressDialog.setMessage("加载中...");
        }
        progressDialog.show(getActivity().getSupportFragmentManager(), null);
    }

    public void dismissLoading() {
        // Does nothing when showLoading has never created the dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
