/*
 * Shows a list of exam types for the user to pick from, then records the chosen one and opens the
 * subject selection screen. getPresenter creates the view model and subscribes the observer, and
 * initView creates the adapter and click handlers; loadSkuList relies on both. loadSkuList first
 * fills the adapter from SkuCacheUtils, then, when online, asks the view model to fetch; the
 * observer swaps in fresh results, caches them and updates skuList. A row tap writes the entry to
 * CourseHelper and LoginRouteHelper, then selectSku stores its fields in preferences,
 * re-initialises app helpers and moves on to AQBankSelectSubjectActivity.
 */
package com.evdanix.qbankapp.appqbank.ui.choicesku;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import config.AppConfig;
import common.CourseHelper;
import session.UserSession;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.qbankapp.appqbank.base.AQbankBaseActivity;
import com.evdanix.qbankapp.appqbank.base.QbankBaseViewModel;
import com.evdanix.qbankapp.appqbank.bean.BigMainBean;
import com.evdanix.qbankapp.appqbank.utils.LoginRouteHelper;
import com.evdanix.qbankapp.appqbank.utils.QbankAppInitializer;
import com.evdanix.qbankapp.appqbank.utils.SkuCacheUtils;
import com.evdanix.qbankapp.appqbank.utils.SpUtils;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.xntongji.XnTongjiCall;

import app.util.UrlUtils;

import viewmodel.SkuListViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName SelectExamTypeActivity
 * @Description 选择考试类型界面
 */
public class SelectExamTypeActivity extends AQbankBaseActivity {
    RelativeLayout rootLayout;

    FrameLayout closeLayout;

    LinearLayout skuLayout;

    LinearLayout promptLayout;

    ListView listView;

    TextView titleView;

    ImageView noNetImage;

    /**
     * Created in initView and filled through setSkus from either the cache or the observer.
     */
    SkuTypeAdapter adapter;

    /**
     * The list that row clicks index into, taken from the cache in loadSkuList or from the latest
     * non-empty observer result.
     */
    private List<BigMainBean> skuList;

    private int selectedPosition = 0;

    /**
     * Its skuListData LiveData delivers fetched lists to observer.
     */
    private SkuListViewModel qbankWrongTopicSetViewModel;

