/*
 * Shows the user's messages as a paged list with load-more, per-item read marking, a mark-all-read
 * button and a clear-all dialog. NewsPresenter loads pages for classId and answers through
 * NewsView. pageIndex counts the non-empty pages received, so each request asks for pageIndex + 1.
 * newsList is the list MyNewsAdapter was built on, so each change to it is followed by
 * notifyDataSetChanged. updateMarkAllVisibility recomputes the mark-all button from newsList after
 * changes, and a confirmation event from the dialog triggers clearAll.
 */
package com.evdanix.cyleria.ui.mynews.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.dialog.MyNewsDialog;
import com.evdanix.cyleria.entity.MyNewsBean;
import com.evdanix.cyleria.event.EventMyNewsDialog;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.util.CommonUtils2;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.mynews.adapter.MyNewsAdapter;

import news.NewsView;

import newspresenter.NewsPresenter;

import session.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyNewsActivity extends DActivity implements NewsView {

    private int classId = 0;
    private int pageIndex = 0;

    private ListView listView;
    private TitleView titleView;
    private TextView markAllView;
    private SmartRefreshLayout refreshLayout;
    private MyNewsDialog dialog;

    private MyNewsAdapter adapter;
    private List<MyNewsBean> newsList;
    private NewsPresenter presenter;

    /**
     * Shows the mark-all button when news exist and makes it clickable only while some are unread.
     */
    private void updateMarkAllVisibility() {
        // Looks the view up on demand, so the method also works if it runs before findView has
        // stored the field.
        if (markAllView == null) {
            markAllView = (TextView) FBIA(R.id.tv_mark_all);
        }
        boolean isUnreadMsg = false;
        if (CommonUtils2.isListNotEmpty(newsList)) {
            markAllView.setVisibility(View.VISIBLE);
            // Stops at the first item whose read sign is 0. One unread item is enough to enable
            // the button.
            for (MyNewsBean Mews : newsList) {
                if (Mews.getReadSign() == 0) {
                    isUnreadMsg = true;
                    break;
                }
            }
        } else {
            markAllView.setVisibility(View.GONE);
        }
        if (isUnreadMsg) {
            markAllView.setBackground(CommonUtils2.createRoundedDrawable(0, 0, R.color.cl_e3be77, R.color.cl_e3be77));
            // Binding this routes taps to onClick, which sends markAllRead. Binding null in the
            // else branch leaves the greyed button without that handler.
            BindingClickHelper.bindClick(markAllView, this);
        } else {
            markAllView.setBackground(CommonUtils2.createRoundedDrawable(0, 0, R.color.cl_d0d0d0, R.color.cl_d0d0d0));
            BindingClickHelper.bindClick(markAllView, null);
        }
    }

    @Override
    public void showLoading() {
        // Empties the shared list and refreshes the adapter, then shows the empty state through
        // state 2. The mark-all check that follows then hides the button because the list is
        // empty.
        newsList.clear();
        adapter.notifyDataSetChanged();
        setLoadingLayoutState(2);
        updateMarkAllVisibility();
    }

    @Override
    public void setLoadingLayoutState(int state) {
        // The base state is applied first, and then state 2 is overridden with the
        // message-specific empty view and state 1 re-shows the mark-all button. markAllView must
        // already be set by findView.
        super.setLoadingLayoutState(state);
        if (state == 2) {
            markAllView.setVisibility(View.GONE);
            loading_layout.showEmpty(R.drawable.ai_v510_ic_def_empty, "暂无消息", "", null);
        } else if (state == 1) {
            markAllView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (refreshLayout != null) {
            // Ends the load-more indicator that onLoadMore started.
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showError() {
        if (CommonUtils2.isListNotEmpty(newsList)) {
            // Sets every loaded item's read sign to 1 locally and refreshes. The following check
            // then greys out the mark-all button.
            for (MyNewsBean news : newsList) {
                news.setReadSign(1);
            }
            adapter.notifyDataSetChanged();
        }
        updateMarkAllVisibility();
    }

    @Override
    public void RequestInterfaceAgain() {
        // Repeats the request for the next page not yet received.
        presenter.loadNews(pageIndex + 1, classId);
    }

    @Override
    public void showNews(List<MyNewsBean> list) {
        // A non-empty page moves pageIndex forward and is appended. For example, after the first
        // page pageIndex is 1, so the next load-more asks for page 2.
        if (CommonUtils2.isListNotEmpty(list)) {
            pageIndex++;
            setLoadingLayoutState(1);
            newsList.addAll(list);
            updateMarkAllVisibility();
        } else {
            // An empty first page means there are no messages at all and shows the empty view. An
            // empty later page only shows a no-more toast and keeps the loaded list.
            if (pageIndex == 0) {
                setLoadingLayoutState(2);
            } else if (pageIndex > 0) {
                ToastUtils.showCenter(getString(R.string.ai_str_duia_d_no_more_tip));
            }
        }
        adapter.notifyDataSetChanged();
    }




    @Override
    public void findView(View contentView, Bundle savedInstanceState) {
        titleView = (TitleView) FBIA(R.id.title_view);
        listView = (ListView) FBIA(R.id.lv_my_news);
        markAllView = (TextView) FBIA(R.id.tv_mark_all);
        refreshLayout = (SmartRefreshLayout) FBIA(R.id.refresh_my_news);
        initLoadingView(R.id.loading_layout);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_activity_banji_mynews;
    }


    @Override
    public void initDataAfterView() {
        // Starts from page 1 with the loading state 0.
        pageIndex = 0;
        setLoadingLayoutState(0);
        presenter.loadNews(pageIndex + 1, classId);
    }

    @Override
    public void initDataBeforeView() {
        presenter = new NewsPresenter(this);
        // The user id, narrowed to int, is the id sent with every load, mark-all and clear
        // request.
        classId = (int) UserSession.getUserId();
    }


    @Override
    public void initListener() {
        // The button starts with no handler; updateMarkAllVisibility attaches one once unread
        // items exist.
        BindingClickHelper.bindClick(markAllView, null);
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {


        titleView.setLeftImage(R.drawable.tc_v3_0_title_back_img_black, new TitleView.ClickListener() {
            @Override
            public void onClick(View view) {
                MyNewsActivity.this.finish();
            }
        }).setMiddleText(getString(R.string.news_title), 18, R.color.cl_333333)
                .setRightImage(R.drawable.ai_v3_0_mynews_del, 19, 19, new TitleView.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        showClearDialog();
                    }
                });
        // Starts grey, matching the state with no unread items, until the first page arrives.
        markAllView.setBackground(CommonUtils2.createRoundedDrawable(0, 0, R.color.cl_d0d0d0, R.color.cl_d0d0d0));
        newsList = new ArrayList<>();
        adapter = new MyNewsAdapter(newsList);
        listView.setAdapter(adapter);
        dialog = MyNewsDialog.newInstance();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item from the adapter and then updates newsList at the same position.
                // This relies on the list having no header rows, so both indexes match.
                MyNewsBean nbean = (MyNewsBean) parent.getItemAtPosition(position);
                if (nbean != null) {
                    openNewsDetail(nbean);
                    // Marks the item read at once so the list shows it without reloading; the
                    // detail screen also sends markRead for it.
                    newsList.get(position).setReadSign(1);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Asks for the page after the last one received.
                presenter.loadNews(pageIndex + 1, classId);
            }
        });
    }

    public void showClearDialog() {
        // The dialog is only offered when there is something to clear. A new instance is created
        // each time, so confirmDel dismisses the one currently shown.
        if (CommonUtils2.isListNotEmpty(newsList)) {
            dialog = MyNewsDialog.newInstance();
            dialog.show(getSupportFragmentManager(), null);
        } else {
            ToastUtils.showCenter("暂无数据可清除~");
        }

    }

    public void openNewsDetail(MyNewsBean nbean) {
        Intent intent = new Intent(this, NewsDetailActivity.class);
        // NewsDetailActivity reads the bean back with this same extra key.
        intent.putExtra("MyNewsBean", nbean);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_mark_all) {
            presenter.markAllRead(classId);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    /**
     * Runs on the main thread when the clear dialog is confirmed. It closes the dialog before
     * sending clearAll.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void confirmDel(EventMyNewsDialog event) {
        if (dialog != null) dialog.dismiss();
        presenter.clearAll(classId);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the button on return, for example after items were marked read by tapping
        // them.
        updateMarkAllVisibility();
    }
}
