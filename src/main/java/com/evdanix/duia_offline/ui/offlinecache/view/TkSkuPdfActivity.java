/*
 * Hosts a TkPdfFragment for one SKU, giving it the intent's skuId, download type 4 and a flag to
 * show its top view, and drives its edit mode from the title bar and a bottom bar. The title's
 * right text doubles as the mode flag: the modify string means browsing, the cancel string means
 * editing, and an empty string disables the button. Edit actions reach the fragment as
 * MyClassRecordEventBean state codes handed to EventBusHelper.register. The activity itself
 * subscribes to codes 6 and 7 to update the select-all label, and to TkPdfF2AEvent for when the
 * list becomes empty.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.MyClassRecordEventBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.TkPdfF2AEvent;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.view.TitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TkSkuPdfActivity extends DActivity  {

    private TitleView titleView;
    private LinearLayout bottomLayout;
    private TextView  selectAllView;
    private TextView deleteView;
    private String skuName;
    private int skuId ;
    private String modifyText = "编辑";
    @Override
    public void findView(View v, Bundle savedInstanceState) {
        titleView = (TitleView) FBIA(R.id.title_view);
        bottomLayout = (LinearLayout) FBIA(R.id.ll_bottom_layout);
        selectAllView = (TextView) FBIA(R.id.tv_select_all);
        deleteView = (TextView) FBIA(R.id.tv_delete);


        // The fragment is added from findView with skuId copied into its bundle, so skuId must
        // already hold the intent value when findView runs.
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        TkPdfFragment tkPaperFragment=new TkPdfFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("only_id", skuId);
        // Type 4 fixes both which records the fragment loads and which finished downloads it
        // appends.
        bundle.putInt("only_type",4);
        bundle.putBoolean("only_showTop",true);
        tkPaperFragment.setArguments(bundle);
        transaction.replace(R.id.v_replace,tkPaperFragment);
        transaction.commit();


    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_activity_tk_sku_pdf;
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initDataBeforeView() {
        skuName = getIntent().getStringExtra("skuName");
        skuId = getIntent().getIntExtra("skuId",-1);
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(selectAllView, this);
        BindingClickHelper.bindClick(deleteView, this);
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        titleView.setBgColorRes(R.color.white)
                .initMiddleText(skuName + "题库错题下载", R.color.cl_333333)
                .setLeftIcon(R.drawable.offline_title_back, new TitleView.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }).setRightText(getString(R.string.offline_cache_modify), R.color.offline_topic_cl, 14, 16, new TitleView.ClickListener() {
            @Override
            public void onClick(View view) {
                // The mode is read back from the displayed title text, so these strings must match
                // the ones set in enterEditMode and exitEditMode.
                if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_cancel))) {
                    exitEditMode();

                } else if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_modify))) {
                    enterEditMode();

                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While editing, Back only leaves edit mode, and a second press finishes the activity.
        if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_cancel))) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_all) {
            toggleSelectAll();
        } else if (id == R.id.tv_delete) {
            requestDelete();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTkPdfF2AEvent(TkPdfF2AEvent tkPdfF2AEvent) {
        // An empty right text matches neither string in the title click handler, so the edit
        // button stops responding and Back always finishes.
        titleView.setRightTvStr("");
        bottomLayout.setVisibility(View.GONE);

    }

    public void toggleSelectAll() {
        // The label itself is the toggle state: showing "全选" sends code 3 and flips the label,
        // otherwise code 5 is sent and the label flips back.
        if (selectAllView.getText().toString().equals("全选")) {
            EventBusHelper.register(new MyClassRecordEventBean(3));
            selectAllView.setText("取消全选");
        } else {
            EventBusHelper.register(new MyClassRecordEventBean(5));
            selectAllView.setText("全选");
        }
    }

    public void requestDelete() {
        EventBusHelper.register(new MyClassRecordEventBean(11));

    }

    public void enterEditMode() {
        modifyText = getString(R.string.offline_cache_cancel);
        titleView.setRightTvStr( modifyText);
        // The label is reset on each entry because the fragment's startEdit clears every check.
        selectAllView.setText("全选");
        bottomLayout.setVisibility(View.VISIBLE);
        EventBusHelper.register(new MyClassRecordEventBean(2));
    }

    public void exitEditMode() {
        titleView.setRightTvStr( getString(R.string.offline_cache_modify));
        bottomLayout.setVisibility(View.GONE);
        EventBusHelper.register(new MyClassRecordEventBean(1));
    }

    /**
     * Priority 100 makes EventBus deliver each event here before same-thread subscribers with
     * default priority, such as the fragment's handler.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveEvent(MyClassRecordEventBean event) {

        switch (event.getState()) {
            case 6:
                selectAllView.setText("全选");
                break;
            case 7:
                selectAllView.setText("取消全选");

                break;
            default:
                break;
        }

    }


}
