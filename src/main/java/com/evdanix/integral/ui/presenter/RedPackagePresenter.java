/*
 * Runs the red packet flow against RedEnvelopModelImpl. loadRedActivity chooses one activity and
 * stores it in redActivity. robRedPackage, loadRobRecords and exchangeRedPackage all read its
 * execute id, so they need an earlier successful load that found an activity; otherwise
 * redActivity is null. Grab and exchange first show loading and then report the outcome through
 * the view.
 */
package com.evdanix.integral.ui.presenter;

import app.integral.RobRepository;
import app.integral.RobView;
import app.integral.model.RedEnvelopModelImpl;
import session.UserSession;

import com.evdanix.integral.entity.ConversionEntity;
import com.evdanix.integral.entity.RedActivityEntity;
import com.evdanix.integral.entity.RobEntity;
import com.evdanix.integral.entity.RobRobRecordEntity;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.List;

public class RedPackagePresenter {

    RobRepository model;
    RobView view;
    /**
     * Only loadRedActivity sets this field. It is cleared at the start of each successful load, so
     * a later load that finds nothing leaves it null.
     */
    private RedActivityEntity redActivity;

    public RedPackagePresenter(RobView view) {
        model = new RedEnvelopModelImpl();
        this.view = view;
    }

    public void loadRedActivity() {
        model.loadRedActivities(UserSession.getTicket(), new MVPModelCallbacks<List<RedActivityEntity>>() {
            @Override
            public void onSuccess(List<RedActivityEntity> obj) {
                redActivity = null;
                if (obj != null && obj.size() > 0) {
                    for (RedActivityEntity entity : obj) {
                        // The first activity that has not ended by server time, has isRob equal to
                        // 1 and still has packets left is chosen; for example, one with 10 packets
                        // and 10 grabbed is skipped.
                        if (ServerTime.getCurrentTime() < entity.getExecuteEndTime()) {
                            //是否可以抢
                            if (entity.getIsRob() == 1) {
                                //是否已经抢完了
                                if (entity.getRobedPacketNum() < entity.getPacketNum()) {
                                    redActivity = entity;
                                    break;
                                }
                            }
                        }
                    }
                    //添加红包
                    if (redActivity != null) {
                        // A chosen activity is shown and the method returns; an empty or null
                        // list, or no eligible activity, falls through to the empty-state call.
                        view.showRedActivity(redActivity);
                        return;
                    }
                }
                //暂无红包
                view.showRobEmpty();
            }

            // Load failures change nothing on screen and leave redActivity as it was.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel baseModel) {

            }
        });
    }

    public void loadRobCount() {
        model.loadRobCount(new MVPModelCallbacks<Integer>() {
            @Override
            public void onSuccess(Integer obj) {
                // The count is passed to the view exactly as the model delivers it.
                view.showRobCount(obj);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel baseModel) {

            }
        });
    }

    public void robRedPackage() {
        view.showLoading();
        // Every outcome calls showRobFailed; on success a non-null result is also passed to
        // showRobResult.
        model.loadRobResult(UserSession.getTicket(), redActivity.getRedPackageExecuteId(), new MVPModelCallbacks<RobEntity>() {
            @Override
            public void onSuccess(RobEntity obj) {
                view.showRobFailed();
                if (obj != null) {
                    //完成抢的状态
                    view.showRobResult(obj);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showRobFailed();
            }

            @Override
            public void onException(BaseModel baseModel) {
                view.showRobFailed();
            }
        });
    }

    public void loadRobRecords() {
        // Records are fetched for the stored activity's execute id and shown only when non-null;
        // failures are ignored.
        model.loadRobRecord(redActivity.getRedPackageExecuteId(), new MVPModelCallbacks<RobRobRecordEntity>() {
            @Override
            public void onSuccess(RobRobRecordEntity obj) {
                if (obj != null) {
                    view.showRobRecord(obj);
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

    public void exchangeRedPackage() {
        view.showLoading();
        // Along with the execute id, the exchange sends the session ticket and the stored
        // activity's commodity id.
        model.loadConversion(UserSession.getTicket(), redActivity.getRedPackageExecuteId(), redActivity.getCommodityId(),
                new MVPModelCallbacks<ConversionEntity>() {
                    @Override
                    public void onSuccess(ConversionEntity obj) {
                        view.showRobFailed();
                        if (obj != null) {
                            // Status 1 shows the conversion and 3 shows the limit view, while 0,
                            // 2, 4 and any other value show an error message; a null result only
                            // calls showRobFailed.
                            if (obj.getConversionStatus() == 0) {
                                view.showErrorMessage("您已经兑换过本厂入场券了");
                            } else if (1 == obj.getConversionStatus()) {
                                //成功
                                view.showConversion(obj);
                            } else if (2 == obj.getConversionStatus()) {
                                view.showErrorMessage("兑换失败,服务器异常");
                            } else if (3 == obj.getConversionStatus()) {
                                //抢完了
                                view.showRobLimit();
                            } else if (4 == obj.getConversionStatus()) {
                                view.showErrorMessage("兑换失败,活动已下架");
                            } else {
                                view.showErrorMessage("兑换失败");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors and exceptions both end with showRobFailed and the
                        // generic failure message that unknown statuses also use.
                        view.showRobFailed();
                        view.showErrorMessage("兑换失败");
                    }

                    @Override
                    public void onException(BaseModel baseModel) {
                        view.showRobFailed();
                        view.showErrorMessage("兑换失败");
                    }
                });
    }
}
