/*
 * Lists the user's certificates and lets each one be shared to social platforms. DataPresenter is
 * created in initDataBeforeView and asked to load in initDataAfterView. It answers through the
 * CertificateView callbacks, which switch the progress layout between loading, content, empty and
 * error states and fill the RecyclerView. An item click with flag 1 sends the certificate's title
 * and URL to shareCertificate, which builds and opens the share panel. A tap on the error view
 * calls RequestInterfaceAgain, which repeats the same load.
 */
package com.evdanix.cyleria.ui.mycertificate.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import session.UserSession;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.ui.mycertificate.bean.CertificateEntity;
import com.evdanix.cyleria.ui.mycertificate.bean.OnItemClickListener;
import com.evdanix.library.share.ShareUtils;
import com.evdanix.library.share.selfshare.PlatformIcons;
import com.evdanix.library.share.selfshare.ShareContentCallback;
import com.evdanix.library.share.selfshare.SharePlatform;
import com.evdanix.library.share.selfshare.ShareParamsBuilder;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.tool_core.view.TitleView;

import app.util.UrlUtils;
import app.certificate.CertificateAdapter;
import app.ai.certificate.CertificateView;
import presenter.DataPresenter;

import java.util.ArrayList;
import java.util.List;

public class MyCertificateActivity extends DActivity implements CertificateView, OnItemClickListener {


    private TitleView titleView;
    private ProgressFrameLayout progressLayout;
    private RecyclerView recyclerView;
    private DataPresenter presenter;
    private CertificateAdapter adapter;

    /**
     * Builds a share panel with four platform entries and opens it with the given text and image.
     * The image URL is encoded once and used as both the share link and the image.
     */
    public static void shareCertificate(Context context, String content, String imgUrl) {
        List<SharePlatform> list = new ArrayList<>();
        list.add(new SharePlatform("微信好友", PlatformIcons.wechatIcon, Wechat.NAME, null));
        list.add(new SharePlatform("朋友圈", PlatformIcons.momentsIcon, WechatMoments.NAME, null));
        list.add(new SharePlatform("微博", PlatformIcons.sinaIcon, SinaWeibo.NAME, null));
        list.add(new SharePlatform("QQ", PlatformIcons.qqIcon, QQ.NAME, null));
        final String url = UrlUtils.buildEncodedUrl(imgUrl);
        ShareParamsBuilder build = new ShareParamsBuilder()
                .setContentText(content)
                .setTitle("证书分享")
                .setShareUrl(url)
                .setImgUrl(url)
                .setSharePlatformsList(list)
                .setLauncherResId(R.drawable.tc_ic_launcher)
                .setShareContentCallback(new ShareContentCallback() {
                    @Override
                    public void onShare(Platform platform, Platform.ShareParams shareParams) {
                        // Runs for every share on every platform, before the platform-specific
                        // changes below, and reports task completion for the current user id.
                        ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, -1);
                        // For WeChat Moments the fixed panel title is replaced by the certificate
                        // text, so that text is used as both title and body there.
                        if (platform.getName().equalsIgnoreCase(WechatMoments.NAME)) {
                            shareParams.setTitle(content);
                            shareParams.setText(content);
                        }
                    }
                });
        ShareUtils.show2(context, build);
    }


    @Override
    public void showLoading() {
        progressLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        // Hiding the loader displays the list.
        progressLayout.showContent();
    }

    @Override
    public void OnItemClick(int position, Object mData, int flag) {
        switch (flag) {
            case 1:
                // Flag 1 expects the item data to be a CertificateEntity. Any other flag is
                // ignored, so no other click does anything.
                CertificateEntity dto = (CertificateEntity) mData;
                MyCertificateActivity.shareCertificate(this, dto.getTitle(), dto.getUrl());
                break;
        }
    }

    @Override
    public void showCertificates(List<CertificateEntity> list) {
        // The first result creates the adapter with this activity as its click listener. Later
        // results replace the adapter's list contents in place and refresh, so the same adapter
        // and its listener stay attached.
        if (adapter == null) {
            adapter = new CertificateAdapter(this, R.layout.ai_item_banji_mycertificate, list, this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.getDatas().clear();
            adapter.getDatas().addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void RequestInterfaceAgain() {
        presenter.loadData();
    }

    @Override
    public void showError() {
        // A tap on the error view loads the certificates again.
        progressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestInterfaceAgain();
            }
        });
    }

    @Override
    public void findView(View contentView, Bundle savedInstanceState) {
        // These fields stay null until findView runs, and every callback and initView dereference
        // them.
        titleView = (TitleView) FBIA(R.id.title_view);
        progressLayout = (ProgressFrameLayout) FBIA(R.id.state_layout);
        recyclerView = (RecyclerView) FBIA(R.id.rv_myclass_certificate);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_activity_banji_mycertificate;
    }

    @Override
    public void showEmpty() {
        // Shows the same certificate-specific empty view that setLoadingLayoutState uses for state
        // 2.
        progressLayout.showEmpty(R.drawable.ai_v510_ic_def_empty, "暂无证书", "", null);
    }


    @Override
    public void initDataAfterView() {
        presenter.loadData();
    }

    @Override
    public void initDataBeforeView() {
        // The presenter must exist before initDataAfterView and RequestInterfaceAgain call
        // loadData on it.
        presenter = new DataPresenter(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        titleView.setLeftImage(R.drawable.tc_v3_0_title_back_img_black, new TitleView.ClickListener() {
            @Override
            public void onClick(View view) {
                MyCertificateActivity.this.finish();
            }
        }).setMiddleText(getString(R.string.cyleria_my_zhengshu), 18, R.color.cl_333333);
        // Without a layout manager the RecyclerView lays out no items, so this must be set before
        // the adapter gets data.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void setLoadingLayoutState(int state) {
        // State 2 is the empty state here and gets the certificate empty view. All other states
        // keep the base behaviour.
        if (state == 2) {
            progressLayout.showEmpty(R.drawable.ai_v510_ic_def_empty, "暂无证书", "", null);
        } else {
            super.setLoadingLayoutState(state);
        }
    }
}
