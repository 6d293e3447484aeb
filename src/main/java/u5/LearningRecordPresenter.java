/*
 * Fetches learning records and course extra data and pushes the results to a view. The records
 * cover course watch history, forum activity, question-bank records and uploaded watch entries.
 * Code that touches the view first checks the view field, and release() nulls it, so later results
 * are dropped. loadBbsRecordsFromNet and loadTikuRecordsFromNet first show a cached JSON response,
 * found by a key built from the URL and params, and then request fresh data. The extra-info
 * loaders call the server when connected and read the cache when offline. On failure they show
 * toasts and pass null arguments to the view.
 */
package u5;

import com.evdanix.cyleria.entity.BbsRecordBean;
import com.evdanix.cyleria.entity.TikuRecordBeanV3;
import com.evdanix.cyleria.entity.VideoRecordingBean;
import com.evdanix.cyleria.hepler.CourseRecordHelper;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.HttpCacheHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.videotransfer.entity.UploadBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util.CommonUtils2;
import app.util.NetworkUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import records.RecordModel;
import records.RecordModelImpl;

import callback.DownloadCallback;

import tormevel.view.TormeVelView;

import session.UserSession;



public class LearningRecordPresenter {
    /**
     * Set in the constructor and cleared by release(). While it is null, callbacks skip their UI
     * calls.
     */
    private TormeVelView view;
    private RecordModel model;
    public LearningRecordPresenter(TormeVelView view) {
        this.model = new RecordModelImpl();
        this.view = view;
    }

    /**
     * 加载网络课程观看记录
     */
    public void loadCourseRecords() {
        CourseRecordHelper.getInstance().getCourseRecordRefresh(new MVPModelCallbacks<List<VideoRecordingBean>>() {

            @Override
            public void onSuccess(List<VideoRecordingBean> data) {
                if(view == null) return;
                // An empty or null result still reaches the view, as a null list rather than an
                // empty one, so onRecordsLoaded must accept null. The other record loaders follow
                // the same rule.
                List<Object> list = null;
                if(CommonUtils2.isListNotEmpty(data)){
                    list = new ArrayList<>();
                    list.addAll(data);
                    view.onRecordsLoaded(list);
                }else {
                    view.onRecordsLoaded(list);
                }

            }

            @Override
            public void onException(BaseModel baseModel) {
                if(view == null) return;
                // Both failure paths pass state 3 to the view and deliver no data.
                view.setStateView(3);
            }

            @Override
            public void onError(Throwable t) {
                if(view == null) return;
                view.setStateView(3);
            }
        });
    }



    public void loadBbsRecords(int userId, int gId) {
        model.loadBbsRecords(userId, gId, new MVPModelCallbacks<List<BbsRecordBean>>(){

            @Override
            public void onSuccess(List<BbsRecordBean> data) {
                if(view == null) return;
                List<Object> list = null;
                if(CommonUtils2.isListNotEmpty(data)){
                    list = new ArrayList<>();
                    list.addAll(data);
                    view.onRecordsLoaded(list);
                }else {
                    view.onRecordsLoaded(list);
                }
            }

            // Failures are ignored here, so the view keeps whatever it already showed, possibly
            // the cached list from loadBbsRecordsFromNet.
            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onException(BaseModel baseModel) {

            }
        });
    }

    public void loadBbsRecordsFromNet(int userId, int gId) {
        String url = ApiUrls.getClassBbsUrl() + "duiaBbs/bbsTopic/m-v-t";
        Map<String, String> params = new HashMap<>();
        params.put("uid", "" + userId);
        params.put("ut", "" + gId);

        // A cache hit needs this URL and these params to produce the same key as when the response
        // was stored.
        String cacheKey = HttpCacheHelper.newKey2(url, params);

        String cachedJson = HttpCacheHelper.getCachedString(cacheKey);
        // If there is no cached string, Gson yields null and the cached display is skipped.
        BaseModel<List<BbsRecordBean>> baseModel = new Gson().fromJson(cachedJson, new TypeToken<BaseModel<List<BbsRecordBean>>>(){}.getType());
        if(baseModel != null && baseModel.getResInfo() != null) {
            List<BbsRecordBean> data = baseModel.getResInfo();
            // This return exits the whole method, so when the view is gone the network refresh
            // below is skipped too.
            if(view == null) return;
            List<Object> list = null;
            if(CommonUtils2.isListNotEmpty(data)){
                list = new ArrayList<>();
                list.addAll(data);
                view.onRecordsLoaded(list);
            }else {
                view.onRecordsLoaded(list);
            }
        }
        // Runs whether or not the cache hit, so the view can receive onRecordsLoaded twice: cached
        // data first, fresh data second.
        loadBbsRecords(userId, gId);
    }

