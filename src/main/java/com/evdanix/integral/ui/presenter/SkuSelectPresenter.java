/*
 * Prepares and tracks SKU selection across groups. initSkuGroups adds an all-items group to the
 * front of the caller's list, then selects the default group and SKU by id. updateSelection moves
 * the selection by position. The selection is kept in the select flags of the group and SKU
 * entities, and each change is sent to the view through updateSkuCount, plus updateSkuState when
 * selecting by id.
 */
package com.evdanix.integral.ui.presenter;

import app.integral.IntegralRepository;
import app.integral.SkuGroupView;
import app.integral.model.IntegralModelImpl;
import app.util.CommonUtils2;

import com.evdanix.integral.entity.SkuEntity;
import com.evdanix.integral.entity.SkuGroupEntity;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.ArrayList;
import java.util.List;

public class SkuSelectPresenter {

    IntegralRepository model;
    SkuGroupView view;

    public SkuSelectPresenter(SkuGroupView view) {
        model = new IntegralModelImpl();
        this.view = view;
    }


    public void loadSkuGroups( int percentCommodityId, int defaultSkuId) {
        model.loadSkuGroups(percentCommodityId, defaultSkuId, new MVPModelCallbacks<List<SkuGroupEntity>>() {
            @Override
            public void onSuccess(List<SkuGroupEntity> obj) {
                // Only a non-empty list reaches the view; failures are ignored.
                if (view != null) {
                    if (CommonUtils2.hasItems(obj)) {
                        view.showSkuGroups(obj);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel baseModel) {

            }
        });
    }

    private void addAllSkuGroup(int displayChoice, List<SkuGroupEntity> list) {
        // The new group has id 0 and starts empty, so the collection below gathers only the
        // original groups' SKUs.
        SkuGroupEntity groupEntity = new SkuGroupEntity();
        groupEntity.setName("全部");
        groupEntity.setId(0);
        groupEntity.setDuiaSkus(new ArrayList<SkuEntity>());
        list.add(0, groupEntity);

        //所有组group里面的所有sku
        List<SkuEntity> allSkuList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            allSkuList.addAll(list.get(i).getDuiaSkus());
        }

        // With displayChoice 1, every group, the new one included, gets an id 0 "all" SKU at index
        // 0, and the full list goes after it in the new group. For example, A[a1,a2], B[b1] become
        // All[all,a1,a2,b1], A[all,a1,a2], B[all,b1]; otherwise All is just [a1,a2,b1]. The new
        // group holds the same SkuEntity objects, so their select flags are shared.
        if (displayChoice == 1) {
            //如果允许显示 内容不限 ，则所有组的sku都加一个不限
            for (int i = 0; i < list.size(); i++) {
                SkuGroupEntity entity = list.get(i);
                List<SkuEntity> skuEntities = entity.getDuiaSkus();

                SkuEntity allSku = new SkuEntity();
                allSku.setName("全部");
                allSku.setSkuId(0);

                skuEntities.add(0, allSku);
            }
            //不限组的sku添加所有sku
            list.get(0).getDuiaSkus().addAll(1, allSkuList);
        } else {
            list.get(0).getDuiaSkus().addAll(0, allSkuList);
        }
    }

    public void updateSelection(int groupPosition, int skuPosition, List<SkuGroupEntity> groupEntities) {
        //更新布局状态
        view.updateSkuCount(groupPosition, skuPosition);

        // Selection is by index: the group at groupPosition and its SKU at skuPosition are
        // selected and the other SKUs in that group are cleared, while SKUs in other groups keep
        // their flags.
        for (int i = 0; i < groupEntities.size(); i++) {
            SkuGroupEntity groupEntity = groupEntities.get(i);
            if (groupPosition == i) {
                groupEntity.setSelect(true);
                for (int j = 0; j < groupEntity.getDuiaSkus().size(); j++) {
                    SkuEntity entity = groupEntity.getDuiaSkus().get(j);
                    if (skuPosition == j) {
                        entity.setSelect(true);
                    } else {
                        entity.setSelect(false);
                    }
                }
            } else {
                groupEntity.setSelect(false);
            }
        }
    }

    public void selectSku(int groupId, int skuId, List<SkuGroupEntity> groupEntities) {
        // If no SKU matches, skuPos stays -1; if no group matches, groupPos stays 0 even though no
        // group is selected.
        int skuPos = -1,groupPos=0;
        for (int i = 0; i < groupEntities.size(); i++) {
            SkuGroupEntity groupEntity = groupEntities.get(i);
            if (groupId == groupEntity.getId()){
                groupEntity.setSelect(true);
                groupPos=i;
                for (int j = 0; j < groupEntity.getDuiaSkus().size(); j++) {
                    SkuEntity entity = groupEntity.getDuiaSkus().get(j);
                    if (skuId == entity.getSkuId()){
                        entity.setSelect(true);
                        skuPos=j;
                    }else {
                        entity.setSelect(false);
                    }
                }
            }else {
                groupEntity.setSelect(false);
            }
        }
        //更新布局状态
        view.updateSkuCount(groupPos, skuPos);
        view.updateSkuState(groupPos,skuPos);
    }

    public void initSkuGroups(int displayType,List<SkuGroupEntity> groupEntities,int defaultSkuGroupId,int skuId){
        // Nothing happens for an empty list or a null view, and each further call on the same list
        // adds another all-items group at the front.
        if (!CommonUtils2.hasItems(groupEntities) || view == null) {
            return;
        }
        //添加全部
        addAllSkuGroup(displayType, groupEntities);

        selectSku(defaultSkuGroupId, skuId, groupEntities);
    }
}