    @Override
    public void initData2(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {

        rootLayout = (RelativeLayout) findViewById(R.id.all);
        promptLayout = (LinearLayout) findViewById(R.id.ll_gwy_selectsku_prompt);
        skuLayout = (LinearLayout) findViewById(R.id.ll_gwy_selectsku);
        closeLayout = (FrameLayout) findViewById(R.id.fl_close_selecttype);
        noNetImage = (ImageView) findViewById(R.id.select_sku_nonet_iv);
        listView = (ListView) findViewById(R.id.listView_sku);
        titleView = (TextView) findViewById(R.id.tv_choice_sku);
        setBoldText(titleView);

        // The close button appears only when SkuCacheUtils already holds a chosen exam type; with
        // none, it stays hidden.
        closeLayout.setVisibility(SkuCacheUtils.getSsxSku(this) == null ? View.GONE : View.VISIBLE);
        adapter = new SkuTypeAdapter();
        listView.setAdapter(adapter);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                //缓存科目列表
                SkuCacheUtils.saveSubjectList(SelectExamTypeActivity.this, skuList.get(position).getSubjectRelation());
                CourseHelper.setSku(getApplicationContext(), skuList.get(position).getSku());
                CourseHelper.setSkuName(getApplicationContext(), skuList.get(position).getSkuName());
                // The sku read back from CourseHelper is cast to int; the timestamp and user id
                // are passed as strings.
                XnTongjiCall.chooseSkuPop(SelectExamTypeActivity.this, (int) CourseHelper.getSku(SelectExamTypeActivity.this), System.currentTimeMillis() + "", UserSession.getUserId() + "");
                LoginRouteHelper.updateSku(ApplicationHolder.getApplication(), skuList.get(position).getSku());
                selectSku(selectedPosition);
            }
        });


        // Tapping the no-network image retries the whole load, cache first.
        noNetImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadSkuList();
            }
        });
    }

    @Override
    public QbankBaseViewModel getPresenter() {
        // A new view model is made on each call, and the observer is tied to this activity's
        // lifecycle, so updates stop once it is destroyed.
        qbankWrongTopicSetViewModel = new SkuListViewModel();
        qbankWrongTopicSetViewModel.skuListData.observe(this, observer);
        return qbankWrongTopicSetViewModel;
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId3() {
        return R.layout.abank_select_sku_type_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public void loadData() {
        loadSkuList();
    }

    /**
     * 加载SKU列表
     */
    private void loadSkuList() {
        // Cached rows are shown right away, before any network result, and skuList takes the
        // cached value even when it is null.
        List<BigMainBean> cached = SkuCacheUtils.getMainList(this);

        skuList = cached;
        if (cached != null) {
            adapter.setSkus(skuList);
        }

        // When offline, no request is made; the cached rows stay in the adapter, but showNoNetView
        // hides skuLayout.
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(this, "请确认网络连接！", Toast.LENGTH_SHORT).show();
            showNoNetView();
            return;
        }
        // Results come back asynchronously through observer.
        qbankWrongTopicSetViewModel.loadSkuList();
    }

    private Observer<List<BigMainBean>> observer = new Observer<List<BigMainBean>>() {

        @Override
        public void onChanged(List<BigMainBean> skuBeen) {
            // A null or empty result is ignored, so the current rows and visibility stay as they
            // were.
            if (skuBeen == null || skuBeen.size() <= 0) {
                return;
            }
            if (skuBeen.size() > 0) {
                skuLayout.setVisibility(View.VISIBLE);
                noNetImage.setVisibility(View.GONE);
                // The fresh list replaces the rows, is written to the cache, and becomes skuList,
                // so later clicks index into the list that is shown.
                adapter.setSkus(skuBeen);
                SkuCacheUtils.saveMainList(SelectExamTypeActivity.this, skuBeen);
                skuList = skuBeen;
            } else {
                showNoNetView();
            }
        }
    };

    /**
     * 无网时候的展示
     */
    private void showNoNetView() {
        skuLayout.setVisibility(View.GONE);
        promptLayout.setVisibility(View.GONE);
        noNetImage.setVisibility(View.VISIBLE);
        // Sets the same retry listener that initView already registered.
        noNetImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadSkuList();
            }
        });
    }

    /**
     * 对文字加粗处理
     */
    public void setBoldText(TextView view) {
        TextPaint tp = view.getPaint();
        // Fake bold is drawn by the paint itself; postInvalidate queues a redraw so the change
        // shows.
        tp.setFakeBoldText(true);
        view.postInvalidate();
    }

    private void selectSku(int pos) {
        //记录选择的sku
        skuList = SkuCacheUtils.getMainList(this);
        SpUtils.putInt(this, "ssx_sku", skuList.get(pos).getSkuId());
        SpUtils.putString(this, "ssx_skuName", skuList.get(pos).getSkuName());
        SpUtils.putString(this, "ssx_xiaoneng", skuList.get(pos).getXiaoneng());
        SpUtils.putInt(this, "ssx_groupId", skuList.get(pos).getGroupId());
        SpUtils.putInt(this, "ssx_topic", skuList.get(pos).getTopic());
        //所选sku在列表中的位置（从1开始）
        SpUtils.putInt(this, "ssx_position", pos + 1);
        SpUtils.putBoolean(this, "ssx_gwy_refesh", true);
        SpUtils.putInt(this, "ssx_visku", skuList.get(pos).getId());
        // The main screen's onResume brings back the exam type recorded here, as after the drawer's switch.
        SPUtils.getInstance("aqbank_sp_setting").put("aqbank_sp_before_change_sku", CourseHelper.getSkuId(this));
        // The name comes from CourseHelper, which the click handler has just set to the tapped
        // entry's name.
        SPUtils.getInstance("aqbank_sp_setting").put("aqbank_sp_before_change_sku_name", CourseHelper.getSkuName(this));

        // Reads ssx_visku back right after writing it; the default of 1 is shown only if the read
        // fails to find it.
        Log.e("refashTop", "selectExam id:" + skuList.get(pos).getId() + "ssx_visku:" + SpUtils.getInt(getBaseContext(), "ssx_visku", 1));

        Context context = getApplicationContext();
        // These three calls run after all the preference writes above, using the application
        // context.
        QbankAppInitializer.getInstance().initQbankTransfer(context);
        LoginRouteHelper.initRoute(context);
        QbankAppInitializer.getInstance().registerPushTopics(context, true);

        SpUtils.putBoolean(this, "ssx_initdata", true);
        //记录ssx的sku
        SkuCacheUtils.saveSsxSku(skuList.get(pos), this);


        //小能使用次数+1
        int xnCount = SpUtils.getInt(this, "xn_" + SkuCacheUtils.getSsxSku(SelectExamTypeActivity.this).getSkuId(), 0);
        SpUtils.putInt(this, "xn_" + SkuCacheUtils.getSsxSku(SelectExamTypeActivity.this).getSkuId(), xnCount + 1);

        //进入选择科目界面
        startActivity(new Intent(SelectExamTypeActivity.this, AQBankSelectSubjectActivity.class));
        finish();
    }

    /**
     * Keeps its own list; setSkus clears it and copies in the given entries, then notifies the
     * ListView.
     */
    class SkuTypeAdapter extends BaseAdapter {

        private List<BigMainBean> skus;

        SkuTypeAdapter() {
            skus = new ArrayList<>();
        }

        public void setSkus(List<BigMainBean> skus) {
            this.skus.clear();
            this.skus.addAll(skus);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return skus.size();
        }

        @Override
        public Object getItem(int position) {
            return skus.get(position);
        }

        @Override
        public long getItemId(int position) {
            // A row's id is just its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when none is recycled; a recycled row brings its
            // ViewHolder back through the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.aqbank_select_sku_type_item, null);
                holder.skuIcon = (ImageView) convertView.findViewById(R.id.iv_gwy_sku);
                holder.localName = (TextView) convertView.findViewById(R.id.tv_local);
                holder.englishName = (TextView) convertView.findViewById(R.id.tv_english);
                holder.subName = (TextView) convertView.findViewById(R.id.tv_subname);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only subName is shown; englishName and localName are still filled in below but stay
            // hidden.
            holder.englishName.setVisibility(View.GONE);
            holder.localName.setVisibility(View.GONE);
            holder.subName.setVisibility(View.VISIBLE);

            // The cover URL is encoded by UrlUtils, and Glide loads it into the row's icon.
            Glide.with(getApplicationContext()).load(UrlUtils.buildEncodedUrl(skus.get(position).getSkuCoverUrl()))
                    .into(holder.skuIcon);
            // Only skuIds 563 and 664 set an English name; any other id leaves the text unchanged.
            switch (skus.get(position).getSkuId()) {
                case 563:
                    holder.englishName.setText("National civil service exam");
                    break;
                case 664:
                    holder.englishName.setText("Local civil service exam");
                    break;
                default:
                    break;
            }
            // With app type 8, the virtual sku name is shown; any other type shows the plain sku
            // name.
            if (AppConfig.getAppType() == 8) {
                holder.subName.setText(skus.get(position).getVirtualSkuName());
                holder.localName.setText(skus.get(position).getVirtualSkuName());
            } else {
                holder.subName.setText(skus.get(position).getSkuName());
                holder.localName.setText(skus.get(position).getSkuName());
            }

            return convertView;
        }

        /**
         * Holds a row's views so that recycled rows skip findViewById.
         */
        class ViewHolder {
            ImageView skuIcon;
            TextView localName;

            TextView englishName;
            TextView subName;
        }

    }

}
