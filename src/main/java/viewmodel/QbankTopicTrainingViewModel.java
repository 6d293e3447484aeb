/*
 * Loads a subject's question types for smart paper assembly and then asks the server for a paper,
 * and hands both results to the screen through two LiveData holders. Each call runs on the io
 * scheduler and is observed on the main thread. Each callback switches on the response state: 2
 * shows a loading view, 0 is the failure branch and 1 the success branch, and any other state is
 * ignored. The two requests share no state, so the screen must pick settings from trainingData
 * before it builds the parameters that startPaper sends.
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.evdanix.qbank.base.BaseViewModel;
import com.evdanix.qbank.bean.answer.PaperEntity;
import com.evdanix.qbank.bean.training.QbankTopicTrainingEntity;

import java.util.HashMap;

import app.qbank.network.ApiResponse;
import app.qbank.network.QbankRetrofitProvider;
import app.qbank.network.ResultCallback;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Smart paper assembly (智能组卷): the subject's question types to choose from
 * (subject/titleTypes), then the paper put together from the chosen settings (titles/titles).
 */
public class QbankTopicTrainingViewModel extends BaseViewModel {

    /**
     * Set to null when a load fails, so observers fire on failure too and must handle a null
     * value.
     */
    private final MutableLiveData<QbankTopicTrainingEntity> trainingData = new MutableLiveData<>();
    /**
     * Written only on success; a failure leaves the last paper in place and shows a toast instead.
     */
    private final MutableLiveData<PaperEntity> paperData = new MutableLiveData<>();

    public MutableLiveData<QbankTopicTrainingEntity> trainingData() {
        return trainingData;
    }

    public MutableLiveData<PaperEntity> paperData() {
        return paperData;
    }

    /** A failed load answers null and shows the network error state. */
    public void loadTrainingData(long subjectId) {
        HashMap<String, Object> params = new HashMap<>();
        // The subject id goes to the server under the key "subId".
        params.put("subId", subjectId);
        // The main-thread observer lets the callback call setValue, which LiveData allows only on
        // the main thread.
        QbankRetrofitProvider.INSTANCE.getNtkService().getTopicTrainingTypes(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<QbankTopicTrainingEntity>() {
                    @Override
                    public void onResult(ApiResponse<QbankTopicTrainingEntity> response) {
                        switch (response.getState()) {
                            case 2:
                                // This load shows a loading view that cannot be cancelled, unlike
                                // the one in startPaper.
                                showLoading();
                                break;
                            case 0:
                                hideLoading();
                                // Null is posted before the error view shows, so the screen can
                                // clear any types it showed earlier.
                                trainingData.setValue(null);
                                showNetError();
                                break;
                            case 1:
                                hideLoading();
                                // The content view shows before the data is posted, so observers
                                // fill a view that is already visible.
                                showContent();
                                trainingData.setValue(response.getData());
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /** Asks the server for the paper of the settings; a failure is told with a toast. */
    public void startPaper(HashMap<String, Object> params) {
        // The map is sent as the caller built it; this method adds no keys of its own.
        QbankRetrofitProvider.INSTANCE.getNtkService().getPaper(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<PaperEntity>() {
                    @Override
                    public void onResult(ApiResponse<PaperEntity> response) {
                        switch (response.getState()) {
                            case 2:
                                showCancelableLoading();
                                break;
                            case 0:
                                hideLoading();
                                // The server's own message is shown, and paperData is not touched.
                                showToast(response.getMessage());
                                break;
                            case 1:
                                hideLoading();
                                paperData.setValue(response.getData());
                                break;
                            default:
                                break;
                        }
                    }
                });
    }
}
