/*
 * Builds and drives the header of a course screen: a horizontally scrolling row of shortcut items,
 * a share-lock banner, and a header whose colour and alpha follow scrolling. Item titles double as
 * view tags, so onClick and the visibility helpers find items by their title string. Class info
 * arrives in onClassInfo, which updates the share-lock state and leads, directly or through the
 * home dialog's refresh callback, to loadProUpParam; showProUpDialog then shows or hides the
 * exclusive-privilege item and its dialogs. The presenter is created in initDataBeforeView and
 * must exist before the load calls in initDataAfterView, and the host activity must implement
 * ClassInfoListener.
 */
package com.evdanix.cyleria.ui_new.course.view.special;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.dialog.ClassExpireDateDialog;
import com.evdanix.cyleria.dialog.ShareLockDialog;
import com.evdanix.cyleria.dialog.SpecialClassBindWeChatDialog;
import com.evdanix.cyleria.dialog.SpecialClassBoundWeChatDialog;
import com.evdanix.cyleria.entity.ClassShortInfo;
import com.evdanix.cyleria.entity.ProUpParamBean;
import com.evdanix.cyleria.entity.ShareLockEntity;
import com.evdanix.cyleria.entity.UserReceiveTokenEntity;
import com.evdanix.cyleria.event.HandleDownShowEvent;
import com.evdanix.cyleria.event.ShareSaleLockEvent;
import com.evdanix.cyleria.event.ShareSaleLockViewEvent;
import com.evdanix.cyleria.hepler.SharePreHelper;
import com.evdanix.cyleria.hepler.UrlHostHelper;
import com.evdanix.cyleria.ui.textdown.ui.TextbookActivity;
import com.evdanix.cyleria.ui_new.course.view.base.ClassBaseFragment;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.helper.EventTracker;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;
import com.google.android.material.appbar.AppBarLayout;

