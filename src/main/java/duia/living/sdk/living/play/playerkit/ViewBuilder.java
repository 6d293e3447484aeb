/*
 * Carries the live-room widgets from the screen that holds them to the kit, which receives this
 * object through bind. Each widget is stored by a plain setter and read back by a getter, so any
 * view never set reads as null. clearViewBuilder drops most of the references and dismisses the
 * red-packet dialog when one exists. After it runs, only the few fields it leaves alone still
 * return views.
 */
package duia.living.sdk.living.play.playerkit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import duia.living.sdk.chat.widget.DuiaChatInputView;
import duia.living.sdk.core.base.BaseViewBuilder;
import duia.living.sdk.core.dialog.LivingRedPacketDialog;
import duia.living.sdk.core.view.control.living.LivingControlView;
import duia.living.sdk.core.widget.LivingDancingNumberView;
import duia.living.sdk.core.widget.LivingFunctionLayout;
import duia.living.sdk.core.widget.LivingMainContainerView;
import duia.living.sdk.core.widget.LivingOtherAnimView;
import duia.living.sdk.core.widget.LivingSideViewPager;
import duia.living.sdk.core.widget.LivingSubContainerView;
import duia.living.sdk.core.widget.LvRootStateLayout;
import duia.living.sdk.core.widget.QuestionPostsView;
import duia.living.sdk.core.widget.stk.STKView;

public class ViewBuilder extends BaseViewBuilder {

    /**
     * These package-private fields can be read by other classes in this package without the
     * getters.
     */
    LivingDancingNumberView tv_online_count;
    LivingSideViewPager viewPager;
    LivingSideViewPager chatViewPager;
    TextView tv_online_count_tv;
    View v_halfShadow;
    LinearLayout lin_kou;
    ImageView iv_kou1, iv_kou2;
    /**
     * Starts null explicitly. clearViewBuilder dismisses the dialog before dropping the reference.
     */
    LivingRedPacketDialog livingRedPacketDialog = null;
    STKView living_stk_rl;
    /**
     * Each constant's value is the same text as its name.
     */
    public static final String TAG_VIDEO = "TAG_VIDEO", TAG_DOC = "TAG_DOC";
    private ViewGroup viewMain;
    private LivingOtherAnimView otherAnimView;
    private TextView giftCountView, giftFunction;
    private LvRootStateLayout mRoot;
    private DuiaChatInputView view_chatinput;
    /**
     * The field name is capitalised, so setContainerMain assigns it without this, because the
     * parameter differs only in case.
     */
    private LivingMainContainerView ContainerMain;
    private LivingSubContainerView containerSub;

    private LivingFunctionLayout fl_living_p_function_layout;
    private LivingControlView containerControl;
    private QuestionPostsView questionPostsView;

    public LivingControlView getContainerControl() {
        return containerControl;
    }

    /**
     * Setters store whatever they are given, null included, and nothing here checks that a view
     * was set before it is read.
     */
    public void setContainerControl(LivingControlView containerControl) {
        this.containerControl = containerControl;
    }

    public QuestionPostsView getQuestionPostsView() {
        return questionPostsView;
    }

    public void setQuestionPostsView(QuestionPostsView questionPostsView) {
        this.questionPostsView = questionPostsView;
    }

    /**
     * Backed by fl_living_p_function_layout, which clearViewBuilder leaves set.
     */
    public LivingFunctionLayout getLivingPFunctionLayout() {
        return fl_living_p_function_layout;
    }

    public void setLivingPFunctionLayout(LivingFunctionLayout fl_living_p_function_layout) {
        this.fl_living_p_function_layout = fl_living_p_function_layout;
    }

    public LivingMainContainerView getContainerMain() {
        return ContainerMain;
    }

    public void setContainerMain(LivingMainContainerView containerMain) {
        ContainerMain = containerMain;
    }

    public LivingSubContainerView getContainerSub() {
        return containerSub;
    }

    public void setContainerSub(LivingSubContainerView containerSub) {
        this.containerSub = containerSub;
    }

    public DuiaChatInputView getView_chatinput() {
        return view_chatinput;
    }

