/*
 * Loads a subject's special topics or the papers under one topic, and clears the user's records of
 * a paper type, exposing each result as LiveData. The mode argument picks the holder that receives
 * a list: 1 goes to the topic list and 2 to the sub list. Any other mode only hides the loading
 * view. Both requests run on the io scheduler and answer on the main thread. The base view model's
 * empty and error states are passed through for callers.
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.evdanix.qbank.base.BaseViewModel;
import com.evdanix.qbank.bean.special.SpecialListEntity;

import java.util.ArrayList;
import java.util.HashMap;

import app.qbank.network.ApiResponse;
import app.qbank.network.QbankRetrofitProvider;
import app.qbank.network.ResultCallback;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The question bank's special-topic list (专项): the subject's topics (mode 1) or the papers of one
 * topic (mode 2) from papers/specials, and clearing the user's records of a paper type
 * (titles/resetDoTitle).
 */
public class TestChapterViewModel extends BaseViewModel {

    /**
     * Mode 1 results. It is set to null on failure, so observers must handle null.
     */
    private final MutableLiveData<ArrayList<SpecialListEntity>> specialListLiveData = new MutableLiveData<>();
    /**
     * Mode 2 results. It is set only on success, so a failed sub list leaves the old value and
     * posts nothing.
     */
    private final MutableLiveData<ArrayList<SpecialListEntity>> subListLiveData = new MutableLiveData<>();
    /**
     * True when the reset succeeds (state 1) and false when it fails (state 0). Other states post
     * nothing.
     */
    private final MutableLiveData<Boolean> resetLiveData = new MutableLiveData<>();

    public MutableLiveData<ArrayList<SpecialListEntity>> getSpecialListLiveData() {
        return specialListLiveData;
    }

    public MutableLiveData<ArrayList<SpecialListEntity>> getSubListLiveData() {
        return subListLiveData;
    }

    public MutableLiveData<Boolean> getResetLiveData() {
        return resetLiveData;
    }

    /** A failed load answers null on the topic list (mode 1); a failed sub list answers nothing. */
    public void loadSpecialList(long subId, long specialId, int mode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("subId", subId);
        // The topic id is sent only when it is positive. With 0 or a negative id the request
        // carries only "subId".
        if (specialId > 0) {
            params.put("specialId", specialId);
        }
        QbankRetrofitProvider.INSTANCE.getNtkService().getSpecials(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<ArrayList<SpecialListEntity>>() {
                    @Override
                    public void onResult(ApiResponse<ArrayList<SpecialListEntity>> response) {
                        switch (response.getState()) {
                            case 2:
                                // The user can cancel this loading view.
                                showCancelableLoading();
                                break;
                            case 0:
                                hideLoading();
                                // Only a mode 1 failure is passed to the screen. For mode 2 the
                                // loading view just goes away.
                                if (mode == 1) {
                                    specialListLiveData.setValue(null);
                                }
                                break;
                            case 1:
                                hideLoading();
                                // With mode 3, for example, a successful answer is dropped after
                                // the loading view hides.
                                if (mode == 1) {
                                    specialListLiveData.setValue(response.getData());
                                } else if (mode == 2) {
                                    subListLiveData.setValue(response.getData());
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /** Clears the user's records of the subject's papers of the type; answers whether it worked. */
    public void resetRecord(long subId, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("subId", subId);
        params.put("type", type);
        // The subject and the paper type go under the keys "subId" and "type".
        QbankRetrofitProvider.INSTANCE.getNtkService().resetDoTitle(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<String>() {
                    @Override
                    public void onResult(ApiResponse<String> response) {
                        // No loading view is shown for this call, and state 2 falls through both
                        // branches.
                        if (response.getState() == 1) {
                            resetLiveData.setValue(true);
                        } else if (response.getState() == 0) {
                            resetLiveData.setValue(false);
                        }
                    }
                });
    }

    /**
     * Passes through to the base view model's empty state. Nothing in this class calls it.
     */
    public void showEmpty() {
        showEmptyState();
    }

    public void showError() {
        showNetError();
    }
}
