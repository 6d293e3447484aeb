package duia.living.sdk.record.play.chain.interceptor;

import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.living.sdk.core.helper.init.chain.DuiaInterceptor;
import duia.living.sdk.core.helper.init.chain.StateMessage;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.model.VodSTKEntity;
import duia.living.sdk.core.net.LivingRestApi;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;

/**
 * First step of the replay's start chain (not for open classes): loads the in-class quizzes of the
 * lesson, which the replay shows at their times ({@code stkVodSTKEntity} of the room data), asked
 * by the lesson's CC live id as the quiz's answers are sent ({@code STKViewVod}), then passes the chain on, also when there are none or the request failed.
 */
public class RecordSTKInterceptor implements DuiaInterceptor {

    private final RecordViewBuilder viewBuilder;

    public RecordSTKInterceptor(RecordViewBuilder viewBuilder) {
        this.viewBuilder = viewBuilder;
    }

    @Override
    public void intercept(final DuiaChain chain, final StateMessage stateMessage) {
        String liveId = LVDataTransfer.getInstance().getLvData().vodccLiveId;
        String recordId = LVDataTransfer.getInstance().getLvData().vodccRecordId;
        ServiceGenerator.getCustomService(ApiUrls.getKetangServerUrl(), LivingRestApi.class)
                .getSTKData(liveId == null ? "" : liveId, recordId == null ? "" : recordId)
                .compose(RxSchedulers.<VodSTKEntity>compose())
                .subscribe(new BaseObserver<VodSTKEntity>() {
                    @Override
                    protected void onSuccess(VodSTKEntity entity) {
                        if (entity != null && entity.isHasPractice()) {
                            LVDataTransfer.getInstance().getDataBean().stkVodSTKEntity = entity.getPractices();
                        }
                        next(chain, stateMessage);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        next(chain, stateMessage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        next(chain, stateMessage);
                    }
                });
    }

    private static void next(DuiaChain chain, StateMessage stateMessage) {
        if (chain != null) {
            chain.proceed(stateMessage);
        }
    }
}
