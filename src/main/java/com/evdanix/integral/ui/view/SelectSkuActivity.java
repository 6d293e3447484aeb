/*
 * Lets the user pick a subject from a two-level list, with groups on the left and their skus on
 * the right, and returns the pick to the caller. A positive commodityId in the intent selects mode
 * 2 and anything else selects mode 1, and the presenter loads groups for that mode. showSkuGroups
 * hands the groups, the incoming collegeId and the skuId to the presenter before filling the
 * lists. Tapping a group moves the selection and replaces the right list. Tapping a sku finishes
 * with result code 200 carrying collegeId, skuId and name.
 */
package com.evdanix.integral.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.integral.R;
import com.evdanix.integral.entity.SkuEntity;
import com.evdanix.integral.entity.SkuGroupEntity;
import com.evdanix.integral.ui.presenter.SkuSelectPresenter;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.view.TitleView;

import app.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

import integral.adapter.SkuAdapter;
import integral.adapter.SkuGroupAdapter;

import app.integral.ItemChangeListener;
import app.integral.SkuGroupView;

/**
   * @类说明 选择专业和分类
   */
  public class SelectSkuActivity extends DActivity implements ItemChangeListener, SkuGroupView {
      //整个头部和标题部分
      TitleView titleView;

      RecyclerView groupRecyclerView,skuRecyclerView;
      SkuGroupAdapter groupAdapter;
      SkuAdapter skuAdapter;
      SkuSelectPresenter presenter;

      /**
       * Incoming selection from the caller; missing extras give commodityId -1, collegeId 0 and
       * skuId -1.
       */
      int collegeId;
      int commodityId;
      int skuId;
      int mode;

      //当前所选的位置
      int selectedGroupPosition;
      int selectedSkuPosition;
      /**
       * Positions recorded by updateSkuState; onGroupClicked uses them to restore the sku
       * highlight when the user returns to that group.
       */
      int initialGroupPosition;
      int initialSkuPosition;
      @Override public int getCreateViewLayoutId() {
          return R.layout.intg_activity_select_sku;
      }

      @Override public void initDataBeforeView() {
          presenter=new SkuSelectPresenter(this);
          Intent intent=getIntent();
          commodityId=intent.getIntExtra("commodityId",-1);
          collegeId=intent.getIntExtra("collegeId",0);
          skuId=intent.getIntExtra("skuId",-1);
          // For example, commodityId 15 gives mode 2, while an absent or zero id gives mode 1.
          mode=(commodityId>0)?2:1;

      }

      @Override public void findView(View view, Bundle savedInstanceState) {
          titleView=(TitleView)FBIA(R.id.title_view);
          groupRecyclerView=(RecyclerView)FBIA(R.id.rcv_left);
          skuRecyclerView=(RecyclerView)FBIA(R.id.rcv_right);
      }

      @Override public void initDataAfterView() {
           presenter.loadSkuGroups(mode,commodityId);
      }

      @Override public void initListener() {

      }

      @Override public void initView(View view, Bundle savedInstanceState) {
        titleView.setLeftImage(R.drawable.intg_choose_sku_close, 14, 14, new TitleView.TitleClickListener() {
              @Override public void onClick(View view) {
                  finish();
              }
          }).setMiddleText("选择分类",18, R.color.cl_303133);
          groupRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
          skuRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
          groupAdapter=new SkuGroupAdapter(this,this);
          skuAdapter=new SkuAdapter(this,this);
          groupRecyclerView.setAdapter(groupAdapter);
          skuRecyclerView.setAdapter(skuAdapter);
      }

      @Override public void onClick(View v) {

      }

      @Override
      public void updateSkuState(int initialGroupPosition, int initialSkuPosition) {
          this.initialGroupPosition=initialGroupPosition;
          this.initialSkuPosition=initialSkuPosition;
      }

      /**
       * The returned collegeId is the selected group's id, not the incoming extra. An entry named
       * "全部" is returned under its group's name, and an invalid name is left out. No result is set
       * when group data or the selected group is null, and selectedGroupPosition must be a valid
       * index.
       */
      @Override
      public void onSkuSelected(int skuPosition, Object position) {
          selectedSkuPosition = skuPosition;
          ArrayList<SkuGroupEntity> data = groupAdapter.data;
          if (data==null)return;
          SkuGroupEntity skuGroupEntity = data.get(selectedGroupPosition);
          if (skuGroupEntity==null)return;
          int collegeId=groupAdapter.data.get(selectedGroupPosition).getId();
          Intent intent=new Intent();
          SkuEntity skuEntity=(SkuEntity) position;
          int skuId = skuEntity.getSkuId();
          String name = skuEntity.getName();
          intent.putExtra("collegeId",collegeId);
          intent.putExtra("skuId",skuId);
          if (CommonUtils2.isValidString(name)){
              if (name.equals("全部")){
                  intent.putExtra("name",groupAdapter.data.get(selectedGroupPosition).getName());
              }else {
                  intent.putExtra("name",name);
              }
          }
          setResult(200,intent);
          finish();
      }

      /**
       * Returning to the initial group passes its initial sku position to the presenter, and any
       * other group passes -1. The whole group list is then redrawn and the right list is replaced
       * with that group's skus.
       */
      @Override
      public void onGroupClicked(int groupPosition, Object position) {
          //切换选择
          SkuGroupEntity group = (SkuGroupEntity) position;
          int skuPosition=-1;
          if (groupPosition==initialGroupPosition){
              skuPosition=initialSkuPosition;
          }
          presenter.updateSelection(groupPosition,skuPosition,groupAdapter.data);
          groupAdapter.notifyDataSetChanged();
          //再拿到分类数据
          List<SkuEntity> duiaSkus = group.getDuiaSkus();
          skuAdapter.setData(duiaSkus);
      }

      @Override
      public void updateSkuCount(int groupSelectedPosition, int skuSelectedPosition) {
          selectedGroupPosition=groupSelectedPosition;
          selectedSkuPosition=skuSelectedPosition;
      }

      /**
       * The presenter sees the groups before the adapters do. selectedGroupPosition starts at 0
       * and changes only through updateSkuCount. Afterwards it must be -1, which skips filling the
       * right list, or a valid index into skuGroups; any other value makes get throw.
       */
      @Override
    public void showSkuGroups(List<SkuGroupEntity> skuGroups) {
        presenter.initSkuGroups(mode,skuGroups,collegeId,skuId);
        groupAdapter.setData(skuGroups);
        if (selectedGroupPosition!=-1){
            SkuGroupEntity skuGroupEntity= skuGroups.get(selectedGroupPosition);
            skuAdapter.setData(skuGroupEntity.getDuiaSkus());
        }
    }
  }