    /**
     * 加载网络课程附加数据
     */
    public void loadCourseExtraInfo(VideoRecordingBean record, int classStudentId, int classTypeId) {
        if(NetworkUtils2.isNetworkConnected()) {
            // A null schedule course id throws NullPointerException in intValue() before any
            // request is made.
            TormeVelFrameHelper.getCourseExtraInfo(record.getClassScheduleCourseId().intValue(), classStudentId, classTypeId,new MVPModelCallbacks<CourseExtraInfoBean>(){

                @Override
                public void onSuccess(CourseExtraInfoBean data) {
                    if(view != null){
                        // Passes back both the fetched info and the original record so the view
                        // can pair them.
                        view.showRecording(data, record);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    ToastUtils.showCenterText("获取数据失败");
                    if(view == null) return;
                    view.showRecording(null, null);
                }

                @Override
                public void onException(BaseModel baseModel) {
                    String message;
                    // State -2 shows the server's stateInfo when it is a valid string, otherwise a
                    // fixed text. Any other state shows the generic failure text. The toast comes
                    // before the view check, so it still appears after release.
                    if(baseModel.getState() == -2){
                        if(CommonUtils2.isValidString(baseModel.getStateInfo())){
                            message = baseModel.getStateInfo();
                        }else {
                            message = "该内容所在班级已过服务期";
                        }
                    }else{
                        message = "获取数据失败";
                    }
                    ToastUtils.showCenterText(message);
                    if(view == null) return;
                    view.showRecording(null, null);
                }
            });
            // Returning here keeps the offline cache path below from also running.
            return;
        }

        String url = ApiUrls.getKetangApiUrlAlt() + "classes/course/extraInfo";
        Map<String, String> params = new HashMap<>();
        // The offline cache key uses getClassScheduleCourseId(), the same id as the online call.
        // These params have to match whatever the network layer cached
        // for this URL.
        params.put("courseId", "" + record.getClassScheduleCourseId().intValue());
        params.put("classStudentId", "" + classStudentId);
        params.put("classTypeId", "" + classTypeId);

        String cacheKey = HttpCacheHelper.newKey2(url, params);
        String cachedJson = HttpCacheHelper.getCachedString(cacheKey);
        BaseModel<CourseExtraInfoBean> base = new Gson().fromJson(cachedJson, new TypeToken<BaseModel<CourseExtraInfoBean>>(){}.getType());
        // If the entry is missing or has no resInfo, the method shows the retry toast and makes no
        // view call at all.
        if(base != null && base.getResInfo() != null) {
            if(view != null){
                view.showRecording(base.getResInfo(), record);
            }
        }
        else ToastUtils.showCenter("数据获取失败，请点击重试");

    }

    /**
     * 观看权限校验
     */
    public void checkWatchPermission(int classTypeId, int domainId, int courseId, UploadBean bean) {
        // Uses untyped callbacks and never inspects the response. Reaching onSuccess alone counts
        // as permission and returns the caller's bean.
        model.loadServiceRecords(classTypeId, courseId, new MVPModelCallbacks(){

            @Override
            public void onSuccess(Object data) {
                if(view == null) return;
                view.onUploadResult(true, bean);
            }

            @Override
            public void onError(Throwable t) {
                if(view == null) return;
                // Failure paths report false with a null bean, so the view must not read the bean
                // when the flag is false.
                view.onUploadResult(false, null);
            }

            @Override
            public void onException(BaseModel baseModel) {
                // Unlike the extra-info loaders, the view check comes before the toast, so no
                // toast appears after release.
                if(view == null) return;
                String message;
                if(baseModel.getState() == -2){
                    if(CommonUtils2.isValidString(baseModel.getStateInfo())){
                        message = baseModel.getStateInfo();
                    }else {
                        message = "没有观看权限";
                    }
                }else{
                    message = "没有观看权限";
                }
                ToastUtils.showCenterText(message);
                view.onUploadResult(false, null);
            }
        });
    }

    /**
     * 加载题库课程附加数据
     */
    public void loadTikuExtraInfo(TikuRecordBeanV3 tikuBean, int classStudentId, int classTypeId) {
        if(NetworkUtils2.isNetworkConnected()){
            TormeVelFrameHelper.getCourseExtraInfo(Integer.valueOf(tikuBean.getCourseId()), classStudentId, classTypeId,new MVPModelCallbacks<CourseExtraInfoBean>(){

                @Override
                public void onSuccess(CourseExtraInfoBean data) {
                    // The argument order here is (bean, info), the reverse of showRecording.
                    if(view != null)
                        view.showTikuRecord(tikuBean, data);
                }

                @Override
                public void onError(Throwable t) {
                    ToastUtils.showCenterText("获取数据失败");
                    if(view == null) return;
                    view.showTikuRecord(null, null);
                }

                @Override
                public void onException(BaseModel baseModel) {
                    String message;
                    if(baseModel.getState() == -2){
                        if(CommonUtils2.isValidString(baseModel.getStateInfo())){
                            message = baseModel.getStateInfo();
                        }else {
                            message = "该内容所在班级已过服务期";
                        }
                    }else{
                        message = "获取数据失败";
                    }
                    ToastUtils.showCenterText(message);
                    if(view == null) return;
                    view.showTikuRecord(null, null);
                }
            });
            return;
        }

        String url = ApiUrls.getKetangApiUrlAlt() + "classes/course/extraInfo";
        Map<String, String> params = new HashMap<>();
        // Builds the same courseId value as the online call, so the key matches what was stored
        // for this course.
        params.put("courseId", "" + Integer.valueOf(tikuBean.getCourseId()));
        params.put("classStudentId", "" + classStudentId);
        params.put("classTypeId", "" + classTypeId);

        String cacheKey = HttpCacheHelper.newKey2(url, params);

        String cachedJson = HttpCacheHelper.getCachedString(cacheKey);
        BaseModel<CourseExtraInfoBean> base = new Gson().fromJson(cachedJson, new TypeToken<BaseModel<CourseExtraInfoBean>>(){}.getType());
        if(base != null && base.getResInfo() != null) {
            if(view != null){
                view.showTikuRecord(tikuBean, base.getResInfo());
            }
        }
        else ToastUtils.showCenter("数据获取失败，请点击重试");
    }

    /**
     * 加载题库观看记录
     */
    public void loadTikuRecords(int classTypeId, int domainId) {
        model.loadTikuRecords(classTypeId, domainId, new MVPModelCallbacks<List<TikuRecordBeanV3>>(){

            @Override
            public void onSuccess(List<TikuRecordBeanV3> data) {
                if(view == null) return;
                List<Object> list = null;
                if(CommonUtils2.isListNotEmpty(data)){
                    list = new ArrayList<>();
                    list.addAll(data);
                    view.onRecordsLoaded(list);
                }else {
                    view.onRecordsLoaded(list);
                }
            }

            // As with forum records, errors and exceptions are ignored and the view keeps its
            // current content.
            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onException(BaseModel baseModel) {

            }
        });
    }


    /**
     * 先展示缓存的题库观看记录，再请求最新数据
     */
    public void loadTikuRecordsFromNet(int classTypeId, int domainId) {
        String url = ApiUrls.getKetangApiUrlAlt() + "tiku/tikuRecord-V3";

        Map<String, String> params = new HashMap<>();
        // The cache key comes from these two params, filled from classTypeId and domainId.
        params.put("userId", "" + classTypeId);
        params.put("studentId", "" + domainId);

        String cacheKey = HttpCacheHelper.newKey2(url, params);

        String cachedJson = HttpCacheHelper.getCachedString(cacheKey);
        BaseModel<List<TikuRecordBeanV3>> baseModel = new Gson().fromJson(cachedJson, new TypeToken<BaseModel<List<TikuRecordBeanV3>>>(){}.getType());
        if(baseModel != null && baseModel.getResInfo() != null) {
            List<TikuRecordBeanV3> data = baseModel.getResInfo();
            // As in loadBbsRecordsFromNet, returning here also skips the network call below.
            if(view == null) return;
            List<Object> list = null;
            if(CommonUtils2.isListNotEmpty(data)){
                list = new ArrayList<>();
                list.addAll(data);
                view.onRecordsLoaded(list);
            }else {
                view.onRecordsLoaded(list);
            }
        }
        loadTikuRecords(classTypeId, domainId);
    }

    /**
     * 加载本地上传观看记录
     */
    public void loadLocalWatchRecords() {
        // Passes the user id narrowed to int, plus 50, to the local store. This read runs even
        // when the view has already been released.
        List<UploadBean> list = VideoTransferHelper.getInstance().getVideoWatchInfo((int) UserSession.getUserId(), 50);
        if(view == null) return;
        List<Object> data = null;
        if(CommonUtils2.isListNotEmpty(list)){
            data = new ArrayList<>();
            data.addAll(list);
            view.onRecordsLoaded(data);
        }else {
            view.onRecordsLoaded(data);
        }
    }

    /**
     * 加载网络上传观看记录
     */
    public void downloadWatchHistory() {
        // When offline, only local entries are shown. When online, the history is synced first and
        // the local store is read again, so the view is always filled from storage, not from the
        // download result.
        boolean networkAvailable = NetworkUtils2.isNetworkAvailable(ApplicationHolder.getApplication());
        if(!networkAvailable) {
            loadLocalWatchRecords();
            return;
        }

        VideoTransferHelper.getInstance().downloadVideoHistory((int) UserSession.getUserId(), null, new DownloadCallback() {
            @Override
            public void onCompleted(boolean success) {
                if(view == null) return;
                if(success) loadLocalWatchRecords();
                else view.hideLoading();
            }

            @Override
            public void onError(Throwable t) {
                if(view == null) return;
                view.hideLoading();
            }
        });
    }

    /**
     * Call this when the view goes away. Pending callbacks still run but skip their view calls,
     * though toasts placed before a view check still appear.
     */
    public void release() {
        this.view = null;
    }

}
