/*
 * Shows a share panel over the live or recorded player and turns a tapped channel into a share
 * broadcast built from the current lesson data. At construction it inflates one layout that holds
 * a portrait sheet and a landscape side panel, wires every channel button to onClick, and shows
 * the sheet that matches the current orientation. onClick picks a channel string and calls the
 * static onShare, which chooses a content type, URL and share action from the lesson's actions and
 * hands them to LivingBroadcastElement. setControlView and setLivingFunctionLayout should be
 * called first, since dismiss and the portrait switch only act on those references when they are
 * set.
 */
package duia.living.sdk.core.functionview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import duia.living.sdk.R;
import com.evdanix.tool_core.base.DActivity;
import duia.living.sdk.core.guide.util.ScreenUtils;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.core.view.control.ControlView;
import duia.living.sdk.core.view.control.living.LivingControlView;
import duia.living.sdk.core.widget.LivingFunctionLayout;
import duia.living.sdk.skin.load.SkinManager;

import app.util.CommonUtils2;

import pay.freelogin.NewWapLoginUrlUtil;
import duia.living.sdk.core.helper.jump.LivingVodAction;

public class LivingShareView extends FrameLayout implements ClickListener {
    private LivingFunctionLayout mLivingFunctionLayout;
    private ControlView mControlView;
    protected ImmersionBar mImmersionBar;
    /**
     * Only the one-argument constructor assigns this field; the other constructors leave it null.
     */
    Context context;
    /**
     * Written by onClick and read again by the delayed share runnable, so a click made within that
     * delay changes the channel the earlier share sends.
     */
    String channel = "";

    /**
     * The portrait-sheet views are kept as fields because skinUpdate recolours them later. The
     * landscape buttons stay locals in initView because they only need click binding.
     */
    TextView tv_share_weixin_p, tv_share_sina_p, tv_share_moments_p, tv_share_qq_p, tv_cancel_p;
    View view_line_p;
    private LinearLayout mLl_share_p;
    private LinearLayout ll_layout_p;
    private LinearLayout mLl_share_l;

