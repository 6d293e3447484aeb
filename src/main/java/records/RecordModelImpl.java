/*
 * Fetches three kinds of remote records and forwards each outcome to the caller's
 * MVPModelCallbacks: the getCourseState string, BBS topics and Tiku records. Every method obtains
 * a service proxy, applies the shared scheduler transformer and subscribes a BaseObserver. That
 * observer's success, error and exception hooks each call the matching callback, and the two
 * paging arguments are passed through unchecked. BBS topics come from the service made by
 * getBBSService, the other two from getService.
 */
package records;

import com.evdanix.cyleria.entity.BbsRecordBean;
import com.evdanix.cyleria.entity.TikuRecordBeanV3;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import tormevel.net.ClassService;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class RecordModelImpl implements RecordModel {

    @Override
    public void loadServiceRecords(int count, int max, final MVPModelCallbacks callbacks) {
        ClassService classService = ServiceGenerator.getService(ClassService.class);
        // count and max go to getCourseState in that order, and the result arrives as a raw String
        // rather than a parsed list.
        classService.getCourseState(count, max)
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // This override only defers to the base observer and stores nothing, so
                        // this class never disposes the subscription.
                        super.onSubscribe(d);
                    }

                    @Override
                    protected void onSuccess(String courseState) {
                        callbacks.onSuccess(courseState);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer handles the error first and the caller is told after;
                        // onException follows the same order.
                        super.onError(e);
                        callbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callbacks.onException(baseModel);
                    }
                });
    }

    @Override
    public void loadBbsRecords(int pageIndex, int pageSize, final MVPModelCallbacks callbacks) {
        // Uses getBBSService rather than getService, so this request goes through the BBS service
        // instance.
        ClassService classService = ServiceGenerator.getBBSService(ClassService.class);
        classService.getBbsTopics(pageIndex, pageSize)
                .compose(RxSchedulers.<List<BbsRecordBean>>compose())
                .subscribe(new BaseObserver<List<BbsRecordBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }


                    @Override
                    protected void onSuccess(List<BbsRecordBean> tikuRecords) {
                        callbacks.onSuccess(tikuRecords);
                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callbacks.onException(baseModel);
                    }
                });
    }

    @Override
    public void loadTikuRecords(int pageIndex, int pageSize, final MVPModelCallbacks callbacks) {
        ClassService classService = ServiceGenerator.getService(ClassService.class);
        // pageIndex and pageSize are passed in the same order as the interface's offset and
        // amount.
        classService.getTikuRecords(pageIndex, pageSize)
                .compose(RxSchedulers.<List<TikuRecordBeanV3>>compose())
                .subscribe(new BaseObserver<List<TikuRecordBeanV3>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    protected void onSuccess(List<TikuRecordBeanV3> tikuRecords) {
                        callbacks.onSuccess(tikuRecords);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callbacks.onException(baseModel);
                    }

                });
    }
}