    public void setView_chatinput(DuiaChatInputView view_chatinput) {
        this.view_chatinput = view_chatinput;
    }

    public LvRootStateLayout getmRoot() {
        return mRoot;
    }

    public void setmRoot(LvRootStateLayout duia_mRoot) {
        this.mRoot = duia_mRoot;
    }

    /**
     * giftCountView and giftFunction keep their views after clearViewBuilder.
     */
    public TextView getGiftCountView() {
        return giftCountView;
    }

    public void setGiftCountView(TextView giftCountView) {
        this.giftCountView = giftCountView;
    }

    public TextView getGiftFunction() {
        return giftFunction;
    }

    public void setGiftFunction(TextView giftFunction) {
        this.giftFunction = giftFunction;
    }

    public LivingOtherAnimView getOtherAnimView() {
        return otherAnimView;
    }

    public void setOtherAnimView(LivingOtherAnimView otherAnimView) {
        this.otherAnimView = otherAnimView;
    }

    public ViewGroup getViewMain() {
        return viewMain;
    }

    public void setViewMain(ViewGroup viewMain) {
        this.viewMain = viewMain;
    }

    public LivingDancingNumberView getTv_online_count() {
        return tv_online_count;
    }

    public void setTv_online_count(LivingDancingNumberView tv_online_count) {
        this.tv_online_count = tv_online_count;
    }

    public LivingSideViewPager getChatViewPager() {
        return chatViewPager;
    }

    public void setChatViewPager(LivingSideViewPager chatViewPager) {
        this.chatViewPager = chatViewPager;
    }

    public TextView getTv_online_count_tv() {
        return tv_online_count_tv;
    }

    public void setTv_online_count_tv(TextView tv_online_count_tv) {
        this.tv_online_count_tv = tv_online_count_tv;
    }

    public View getV_halfShadow() {
        return v_halfShadow;
    }

    public void setV_halfShadow(View v_halfShadow) {
        this.v_halfShadow = v_halfShadow;
    }

    public LinearLayout getLin_kou() {
        return lin_kou;
    }

    public void setLin_kou(LinearLayout lin_kou) {
        this.lin_kou = lin_kou;
    }

    public ImageView getIv_kou1() {
        return iv_kou1;
    }

    public void setIv_kou1(ImageView iv_kou1) {
        this.iv_kou1 = iv_kou1;
    }

    public ImageView getIv_kou2() {
        return iv_kou2;
    }

    public void setIv_kou2(ImageView iv_kou2) {
        this.iv_kou2 = iv_kou2;
    }

    /**
     * Null before a dialog is set and after clearViewBuilder.
     */
    public LivingRedPacketDialog getLivingRedPacketDialog() {
        return livingRedPacketDialog;
    }

    public void setLivingRedPacketDialog(LivingRedPacketDialog livingRedPacketDialog) {
        this.livingRedPacketDialog = livingRedPacketDialog;
    }

    /**
     * Backed by living_stk_rl.
     */
    public STKView getSTKView() {
        return living_stk_rl;
    }

    public void setSTKView(STKView living_stk_rl) {
        this.living_stk_rl = living_stk_rl;
    }

    /**
     * Only this pager, not chatViewPager, is reset by clearViewBuilder.
     */
    public LivingSideViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(LivingSideViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Nulls fourteen references. tv_online_count, tv_online_count_tv, chatViewPager,
     * giftCountView, giftFunction and fl_living_p_function_layout are not touched, so their
     * getters still return the old views after this call.
     */
    public void clearViewBuilder() {
        mRoot = null;
        ContainerMain = null;
        containerSub = null;
        viewMain = null;
        otherAnimView = null;
        view_chatinput = null;
        v_halfShadow = null;
        lin_kou = null;
        iv_kou1 = null;
        iv_kou2 = null;
        living_stk_rl = null;
        viewPager =null;
        containerControl = null;
        questionPostsView = null;
        // The dialog is dismissed through its own onDismiss before the reference is dropped. A
        // second clearViewBuilder call skips this step because the field is already null.
        if (livingRedPacketDialog != null)
            livingRedPacketDialog.onDismiss();
        livingRedPacketDialog = null;
    }
}
