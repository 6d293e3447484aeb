/*
 * Implements IntegralRepository by sending one network request per method and passing the outcome
 * to an MVPModelCallbacks. Every method follows the same path: get a RestClassApi service from
 * ServiceGenerator, call one endpoint, apply RxSchedulers.compose(), and subscribe a BaseObserver.
 * That observer's onSuccess, onError and onException forward to the callback after the base
 * handler runs. Most methods also show the server's stateInfo as a centred toast before forwarding
 * an exception; loadKnowledgeExecute and loadBuyExecutes do not. No method keeps state between
 * calls, and results arrive only through the callback, never as return values.
 */
package app.integral.model;

import com.evdanix.integral.api.RestClassApi;
import com.evdanix.integral.entity.CommodityInfoEntity;
import com.evdanix.integral.entity.IntegralBuyExecuteEntity;
import com.evdanix.integral.entity.IntegralKnowledgeExecuteEntity;
import com.evdanix.integral.entity.SkuGroupEntity;
import com.evdanix.integral.entity.UserIntegralInfoEntity;
import com.evdanix.integral.entity.UserTaskEntity;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.List;

import session.UserSession;
import app.integral.IntegralRepository;
import app.util.CommonUtils2;

public class IntegralModelImpl implements IntegralRepository {

    @Override
    public void loadCategoryCount(int classCategory, final MVPModelCallbacks callback) {
        ServiceGenerator.getIntegralService(RestClassApi.class)
                .receiveTasks((int) UserSession.getUserId(), classCategory)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, so BaseObserver's own error handling happens
                        // before the caller is told.
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        // A null baseModel skips the toast but is still passed to
                        // callback.onException, so callbacks must handle null. The toast appears
                        // only when CommonUtils2.isValidString accepts the stateInfo.
                        if (baseModel != null) {
                            if (CommonUtils2.isValidString(baseModel.getStateInfo())) {
                                ToastUtils.showCenter(baseModel.getStateInfo());
                            }
                        }
                        // Forwarded whether or not a toast was shown, so the caller still sees
                        // every server exception.
                        callback.onException(baseModel);
                    }

                    @Override
                    protected void onSuccess(Object object) {
                        callback.onSuccess(object);
                    }
                });
    }

    @Override
    public void loadKnowledgeExecute(final MVPModelCallbacks<IntegralKnowledgeExecuteEntity> callback, int classCategory) {
        ServiceGenerator.getIntegralService(RestClassApi.class)
                .getIntegralKnowledge(classCategory)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<IntegralKnowledgeExecuteEntity>() {
                    @Override
                    protected void onSuccess(IntegralKnowledgeExecuteEntity model) {
                        callback.onSuccess(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }
                });
    }

    @Override
    public void loadBuyExecutes(final MVPModelCallbacks<List<IntegralBuyExecuteEntity>> callback) {
        ServiceGenerator.getIntegralLimitBuyService(RestClassApi.class)
                .getLimitBuyExecuteList()
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<List<IntegralBuyExecuteEntity>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }

                    @Override
                    protected void onSuccess(List<IntegralBuyExecuteEntity> model) {
                        callback.onSuccess(model);
                    }
                });
    }

    @Override
    public void loadSkuGroups(int type, int classCategory, final MVPModelCallbacks<List<SkuGroupEntity>> callback) {
        if (type == 2) {
            ServiceGenerator.getIntegralService(RestClassApi.class)
                    .getSkuList(type, classCategory)
                    .compose(RxSchedulers.compose())
                    .subscribe(new BaseObserver<List<SkuGroupEntity>>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            callback.onError(e);
                        }

                        @Override
                        protected void onException(BaseModel baseModel) {
                            // The base handler runs first, then the optional toast, then the
                            // callback, the same order as in the other toasting methods.
                            super.onException(baseModel);
                            if (baseModel != null) {
                                if (CommonUtils2.isValidString(baseModel.getStateInfo())) {
                                    ToastUtils.showCenter(baseModel.getStateInfo());
                                }
                            }
                            callback.onException(baseModel);
                        }

                        @Override
                        protected void onSuccess(List<SkuGroupEntity> model) {
                            callback.onSuccess(model);
                        }
                    });
        } else {
            // Same observer handling as the branch above, toast included; only the endpoint
            // overload differs.
            ServiceGenerator.getIntegralService(RestClassApi.class)
                    .getSkuList(type)
                    .compose(RxSchedulers.compose())
                    .subscribe(new BaseObserver<List<SkuGroupEntity>>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            callback.onError(e);
                        }

                        @Override
                        protected void onException(BaseModel baseModel) {
                            super.onException(baseModel);
                            if (baseModel != null) {
                                if (CommonUtils2.isValidString(baseModel.getStateInfo())) {
                                    ToastUtils.showCenter(baseModel.getStateInfo());
                                }
                            }
                            callback.onException(baseModel);
                        }

                        @Override
                        protected void onSuccess(List<SkuGroupEntity> model) {
                            callback.onSuccess(model);
                        }
                    });
        }


    }

    @Override
    public void loadUserTasks(final MVPModelCallbacks<List<UserTaskEntity>> callback) {
        ServiceGenerator.getIntegralService(RestClassApi.class)
                .getUserTaskList((int) UserSession.getUserId(), 2)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<List<UserTaskEntity>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if (baseModel != null) {
                            if (CommonUtils2.isValidString(baseModel.getStateInfo())) {
                                ToastUtils.showCenter(baseModel.getStateInfo());
                            }
                        }
                        callback.onException(baseModel);
                    }

                    @Override
                    protected void onSuccess(List<UserTaskEntity> model) {
                        callback.onSuccess(model);
                    }
                });
    }

    @Override
    public void loadUserIntegralInfos(long startTime, int classCategory, final MVPModelCallbacks<List<UserIntegralInfoEntity>> callback) {
        ServiceGenerator.getIntegralService(RestClassApi.class)
                .getUserIntegralInfoList((int) UserSession.getUserId(), startTime, classCategory)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<List<UserIntegralInfoEntity>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if (baseModel != null) {
                            if (CommonUtils2.isValidString(baseModel.getStateInfo())) {
                                ToastUtils.showCenter(baseModel.getStateInfo());
                            }
                        }
                        callback.onException(baseModel);
                    }

                    @Override
                    protected void onSuccess(List<UserIntegralInfoEntity> model) {
                        callback.onSuccess(model);
                    }
                });
    }

    @Override
    public void loadCommodityInfo(int id, final MVPModelCallbacks<CommodityInfoEntity> callback) {
        ServiceGenerator.getIntegralService(RestClassApi.class)
                .getCommodityById(id)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<CommodityInfoEntity>() {
                    @Override
                    protected void onSuccess(CommodityInfoEntity model) {
                        callback.onSuccess(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if (baseModel != null) {
                            if (CommonUtils2.isValidString(baseModel.getStateInfo())) {
                                ToastUtils.showCenter(baseModel.getStateInfo());
                            }
                        }
                        callback.onException(baseModel);
                    }
                });
    }

}
