package viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.evdanix.qbankapp.appqbank.base.QbankBaseViewModel;
import com.evdanix.qbankapp.appqbank.bean.BigMainBean;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;

import java.util.List;

import app.qbank.mock.MockRepository;

/**
 * The exam types (SKUs) of the first-run picker, loaded from the server. A failed load posts null,
 * so the picker keeps what it shows (the cached list) and its retry view.
 */
public class SkuListViewModel extends QbankBaseViewModel {

    public final MutableLiveData<List<BigMainBean>> skuListData = new MutableLiveData<>();

    private final MockRepository repository = new MockRepository();

    public void loadSkuList() {
        repository.loadBigMainList(new BaseObserver<List<BigMainBean>>() {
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
