package viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.evdanix.qbankapp.appqbank.base.QbankBaseViewModel;
import com.evdanix.qbankapp.appqbank.bean.BigMainBean;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.List;

import api.MockApi;
import config.AppConfig;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The exam types (SKUs) of the first-run picker, loaded from the app's API host (the same list the
 * main screen's drawer loads). A failed load posts null, so the picker keeps what it shows (the
 * cached list) and its retry view.
 */
public class SkuListViewModel extends QbankBaseViewModel {

    public final MutableLiveData<List<BigMainBean>> skuListData = new MutableLiveData<>();

    public void loadSkuList() {
        ServiceGenerator.getCustomService(ApiUrls.getApiUrl(), MockApi.class)
                .getBigMainList(AppConfig.getSkuId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<BigMainBean>>() {
                    @Override
                    public void onSuccess(List<BigMainBean> skus) {
                        skuListData.setValue(skus);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        skuListData.setValue(null);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        skuListData.setValue(null);
                    }
                });
    }
}
