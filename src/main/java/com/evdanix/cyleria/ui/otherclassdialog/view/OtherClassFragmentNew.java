/*
 * Shows one of three lists of class records in a ListView, chosen by the pageTag argument, with an
 * empty-state layout shown when that list has no entries. initDataBeforeView runs first: it builds
 * the presenter with this fragment as its view, reads the arguments and creates classList, which
 * initView then hands to the adapter. Loads go through the presenter with classTypeId, classId and
 * startDate, and the result comes back through showOtherClasses. Item clicks arrive as
 * OtherClassInfo events and open a next screen chosen by jumpType.
 */
package com.evdanix.cyleria.ui.otherclassdialog.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.OtherClassBean;
import com.evdanix.cyleria.entity.OtherClassListBean;
import com.evdanix.cyleria.hepler.TormeVelHelper;
import com.evdanix.cyleria.ui_new.course.view.other.OtherActivity;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.EventBusHelper;

import app.util.CommonUtils2;

import app.classes.OtherClassInfo;

import classlist.ClassListView;

import app.otherclass.OtherClassAdapter;

import app.classes.Placeholder;

import elrolin.ElroLin;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtherClassFragmentNew extends DFragment implements ClassListView {

    /**
     * Read from the arguments, both default to 0; classId is also forwarded to whichever screen an
     * item click opens.
     */
    private int classId;
    private int classTypeId;
    /**
     * Selects the list and the load timing: 0 takes getClassIn, 1 getClassEnd, 2 getAuditRecord.
     * Any other value leaves the list untouched when results arrive.
     */
    private int pageTag = 0;
    private long startDate;

    /**
     * The one list instance the adapter is built with; results are copied into it in place rather
     * than replacing it.
     */
    private List<OtherClassBean> classList;
    private ElroLin presenter;
    private ListView listView;
    private LinearLayout emptyLayout;
    private OtherClassAdapter adapter;
    private int skuId;
    /**
     * A value of 1 sends clicks through TormeVelHelper; any other value opens OtherActivity.
     */
    private int jumpType;
    private String title;
    private String coverUrl;

    @Override
    public void showOtherClasses(OtherClassListBean otherClassListBean) {
        // Content is shown up front, and only a break out of the switch, taken when the selected
        // list is empty, swaps to the empty layout below.
        showContent();
        switch (pageTag) {
            //进行中
            case 0:
                if (CommonUtils2.isListNotEmpty(otherClassListBean.getClassIn())) {
                    // Clearing before addAll replaces the old rows without swapping the list the
                    // adapter holds.
                    classList.clear();
                    classList.addAll(otherClassListBean.getClassIn());
                    adapter.notifyDataSetChanged();
                    return;
                }
                break;
            //已结束
            case 1:
                if (CommonUtils2.isListNotEmpty(otherClassListBean.getClassEnd())) {
                    classList.clear();
                    classList.addAll(otherClassListBean.getClassEnd());
                    adapter.notifyDataSetChanged();
                    return;
                }
                break;

            case 2:
                if (CommonUtils2.isListNotEmpty(otherClassListBean.getAuditRecord())) {
                    classList.clear();
                    classList.addAll(otherClassListBean.getAuditRecord());
                    adapter.notifyDataSetChanged();
                    return;
                }
                break;
            // An unknown pageTag returns here, so the list stays visible with whatever rows it
            // already had.
            default:
                return;
        }

        showEmpty();
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        emptyLayout = FBIF(R.id.ll_empty_layout);
        listView = FBIF(R.id.listView);
    }


    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_fragment_otherclass;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showContent() {
        listView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

    }

    @Override
    public void showEmpty() {
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void initDataAfterView() {
        // Tabs 0 and 1 load once after the view is built; tab 2 loads in onResume instead, so it
        // reloads every time the fragment resumes.
        if (pageTag != 2) {
            presenter.loadOtherClassList(classTypeId, classId, startDate);
        }
    }

    @Override
    public void initDataBeforeView() {
        // Must run before initDataAfterView or onResume, which both call the presenter.
        presenter = new ElroLin(this);
        // Without arguments every field keeps its default, so pageTag is 0 and all ids are 0.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            pageTag = bundle.getInt("pageTag", 0);
            classId = bundle.getInt("classId", 0);
            classTypeId = bundle.getInt("classTypeId", 0);
            startDate = bundle.getLong("startDate", 0L);
            skuId = bundle.getInt("skuId", 0);
            jumpType = bundle.getInt("jumpType", 0);
            title = bundle.getString("title");
            coverUrl = bundle.getString("coverUrl");
        }
        classList = new ArrayList<>();

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // pageTag and skuId are fixed here, so the adapter always renders rows for this fragment's
        // tab.
        adapter = new OtherClassAdapter(classList, pageTag, skuId);
        listView.setAdapter(adapter);
    }


    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void itemClick(OtherClassInfo info) {
        if (info == null) {
            return;
        }
        if (info.getBean() == null) {
            return;
        }
        // Only the fragment whose pageTag equals the event's type acts on the click; others
        // return.
        if (pageTag != info.getType()) {
            return;
        }
        EventBusHelper.register(new Placeholder());
        if (jumpType == 1) {
            int videoId = 0;
            if (info.getBean() != null) {
                videoId = info.getBean().getClassId();
            }
            // jumpType 1 goes to the helper with classId and the clicked bean.
            TormeVelHelper.jumpAddOfflineCacheActivity(activity, classId, null, info.getBean(), false);
        } else {
            Intent intent = new Intent(activity, OtherActivity.class);
            intent.putExtra("classId", classId);
            intent.putExtra("otherClassBean", info.getBean());
            activity.startActivity(intent);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The null check covers a detach before initDataBeforeView created the presenter.
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageTag == 2) {
            presenter.loadOtherClassList(classTypeId, classId, startDate);
        }
    }
}
