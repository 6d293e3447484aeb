/*
 * Backs a screen with two instance loads, one for knowledge-execute data and one for the
 * buy-execute list, each passing non-null results to the view and ignoring failures. The static
 * loadSkuInfo needs no presenter instance. It shows a progress dialog while requesting SKU records
 * for a product, then gives the caller the record that matches the wanted SKU, or null.
 */
package com.evdanix.integral.ui.presenter;

import androidx.fragment.app.FragmentManager;

import app.integral.IntegralRepository;
import app.integral.KnowledgeExecuteView;
import app.integral.model.IntegralModelImpl;
import app.util.CommonUtils2;
import common.CourseHelper;

import com.evdanix.integral.api.RestClassApi;
import com.evdanix.integral.entity.IntegralBuyExecuteEntity;
import com.evdanix.integral.entity.IntegralKnowledgeExecuteEntity;
import com.evdanix.tool_core.entity.SingleSkuInfoEntity;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.view.ProgressDialog;

import java.util.List;

public class IntegralMainPresenter {

    IntegralRepository model;
    KnowledgeExecuteView view;

    public IntegralMainPresenter(KnowledgeExecuteView view) {
        model = new IntegralModelImpl();
        this.view = view;
    }

    public void loadKnowledgeExecute() {
        // The sku id from CourseHelper is a long narrowed with intValue(), so a value beyond the
        // int range keeps only its low 32 bits.
        model.loadKnowledgeExecute(new MVPModelCallbacks<IntegralKnowledgeExecuteEntity>() {
            @Override
            public void onSuccess(IntegralKnowledgeExecuteEntity entity) {
                if (view != null) {
                    if (entity != null) {
                        view.showKnowledgeExecute(entity);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel baseModel) {

            }
        }, new Long(CourseHelper.getSkuId(ApplicationHolder.getApplication())).intValue());
    }


    public void loadBuyExecute() {
        model.loadBuyExecutes(new MVPModelCallbacks<List<IntegralBuyExecuteEntity>>() {
            @Override
            public void onSuccess(List<IntegralBuyExecuteEntity> obj) {
                // A null list is dropped, but an empty one still reaches the view.
                if (view != null && obj != null) {
                    view.showBuyExecutes(obj);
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

    public static void loadSkuInfo(int productId, int skuId, MVPModelCallbacks<SingleSkuInfoEntity> callbacks, FragmentManager fragmentManager) {
        // The dialog closes on an outside touch and is shown with an empty tag on the given
        // FragmentManager; each of the three result paths dismisses it before notifying the
        // callbacks.
        ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setCancelOutside(true);
        progressDialog.setMessage("加载中...");
        progressDialog.show(fragmentManager, "");
        ServiceGenerator.getService(RestClassApi.class)
                .getSkuInfo(productId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<List<SingleSkuInfoEntity>>() {
                    @Override
                    public void onError(Throwable e) {
                        // The base observer's handling runs first, then the dialog closes and the
                        // same throwable is forwarded.
                        super.onError(e);
                        progressDialog.dismiss();
                        callbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        progressDialog.dismiss();
                        callbacks.onException(baseModel);
                    }

                    @Override
                    protected void onSuccess(List<SingleSkuInfoEntity> skuInfoEntities) {
                        progressDialog.dismiss();
                        SingleSkuInfoEntity result = null;
                        // The loop does not stop at a match, so if several records share skuId the
                        // last one wins; an empty list or no match passes null to onSuccess.
                        if (CommonUtils2.hasItems(skuInfoEntities)) {
                            for (SingleSkuInfoEntity entity : skuInfoEntities) {
                                if (entity.getSku() == skuId) {
                                    result = entity;
                                }
                            }
                        }
                        callbacks.onSuccess(result);
                    }
                });
    }
}
