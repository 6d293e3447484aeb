/*
 * Connects a certificate view to a CertificateLoader created in the constructor. loadData shows
 * the loading state and passes this presenter to the loader's attachView. The DataCallback methods
 * then forward each outcome to the view: no data shows the empty state, no network shows the error
 * state, and success hides loading and shows the certificate list.
 */
package presenter;

import app.callback.DataCallback;
import app.ai.certificate.CertificatePresenter;
import app.ai.certificate.CertificateView;
import app.ai.certificate2.CertificateLoader;

import java.util.List;

//presenter持有view和model，构造时实例化具体的model
public class DataPresenter implements DataCallback {

    private CertificateView view;
    private CertificatePresenter model;

    public DataPresenter(CertificateView view){
        this.view = view;
        model = new CertificateLoader();
    }

    /**
     * The loading view is shown before attachView hands this presenter to the loader as its callback.
     */
    public void loadData(){
        view.showLoading();
        model.attachView(this);
    }

    @Override
    public void noDataCallBack(int successCode, boolean isFromCache) {
        view.showEmpty();
    }

    @Override
    public void noNetCallBack(int failCode, boolean isFromCache) {
        view.showError();
    }

    @Override
    public void successCallBack(Object obj, int successCode, boolean isFromCache) {
        view.hideLoading();
        // The payload is cast to a raw List without a check, so any other object type here throws
        // ClassCastException.
        view.showCertificates((List) obj);
    }
}
