/*
 * Final step of the playback setup chain. It passes the chain on, then, for living-class playbacks
 * other than type 2, fetches the class's bbs children and stores the first child's id as bbsId in
 * the shared data bean.
 */
package duia.living.sdk.record.play.chain.interceptor;

import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.living.sdk.core.helper.init.chain.DuiaInterceptor;
import duia.living.sdk.core.helper.init.chain.StateMessage;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.model.GbbsChildsEntity;
import duia.living.sdk.core.net.LivingRestApi;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;

import java.util.List;
import duia.living.sdk.core.helper.jump.LivingVodAction;

public class RecordDataInterceptor implements DuiaInterceptor {
    RecordViewBuilder viewBuilder;

    public RecordDataInterceptor(RecordViewBuilder viewBuilder) {
        this.viewBuilder = viewBuilder;
    }

    /**
     * Queries the bbs service with classID, userID and 0. The work runs asynchronously, and bbsId
     * is written only on success.
     */
    private void bbsIDPost() {
        ServiceGenerator.
                getCustomService(ApiUrls.getClassBbsUrl(), LivingRestApi.class)
                .getGbbsChilds(LVDataTransfer.getInstance().getLvData().classID, LVDataTransfer.getInstance().getLvData().userID, 0)
                .compose(RxSchedulers.<List<GbbsChildsEntity>>compose())
                .subscribe(new BaseObserver<List<GbbsChildsEntity>>() {
                    @Override
                    protected void onSuccess(List<GbbsChildsEntity> list) {
                        // Takes the first child's id when the list has one.
                        if (list != null && !list.isEmpty()) {
                            LVDataTransfer.getInstance().getDataBean().bbsId = list.get(0).getId();
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        // Defers entirely to the base observer.
                        super.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The trace is printed on top of the base observer's own error handling.
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public void intercept(DuiaChain chain, StateMessage stateMessage) {
        if (stateMessage == null) {
            stateMessage = new StateMessage();
        }
        // Proceeds before the request. When this is the last interceptor, as RecordDataChain.init
        // adds it, proceed only logs.
        if (chain != null) {
            stateMessage.setState(10);
            stateMessage.setMessage("proceed_回放提问数据初始化");
            chain.proceed(stateMessage);
        }
        // Needs both the LIVING_CLASS action and a type other than 2.
        if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_LIVING_CLASS) &&
                LVDataTransfer.getInstance().getLvData().type != 2) {
            //拉取bbsId
            bbsIDPost();
        }

    }
}