import app.util.CommonUtils2;
import app.util.DateUtils;
import app.util.UrlUtils;
import app.tormevel.TormeVelPresenter;
import app.ai.coursetab.TabRefreshListener;
import app.ai.classes.ClassActionListener;
import app.ai.classes.ClassInfoListener;
import app.util.NetworkUtils2;
import session.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpecialCourseFragment extends ClassBaseFragment implements ClassActionListener {

    /**
     * Created in initDataBeforeView; every load call in this class goes through it, so it must not
     * be used before that method runs.
     */
    protected TormeVelPresenter presenter;
    /**
     * Each title constant is both the label shown under a top item and the tag set on that item's
     * view, which onClick and the visibility helpers compare against.
     */
    private static final String ExclusivePrivilege = "专属特权";
    private static final String TextBook = "电子教材";
    private static final String Review = "课程评价";
    private static final String Complaint = "投诉建议";
    private static final String IntegralCenter = "积分中心";
    private static final String MOCK_ENTRY = "模考入口";
    private static final String CLASS_INFO = "班级信息";
    /**
     * Holds the top item views in the order they were added, followed by a trailing spacer view
     * that has no tag.
     */
    private LinearLayout topScrollLayout;
    private View topView;
    private View shareLockView;
    /**
     * 是否可以添加模考入口
     */
    boolean mockEntryEnabled = false;
    HorizontalScrollView horizontalScroll;
    /**
     * Set in onAttach from the host activity; receives class info, the state change for course
     * type 8 and the home dialog request.
     */
    private ClassInfoListener infoListener;
    ClassShortInfo classShortInfo;
    UserReceiveTokenEntity userReceiveToken;
    ProUpParamBean proUpParam;
    /**
     * Set to true by the bind/bound dialog callbacks and reset in showProUpDialog, so onResume
     * reloads the privilege params once after a bind action.
     */
    private boolean refreshOnResume = false;

    @Override
    protected int getFragmentType() {
        return 1;
    }

    @Override
    protected View getTopView() {
        View header = LayoutInflater.from(activity).inflate(R.layout.ai_special_course_layout, null);
        initTopViews(header);
        return header;
    }

    /**
     * 班级信息
     */
    @Override
    public void onClassInfo(ClassShortInfo classShortInfo) {
        // The info is stored before anything else because showClassExpireDialog, openTextbook and
        // setAppBarExpanded read this field later.
        this.classShortInfo = classShortInfo;
        if (infoListener != null) {
            infoListener.onClassShortLoaded(classShortInfo);
        }
        updateShareLockState(classShortInfo);
        EventBusHelper.register(new ShareSaleLockViewEvent(classShortInfo));

        // Both branches end in loadProUpParam: showHomeDialog either calls it directly or defers
        // it to the refresh callback it hands to the listener.
        if (this.classShortInfo != null && CommonUtils2.isValidString(classShortInfo.getStudyQrImgs())) {
            // 展示弹窗
            showHomeDialog();
        } else {
            // 不展示弹窗
            // 获取专属特权弹窗信息
            presenter.loadProUpParam();
        }
        EventBusHelper.register(new HandleDownShowEvent());

    }

    @Override
    public void initDataAfterView() {
        super.initDataAfterView();
        // These calls need the presenter created in initDataBeforeView, which is why super and the
        // presenter setup come first.
        presenter.checkMockExams(classBean.getClassId(), classBean.getSkuId(), UserSession.getUserId());
        loadClassInfo();
    }

    @Override
    public void initDataBeforeView() {
        super.initDataBeforeView();
        presenter = new TormeVelPresenter(this);
    }

    @Override
    protected int getScrollRange() {
        // The scroll range is fixed at 100dp, converted to pixels for the current screen density.
        return CommonUtils2.dp2px(100.0F);
    }

    @Override
    protected void onHeaderScrolled(float percent) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment cannot work without the host listener, so attaching to any other activity
        // fails immediately with an exception rather than failing later on a null listener.
        if (activity instanceof ClassInfoListener) {
            infoListener = (ClassInfoListener) activity;
        } else {
            throw new IllegalArgumentException("activity must implements specialInteraction");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Views added by initTopViews always carry a non-null title tag, because TopItem.getTitle
        // returns an empty string for null; untagged views, such as the trailing spacer, stop here
        // after the base class has handled the click.
        String tag = (String) view.getTag();
        if (tag == null) {
            return;
        }
        if (tag.equals(ExclusivePrivilege)) {
            // The item only acts once showProUpDialog has stored params; before that, a tap on it
            // does nothing.
            if (proUpParam != null) {
                handleExclusivePrivilege(proUpParam);
            }
        } else if (tag.equals(CLASS_INFO)) {
            showClassExpireDialog();
        } else if (tag.equals(TextBook)) {
            openTextbook();
        } else if (tag.equals(Review)) {
            openReview();
        } else if (tag.equals(Complaint)) {
            openComplaint();
        } else if (tag.equals(MOCK_ENTRY)) {
            openMockEntry();
        } else if (tag.equals(IntegralCenter)) {
            TormeVelFrameHelper.getInstance().jumpIntegralHomeAction();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter check guards a resume that happens before initDataBeforeView has created
        // it.
        if (refreshOnResume && presenter != null) {
            presenter.loadProUpParam();
        }
    }

    @Override
    public void applyScrollOffset(float offset, View headerView) {
        if (headerView != null) {
            // Blends from colorDark at offset 0 to colorWhite at offset 1; for example, offset 0.5
            // gives the colour halfway between them.
            headerView.setBackgroundColor((Integer) new ArgbEvaluator().evaluate(offset, colorDark, colorWhite));
            if (headerView.findViewById(R.id.view_top) != null) {
                // The animation is built once and then reused, so it stays bound to the view_top
                // view found on the first call.
                if (expectAnim == null) {
                    expectAnim = new ExpectAnim()
                            .expect(headerView.findViewById(R.id.view_top))
                            .toBe(Expectations.alpha(1.0F), Expectations.alpha(0.0F))
                            .expect(specialLeftView)
                            .toBe(Expectations.alpha(1.0F), Expectations.alpha(0.0F))
                            .expect(specialRightView)
                            .toBe(Expectations.alpha(1.0F), Expectations.alpha(0.0F))
                            .toAnimation();
                }
                // Drives all three views from alpha 1 at offset 0 to alpha 0 at offset 1, so they
                // fade out as the header scrolls.
                expectAnim.setPercent(offset);
            }
        }
    }

    private void initTopViews(View header) {
        topScrollLayout = header.findViewById(R.id.ll_top_scroll_layout);
        topView = header.findViewById(R.id.view_top);
        shareLockView = header.findViewById(R.id.view_share_lock);
        horizontalScroll = header.findViewById(R.id.hsv_layout);
        List<TopItem> topItems = new ArrayList<>();
        // The mock-entry and exclusive-privilege items must stay first and second, because the
        // lines after the loop hide children 0 and 1 by index.
        topItems.add(new TopItem(MOCK_ENTRY, R.drawable.ai_special_course_mkds));
        topItems.add(new TopItem(ExclusivePrivilege, R.drawable.ai_exclusive_privilege));
        topItems.add(new TopItem(CLASS_INFO, R.drawable.ai_special_course_bjxx));
        // The integral-center item is added only for SKUs that the frame helper reports as having
        // it, so the number of items and the position of the last one change with the SKU.
        if (TormeVelFrameHelper.getInstance().isSkuHasJF(classBean.getSkuId())) {
            // 该SkuId 有积分商城
            topItems.add(new TopItem(IntegralCenter, R.drawable.ai_special_course_jfzx));
        }
        topItems.add(new TopItem(TextBook, R.drawable.ai_special_course_dzjc));
        topItems.add(new TopItem(Review, R.drawable.ai_special_course_kepj));
        topItems.add(new TopItem(Complaint, R.drawable.ai_special_course_tsjy));
        // Fits four and a half items into the screen width minus 25dp; for example, a 1080px
        // screen at density 3 gives (1080 - 75) * 2 / 9 = 223px per item, using integer division.
        int childLayoutWidth = (CommonUtils2.getRealScreenWidth() - CommonUtils2.dp2px(25.0F)) * 2 / 9;
        for (int i = 0, size = topItems.size(); i < size; i++) {
            TopItem topItem = topItems.get(i);
            View childView = LayoutInflater.from(activity).inflate(R.layout.ai_special_top_item_layout, null);
            ImageView imageView = childView.findViewById(R.id.iv_top_item);
            TextView textView = childView.findViewById(R.id.tv_top_item);
            imageView.setImageResource(topItem.getIconRes());
            textView.setText(topItem.getTitle());
            childView.setTag(topItem.getTitle());
            BindingClickHelper.throttleClick(childView, this);
            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Only the last real item gets a 25dp right margin; the untagged spacer added after
            // the loop adds another 25dp at the end of the row.
            if (i == size - 1) {
                childParams.rightMargin = CommonUtils2.dp2px(25.0F);
            }
            childParams.width = childLayoutWidth;
            topScrollLayout.addView(childView, childParams);
        }
        View rightView = new View(activity);
        LinearLayout.LayoutParams rightViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightViewParams.width = CommonUtils2.dp2px(25.0F);
        topScrollLayout.addView(rightView, rightViewParams);
        // Mock entry and exclusive privilege start hidden; setLoading and showProUpDialog make
        // them visible later, based on server results.
        topScrollLayout.getChildAt(0).setVisibility(View.GONE);
        topScrollLayout.getChildAt(1).setVisibility(View.GONE);
        showSpecialViews();
    }

    private void setExclusivePrivilegeVisibility(int visibility) {
        if (topScrollLayout != null) {
            View exclusiveView = null;
            // The loop scans every child and keeps the last match, but only one child carries this
            // tag, so it finds at most that one view.
            for (int i = 0; i < topScrollLayout.getChildCount(); i++) {
                String tag = (String) topScrollLayout.getChildAt(i).getTag();
                if (ExclusivePrivilege.equals(tag)) {
                    exclusiveView = topScrollLayout.getChildAt(i);
                }
            }
            if (exclusiveView == null) {
                return;
            }
            exclusiveView.setVisibility(visibility);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        // The flag is cleared first, so it stays false whenever the item is missing or is hidden,
        // and becomes true only in the branch that shows the item.
        mockEntryEnabled = false;
        if (topScrollLayout != null) {
            View mockEntryView = null;
            for (int i = 0; i < topScrollLayout.getChildCount(); i++) {
                String tag = (String) topScrollLayout.getChildAt(i).getTag();
                if (MOCK_ENTRY.equals(tag)) {
                    mockEntryView = topScrollLayout.getChildAt(i);
                }
            }
            if (mockEntryView == null) {
                return;
            }
            if (!isLoading) {
                mockEntryView.setVisibility(View.GONE);
            } else {
                mockEntryView.setVisibility(View.VISIBLE);
                mockEntryEnabled = true;
            }
        }
    }

    /**
     * 专属特权弹窗实例
     */
    SpecialClassBindWeChatDialog bindWeChatDialog;
    /**
     * 专属特权弹窗实例
     */
    SpecialClassBoundWeChatDialog boundWeChatDialog;

    /**
     * The row is scrolled back to the start before the dialog opens, and mockEntryEnabled picks
     * the animation style, because a visible mock item shifts the exclusive item one slot to the
     * right.
     */
    private void showBindWeChatDialog() {
        horizontalScroll.scrollTo(0, 0);
        if (bindWeChatDialog == null) {
            // The dialog instance is created once and reused; only its animation style and
            // callback are set again on each call.
            bindWeChatDialog = SpecialClassBindWeChatDialog.create();
        }
        if (mockEntryEnabled) {
            bindWeChatDialog.setAnimationStyle(R.style.exclusive_privilege_anim_style2);
        } else {
            bindWeChatDialog.setAnimationStyle(R.style.exclusive_privilege_anim_style);
        }
        bindWeChatDialog.setBindCallback(new SpecialClassBindWeChatDialog.BindListener() {
            @Override
            public void onBind() {
                refreshOnResume = true;
            }
        }, classBean.getTeacherInfo().get(0).getTeacherPicUrl());
        bindWeChatDialog.show(getChildFragmentManager(), "");
    }

    private void showBoundWeChatDialog() {
        horizontalScroll.scrollTo(0, 0);
        if (boundWeChatDialog == null) {
            boundWeChatDialog = SpecialClassBoundWeChatDialog.create();
        }

        if (mockEntryEnabled) {
            boundWeChatDialog.setAnimationStyle(R.style.exclusive_privilege_anim_style2);
        } else {
            boundWeChatDialog.setAnimationStyle(R.style.exclusive_privilege_anim_style);
        }
        // The bound dialog reuses the bind dialog's listener type; its callback likewise sets
        // refreshOnResume.
        boundWeChatDialog.setBoundCallback(new SpecialClassBindWeChatDialog.BindListener() {
            @Override
            public void onBind() {
                refreshOnResume = true;
            }
        }, classBean.getTeacherInfo().get(0).getTeacherPicUrl());
        boundWeChatDialog.show(getChildFragmentManager(), "");
    }

    private void showClassExpireDialog() {
        ClassExpireDateDialog classExpireDateDialog = ClassExpireDateDialog.create();
        String classStr = "";
        //直播课是否已结束
        boolean isBroadcastEnd = classBean.getHasAllCourseStatus() == 2 && classBean.getType() != 6;
        // This dialog is reachable from the class-info item as soon as the header exists. Until
        // class info has loaded, nothing is shown.
        if (classShortInfo == null) {
            return;
        }
        // classStr stays empty when the class end time is 0 or less, or when the live course is
        // treated as ended.
        if (!isBroadcastEnd && classShortInfo.getClassEnd() > 0L) {
            classStr += ("直播课至" + DateUtils.formatDate(classShortInfo.getClassEnd()) + "结课");
        }
        String classPriod = "服务期至" + DateUtils.formatDate(classShortInfo.getClassStopTime());
        // The deadline text is appended only when allowGua equals 1.
        if (classShortInfo.getAllowGua() == 1) {
            classPriod += (",到期符合条件可逐年延期至" + DateUtils.formatDate(classShortInfo.getDeadLine()));
        }
        // The third argument joins class type title and class number with a hyphen.
        classExpireDateDialog.setExpireData(classStr, classPriod, classShortInfo.getClassTypeTitle() + "-" + classShortInfo.getClassNo());
        classExpireDateDialog.show(getChildFragmentManager(), "");
    }

    /**
     * 按专属特权的开通状态弹出对应弹窗
     */
    private void handleExclusivePrivilege(ProUpParamBean proUpParamBean) {
        // The opened state wins over the not-opened state; if neither string is valid, tapping the
        // item does nothing.
        if (CommonUtils2.isValidString(proUpParamBean.getOpenProPu())) {
            showBoundWeChatDialog();
        } else if (CommonUtils2.isValidString(proUpParamBean.getNoOpenProPu())) {
            showBindWeChatDialog();
        }
    }

    private void showHomeDialog() {
        //如果弹框次数少于3并且弹窗位置是首页
        if (SharePreHelper.getClassShowDialog(classBean.getClassStudentId()) < 3 && infoListener != null
                && SharePreHelper.getClassShowDialogHomeDimension()) {
            infoListener.onCourseBound(new TabRefreshListener() {
                @Override
                public void refresh() {
                    presenter.loadProUpParam();
                }
            });
            // Records one more showing for this class student and clears the home flag, so further
            // class info loads take the else branch until that flag is set again.
            SharePreHelper.setClassShowDialog(classBean.getClassStudentId());
            SharePreHelper.setClassShowDialogHomeDimension(false);
        } else {
            // When the home dialog is skipped, the privilege params load right away instead of
            // through the refresh callback.
            presenter.loadProUpParam();
        }
    }

    private void openComplaint() {
        if (NetworkUtils2.isNetworkAvailable(activity)) {
            // The class id is turned into a string by concatenating it with an empty string.
            UrlHostHelper.jumpToComplaint(activity, classBean.getClassId() + "");
        } else {
            ToastUtils.showCenterText("网络连接异常，请检查您的网络");
        }
    }

    private void openReview() {
        UrlHostHelper.jumpToPingjia(activity, String.valueOf(classBean.getClassTypeId()), String.valueOf(classBean.getClassId()), String.valueOf(classBean.getClassStudentId()));
    }

    /**
     * 跳转至教材
     */
    private void openTextbook() {
        // Without a class or with a SKU id of 0, the tap does nothing and nothing is tracked.
        if (classBean == null || classBean.getSkuId() == 0) {
            return;
        }
        EventTracker.trackClassHomeTextbook(TormeVelFrameHelper.getInstance().getSkuNameById(classBean.getSkuId()));
        Intent intent = new Intent(activity, TextbookActivity.class);
        intent.putExtra("skuId", String.valueOf(classBean.getSkuId()));
        intent.putExtra("classTypeId", String.valueOf(classBean.getClassTypeId()));
        intent.putExtra("classId", classBean.getClassId());
        intent.putExtra("classNo", classBean.getClassNo());
        intent.putExtra("coverUrl", classBean.getClassTypeCoverAppUrl() + "");
        intent.putExtra("title", classBean.getClassTypeTitle() + "");
        intent.putExtra("vipStatus", UserSession.getVipStatus(classBean.getSkuId()));
        // Share-lock data is attached only after onTokenReceived has stored a token; otherwise the
        // textbook screen opens without the shareLock extra.
        if (userReceiveToken != null) {
            ShareLockEntity shareLockEntity = new ShareLockEntity();
            shareLockEntity.setClassCourseType(classBean.getCourseType());
            shareLockEntity.setComId(userReceiveToken.getComId());
            shareLockEntity.setPrice(userReceiveToken.getPrice());
            shareLockEntity.setShareToken(userReceiveToken.getShareToken());
            shareLockEntity.setUserShare(classShortInfo.getUserShare());
            shareLockEntity.setUserId((int) UserSession.getUserId());
            shareLockEntity.setAdminId(userReceiveToken.getAdminId());
            intent.putExtra("shareLock", shareLockEntity);
        }
        startActivity(intent);
    }

    private void openMockEntry() {
        // The class and SKU ids are added as extras to the intent that SchemeHelper builds.
        Intent intent = SchemeHelper.createSchemeIntent(61576, null);
        intent.putExtra("classId", classBean.getClassId());
        intent.putExtra("skuId", classBean.getSkuId());
        startActivity(intent);
    }

    private void showSpecialViews() {
        specialLeftView.setVisibility(View.VISIBLE);
        specialRightView.setVisibility(View.VISIBLE);
    }

    private ExpectAnim expectAnim;

    /**
     * 重新加载班级信息
     */
    public void loadClassInfo() {
        // Also public so callers outside the fragment can reload class info; the result arrives in
        // onClassInfo.
        presenter.loadClassShortInfo((int) UserSession.getUserId(), UserSession.getUserOrgId(), classBean);
    }

    /**
     * 加载分享token
     */
    @Override
    public void onTokenReceived(UserReceiveTokenEntity entity) {
        // The stored token is read by openTextbook and by ShareSaleLock; both skip their
        // share-lock work while it is still null.
        this.userReceiveToken = entity;
    }

    /**
     * Runs on the main thread because it builds and shows a dialog; the event is ignored until a
     * share token has been received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ShareSaleLock(ShareSaleLockEvent shareSaleLockEvent) {
        if (shareSaleLockEvent != null && userReceiveToken != null) {
            ShareLockDialog
                    .create()
                    .setShareInfo(activity, classBean.getSkuId(), UrlUtils.buildEncodedUrl(classBean.getClassTypeCoverAppUrl()), userReceiveToken.getPrice(), userReceiveToken.getShareToken(), userReceiveToken.getComId() + "")
                    .show(getFragmentManager(), null);
        }
    }

    @Override
    public void showProUpDialog(ProUpParamBean proUpParamBean) {
        //refresh 状态重置
        refreshOnResume = false;
        // Stored so that a later tap on the exclusive-privilege item can pick a dialog through
        // handleExclusivePrivilege.
        proUpParam = proUpParamBean;
        if (CommonUtils2.isValidString(proUpParamBean.getOpenProPu())) {
            // 是否存在已经绑定的老师
            if (proUpParam.getOpenProPu().equals("1")) {
                //如果之前有绑定过老师了
                TormeVelFrameHelper.getInstance().setHasSepecialExit(true);
                showBoundWeChatDialog();
            } else {
                //如果没有绑定且专属特权入口不存在，则隐藏入口
                if (!TormeVelFrameHelper.getInstance().isHasSepecialExit()) {
                    setExclusivePrivilegeVisibility(View.GONE);
                    return;
                }
            }
            // If neither string is valid, no branch runs, so the item keeps whatever visibility it
            // had before, which is GONE on first load.
            setExclusivePrivilegeVisibility(View.VISIBLE);
        } else if (CommonUtils2.isValidString(proUpParam.getNoOpenProPu())) {
            //（是否打开专属老师补充引导） 1：引导
            setExclusivePrivilegeVisibility(View.VISIBLE);
            // The bind dialog opens automatically only for "1"; for any other valid value the item
            // is only made visible.
            if (proUpParam.getNoOpenProPu().equals("1")) {
                showBindWeChatDialog();
            }
        }
    }

    private void updateShareLockState(ClassShortInfo classShortInfo) {
        // Only course type 8 changes the banner state; for any other type the toolbar and banner
        // are left untouched.
        if (classShortInfo == null || classShortInfo.getClassCourseType() != 8) {
            return;
        }
        if (infoListener != null) {
            infoListener.onStateChanged(8);
        }

        // A userShare of 0 makes the toolbar 106dp tall to fit the share-lock banner and requests
        // a share token; any other value shrinks it back to 46dp and hides the banner.
        if (classShortInfo.getUserShare() == 0) {
            toolbar.getLayoutParams().height = CommonUtils2.dp2px(106.0F);
            shareLockView.setVisibility(View.VISIBLE);
            shareTopLayout.setVisibility(View.VISIBLE);
            //请求分售锁的分享token
            presenter.loadUserReceiveToken(classBean.getClassStudentId(), (int) UserSession.getUserId());
        } else {
            toolbar.getLayoutParams().height = CommonUtils2.dp2px(46.0F);
            shareLockView.setVisibility(View.GONE);
            shareTopLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAppBarExpanded(boolean isOpen) {
        // These conditions match the locked state set in updateShareLockState, where the toolbar
        // is 106dp tall.
        if (classShortInfo != null && classShortInfo.getClassCourseType() == 8 && classShortInfo.getUserShare() == 0) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                // When collapsed, the 106dp toolbar stays visible; for example, an app bar 600px
                // tall at density 3 is moved up by 600 - 318 = 282px.
                appBarLayoutBehavior.setTopAndBottomOffset(isOpen ? 0 : -(appBarLayout.getHeight() - CommonUtils2.dp2px(106.0F)));
            }
        } else {
            super.setAppBarExpanded(isOpen);
        }
    }

    /**
     * Pairs a title, which is used for both the label and the tag, with an icon resource for one
     * header item.
     */
    private class TopItem {
        private int iconRes;
        private String title;

        public TopItem(String title, int iconRes) {
            this.iconRes = iconRes;
            this.title = title;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            // Returning an empty string instead of null keeps setText and setTag away from null,
            // and also lets onClick tell these views apart from untagged ones.
            return title == null ? "" : title;
        }
    }

}
