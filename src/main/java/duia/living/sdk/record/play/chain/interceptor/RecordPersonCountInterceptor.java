package duia.living.sdk.record.play.chain.interceptor;

import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.living.sdk.core.helper.init.chain.DuiaInterceptor;
import duia.living.sdk.core.helper.init.chain.StateMessage;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.model.CCUserCount;
import duia.living.sdk.core.net.LivingRestApi;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;

/**
 * How many watched the class: asks the server for the viewer count of the lesson and shows it in
 * the replay's online count, with the room's base number and multiple (as the live room shows its
 * count). Runs after the room configuration (which sets base and multiple); passes the chain on
 * when it has one.
 */
public class RecordPersonCountInterceptor implements DuiaInterceptor {

    private final RecordViewBuilder viewBuilder;

    public RecordPersonCountInterceptor(RecordViewBuilder viewBuilder) {
        this.viewBuilder = viewBuilder;
    }

    @Override
    public void intercept(final DuiaChain chain, final StateMessage stateMessage) {
        ServiceGenerator.getCustomService(ApiUrls.getApiUrl(), LivingRestApi.class)
                .getCCUserCount(LVDataTransfer.getInstance().getLvData().courseId,
                        LVDataTransfer.getInstance().getLvData().liveId, 1, 0)
                .compose(RxSchedulers.<CCUserCount>compose())
                .subscribe(new BaseObserver<CCUserCount>() {
                    @Override
                    protected void onSuccess(CCUserCount count) {
                        show(count == null ? 0 : count.getCount());
                        next(chain, stateMessage);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        show(0);
                        next(chain, stateMessage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        show(0);
                        next(chain, stateMessage);
                    }
                });
    }

    private void show(int count) {
        if (viewBuilder == null) {
            return;
        }
        int shown = LVDataTransfer.getInstance().getDataBean().cardinal
                + (count == 0 ? 1 : count) * LVDataTransfer.getInstance().getDataBean().peopleCountMultiple;
        if (viewBuilder.gettv_online_count() != null) {
            viewBuilder.gettv_online_count().setText(String.valueOf(shown));
        }
    }

    private static void next(DuiaChain chain, StateMessage stateMessage) {
        if (chain != null) {
            chain.proceed(stateMessage);
        }
    }
}