    public LivingShareView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public LivingShareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LivingShareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Both panels are inflated and bound on every construction. updataView then hides the one that
     * does not match the orientation. The layout is picked only here and not again on rotation,
     * because onConfigurationChanged just dismisses the panel.
     */
    public void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.lv_dialog_share, this);
        TextView tv_share_weixin = inflate.findViewById(R.id.tv_share_weixin);
        TextView tv_share_sina = inflate.findViewById(R.id.tv_share_sina);
        TextView tv_share_moments = inflate.findViewById(R.id.tv_share_moments);
        TextView tv_share_qq = inflate.findViewById(R.id.tv_share_qq);


        tv_share_weixin_p = inflate.findViewById(R.id.tv_share_weixin_p);
        tv_share_sina_p = inflate.findViewById(R.id.tv_share_sina_p);
        tv_share_moments_p = inflate.findViewById(R.id.tv_share_moments_p);
        tv_share_qq_p = inflate.findViewById(R.id.tv_share_qq_p);
        tv_cancel_p = inflate.findViewById(R.id.tv_cancel_p);
        mLl_share_p = inflate.findViewById(R.id.ll_share_p);
        ll_layout_p = inflate.findViewById(R.id.ll_layout_p);
        mLl_share_l = inflate.findViewById(R.id.ll_share_l);
        view_line_p = inflate.findViewById(R.id.view_line_p);

        BindingClickHelper.bindClick(tv_share_weixin, this);
        BindingClickHelper.bindClick(tv_share_qq, this);
        BindingClickHelper.bindClick(tv_share_moments, this);
        BindingClickHelper.bindClick(tv_share_sina, this);
        // The only cancel button is the portrait one. The landscape panel has no cancel button
        // bound here.
        BindingClickHelper.bindClick(tv_cancel_p, this);

        BindingClickHelper.bindClick(tv_share_weixin_p, this);
        BindingClickHelper.bindClick(tv_share_qq_p, this);
        BindingClickHelper.bindClick(tv_share_moments_p, this);
        BindingClickHelper.bindClick(tv_share_sina_p, this);


        updataView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel is handled before the network check, so the panel can still be closed while
        // offline.
        if (id == R.id.tv_cancel_p) {
            dismiss();
            return;
        }
        // With no network, the toast is shown, no share is sent and the panel stays open.
        if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
            ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "当前网络不可用");
            return;
        }
        if (id == R.id.tv_share_weixin || id == R.id.tv_share_weixin_p) {
            channel = "duia.share.WECHAT";
            // When ScreenUtils.isOrientation() is false, the hosting activity is asked to switch
            // to portrait before these two channels share. The cast needs the control root view's
            // context to be a DActivity.
            if (!ScreenUtils.isOrientation()) {
                if (mControlView != null) {
                    ((DActivity) mControlView.getControlRootView().getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        } else if (id == R.id.tv_share_sina || id == R.id.tv_share_sina_p) {
            channel = "duia.share.sina";
        } else if (id == R.id.tv_share_qq || id == R.id.tv_share_qq_p) {
            channel = "duia.share.QQ";
        } else if (id == R.id.tv_share_moments || id == R.id.tv_share_moments_p) {
            channel = "duia.share.FRIENDCIRCLE";
            if (!ScreenUtils.isOrientation()) {
                if (mControlView != null) {
                    ((DActivity) mControlView.getControlRootView().getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
        // The two channels that may have just asked for portrait wait 1000 ms, so the rotation can
        // happen before the share broadcast is sent. The other channels share at once. The panel
        // is dismissed straight away in both cases, before any delayed share runs.
        if (id == R.id.tv_share_weixin || id == R.id.tv_share_weixin_p || id == R.id.tv_share_moments || id == R.id.tv_share_moments_p) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onShare(mControlView, channel);
                }
            }, 1000);
        } else {
            onShare(mControlView, channel);
        }
        dismiss();
    }


    /**
     * The title, SKU, course and class data are read from the LVDataTransfer singleton, so that
     * data must already be filled in when a share starts. Only the type of the control view is
     * used.
     */
    public static void onShare(ControlView controlView, String channel) {

        String type;
        String title = LVDataTransfer.getInstance().getLvData().title;
        // Long titles are cut to 9 characters plus an ellipsis. For example, a 12-character title
        // becomes its first 9 characters followed by "...", and a title of 9 characters or fewer
        // is left as it is.
        if (StringUtils.subStrNull(title).length() > 0) {
            if (title.length() > 9) {
                title = title.substring(0, 9) + "...";
            }
        }
        // Share action defaults: action 1, and an empty URL that both branches overwrite before
        // use.
        int shareAction = 1;
        String url = "";
        // A LivingControlView marks a live session, and any other control view, including null, is
        // treated as a recording.
        if (controlView instanceof LivingControlView) {
            type = "live_broadcast";
            // The default URL is the share-info base followed by skuID and courseId. With skuID 5
            // and courseId 12 it ends in "5/12". The branches below may replace it with the SKU
            // list page.
            url = ApiUrls.getShareOpenInfoUrl() + LVDataTransfer.getInstance().getLvData().skuID + "/" + LVDataTransfer.getInstance().getLvData().courseId;
            // The action checks run in order and the first match wins. Open-free keeps the course
            // URL with action 2, class switches to the list URL with action 1, and mock switches
            // to the list URL with action 4. With none of these the default URL and action 1
            // remain.
            if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_LIVING_OPENFREE)) {
                shareAction = 2;
            } else if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_LIVING_CLASS)) {
                url = NewWapLoginUrlUtil.getBaseUrl("mlist") + "live/" + LVDataTransfer.getInstance().getLvData().skuID;
                shareAction = 1;
                // ACTION_CLASS_SPECIAL moves the list-page share from 1 to 3. It is only checked on
                // this branch.
                if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_CLASS_SPECIAL)) {
                    shareAction = 3;
                }
            } else if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_WMOCK_LIVING)) {
                url = NewWapLoginUrlUtil.getBaseUrl("mlist") + "live/" + LVDataTransfer.getInstance().getLvData().skuID;
                shareAction = 4;
            }
        } else {
            // The recorded branch mirrors the live one with the VOD action constants. Open-free
            // gives action 2, online gives the list URL with action 1 (or 3 if
            // ACTION_CLASS_SPECIAL is also set), and mock record gives the list URL with action 4.
            type = "record";
            url = ApiUrls.getShareOpenInfoUrl() + LVDataTransfer.getInstance().getLvData().skuID + "/" + LVDataTransfer.getInstance().getLvData().courseId;
            if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VOD_OPENFREE)) {
                shareAction = 2;
            } else if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VOD_ONLINE)) {
                url = NewWapLoginUrlUtil.getBaseUrl("mlist") + "live/" + LVDataTransfer.getInstance().getLvData().skuID;
                shareAction = 1;
                if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_CLASS_SPECIAL)) {
                    shareAction = 3;
                }
            } else if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_WMOCK_RECORD)) {
                url = NewWapLoginUrlUtil.getBaseUrl("mlist") + "live/" + LVDataTransfer.getInstance().getLvData().skuID;
                shareAction = 4;
            }
        }
        // Everything is handed off as a broadcast on the application context, so the actual
        // sharing is done by whatever receiver LivingBroadcastElement targets.
        LivingBroadcastElement.sendShareBroadcast(ApplicationHolder.getApplication(), channel, type, title, LVDataTransfer.getInstance().getLvData().skuName, url, shareAction, LVDataTransfer.getInstance().getLvData().className);

    }


    /**
     * Either reference may be null, and each non-null one is asked to hide its function layout.
     */
    public void dismiss() {
        if (mLivingFunctionLayout != null) {
            mLivingFunctionLayout.hideFunctionLayout();
        }
        if (mControlView != null) {
            mControlView.hideFunctionLayout();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change, such as rotation, closes the panel rather than rebuilding it
        // for the new orientation.
        dismiss();
    }


    public void setControlView(ControlView controlView) {
        mControlView = controlView;
    }

    public void setLivingFunctionLayout(LivingFunctionLayout livingFunctionLayout) {
        this.mLivingFunctionLayout = livingFunctionLayout;
    }

    public void skinUpdate() {
        // Skin colours and icons are applied only when the app is in portrait, and only to the
        // portrait sheet. In landscape the call changes nothing.
        if (ApplicationHolder.getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mLl_share_p.setBackgroundColor(SkinManager.getInstance().getColor(R.color.skin_ffffff_n000000));
            ll_layout_p.setBackgroundColor(SkinManager.getInstance().getColor(R.color.skin_f6f6f6_n000000));
            tv_share_weixin_p.setTextColor(SkinManager.getInstance().getColor(R.color.skin_333333_nf7f8f9));
            tv_share_sina_p.setTextColor(SkinManager.getInstance().getColor(R.color.skin_333333_nf7f8f9));
            tv_share_moments_p.setTextColor(SkinManager.getInstance().getColor(R.color.skin_333333_nf7f8f9));
            tv_share_qq_p.setTextColor(SkinManager.getInstance().getColor(R.color.skin_333333_nf7f8f9));
            tv_cancel_p.setBackgroundColor(SkinManager.getInstance().getColor(R.color.skin_ffffff_n000000));
            tv_cancel_p.setTextColor(SkinManager.getInstance().getColor(R.color.skin_333333_nffffff));
            view_line_p.setBackgroundColor(SkinManager.getInstance().getColor(R.color.skin_f6f6f6_n212222));

            tv_share_moments_p.setCompoundDrawablesWithIntrinsicBounds(null, SkinManager.getInstance().getDrawable(R.drawable.lv_icon_share_moments), null, null);
            tv_share_weixin_p.setCompoundDrawablesWithIntrinsicBounds(null, SkinManager.getInstance().getDrawable(R.drawable.lv_icon_share_weixin), null, null);
            tv_share_sina_p.setCompoundDrawablesWithIntrinsicBounds(null, SkinManager.getInstance().getDrawable(R.drawable.lv_icon_shre_sina), null, null);
            tv_share_qq_p.setCompoundDrawablesWithIntrinsicBounds(null, SkinManager.getInstance().getDrawable(R.drawable.lv_icon_shre_qq), null, null);
        }
    }

    /**
     * Sets the panel size through RelativeLayout params, so the alignment rules work only when the
     * panel's parent is a RelativeLayout. Portrait shows a full-width sheet 188 dp tall pinned to
     * the bottom. Landscape shows a full-height panel 280 dp wide pinned to the right.
     */
    public void updataView() {
        RelativeLayout.LayoutParams layoutParams;
        if (ApplicationHolder.getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mLl_share_p.setVisibility(VISIBLE);
            mLl_share_l.setVisibility(GONE);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils2.dp2px(188));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mLl_share_p.setLayoutParams(layoutParams);
        } else {
            mLl_share_p.setVisibility(GONE);
            mLl_share_l.setVisibility(VISIBLE);
            layoutParams = new RelativeLayout.LayoutParams(CommonUtils2.dp2px(280), RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mLl_share_l.setLayoutParams(layoutParams);
        }
    }
}
