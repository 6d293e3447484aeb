/*
 * Shows one message's title and formatted content, received as a serialized MyNewsBean from
 * MyNewsActivity. initDataBeforeView reads the bean and closes the screen when it is missing.
 * initDataAfterView tells NewsDetailPresenter to mark it read and fills the two text views. The
 * presenter is released in onDestroy.
 */
package com.evdanix.cyleria.ui.mynews.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.MyNewsBean;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.view.TitleView;

import news.NewsDetailView;
import newspresenter.NewsDetailPresenter;
import util.ContentFormatter;

public class NewsDetailActivity extends DActivity implements NewsDetailView {

    private TitleView titleView;
    private TextView titleText;
    private TextView contentText;

    private MyNewsBean newsBean;
    private NewsDetailPresenter presenter;

    /**
     * Does nothing for a null bean. The title comes from the notice field and the content is
     * passed through ContentFormatter first.
     */
    public void bindNews(MyNewsBean bean) {
        if (bean != null) {
            titleText.setText(bean.getNotice());
            contentText.setText(ContentFormatter.format(bean.getContent()));
        }
    }

    @Override
    public void findView(View contentView, Bundle savedInstanceState) {
        titleView = (TitleView) FBIA(R.id.title_view);
        titleText = (TextView) FBIA(R.id.tv_title);
        contentText = (TextView) FBIA(R.id.tv_content);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_activity_banji_newsdetail;
    }


    @Override
    public void initDataAfterView() {
        // finish() only schedules closing, so setup can continue with a missing bean. This check
        // skips the read request and binding in that case.
        if (newsBean != null) {
            presenter.markRead(newsBean.getId());
            bindNews(newsBean);
        }
    }

    @Override
    public void initDataBeforeView() {
        presenter = new NewsDetailPresenter(this);
        // Uses the extra key that MyNewsActivity.openNewsDetail writes.
        newsBean = (MyNewsBean) getIntent().getSerializableExtra("MyNewsBean");
        if (newsBean == null) {
            finish();
        }
    }


    @Override
    public void initListener() {

    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {

        titleView.setBgColorRes(R.color.white).setMiddleText("查看消息", 18, R.color.cl_333333)
                .setLeftImage(R.drawable.ai_v3_0_banji_work_cancel, 20, 20, new TitleView.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in initDataBeforeView once the activity is destroyed.
        presenter.release();
    }


}
