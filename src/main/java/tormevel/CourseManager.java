/*
 * Course operations for a class screen. It can sign and post a study-track record, filter a
 * chapter list down to bought courses with homework, and read stored class records. It also loads
 * a course's extra info, from the server when online or the HTTP cache when offline, and loads
 * live-class info. Loaded results go to the CourseCallback passed to the constructor. Failures
 * show a centred toast and do not reach the callback, and each delivery is skipped when the
 * callback is null.
 */
package tormevel;

import android.util.Base64;

import cyleria.model.TormeVelModel;

import contract.CourseCallback;

import session.UserSession;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.entity.CourseBean;
import com.evdanix.cyleria.entity.MengKeLiveInfo;
import com.evdanix.cyleria.entity.VideoRecordingBean;
import com.evdanix.cyleria.hepler.CourseRecordHelper;
import com.evdanix.cyleria.net.QBankObserver;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean;
import com.evdanix.signature.MD5;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.HttpCacheHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import cyleria.model.DaKaModelImpl;

import app.util.CommonUtils2;
import app.util.NetworkUtils2;

import tormevel.net.ClassService;

import download.CacheManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CourseManager {

    /**
     * Builds five string parameters, signs them, and posts them Base64-encoded inside a JSON body
     * under the key "track".
     */
    public static void postSignedTrack(String scheduleSerialNum, String lectureSerialNum, long currentScheduleId, int isStandardClass){
        ArrayList arrayList = new ArrayList();
        arrayList.add(new SignatureUtils.Param("scheduleSerialNum", scheduleSerialNum));
        arrayList.add(new SignatureUtils.Param("lectureSerialNum", lectureSerialNum + ""));
        arrayList.add(new SignatureUtils.Param("currentScheduleId", currentScheduleId + ""));
        arrayList.add(new SignatureUtils.Param("isStandardClass", isStandardClass + ""));
        arrayList.add(new SignatureUtils.Param("userId", UserSession.getUserId() + ""));
        // 参数按 key 排序后拼接并加盐，做 MD5 签名
        Collections.sort(arrayList, new Comparator<SignatureUtils.Param>() {
            public int compare(SignatureUtils.Param o1, SignatureUtils.Param o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        // After sorting, the keys run currentScheduleId, isStandardClass, lectureSerialNum,
        // scheduleSerialNum, userId, giving "currentScheduleId=…&isStandardClass=…&…&userId=…".
        StringBuilder sb = new StringBuilder();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            SignatureUtils.Param param = (SignatureUtils.Param) it.next();
            sb.append(param.getKey()).append("=").append(param.getValue()).append("&");
        }
        // Drops the trailing "&"; the list holds five entries here, so the builder is never empty.
        sb.deleteCharAt(sb.length() - 1);
        sb.append("SIGN_SALT_PLACEHOLDER");
        String signature = MD5.GetMD5Code(sb.toString());
        // The signature is added after hashing, so it is not part of the signed text and is the
        // last key put into the JSON object.
        arrayList.add(new SignatureUtils.Param("signature", signature));
        JSONObject jSONObject = new JSONObject();
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            SignatureUtils.Param param2 = (SignatureUtils.Param) it2.next();
            jSONObject.put(param2.getKey(), param2.getValue());
        }
        // NO_WRAP: the encoded text has no line breaks and can sit inside the JSON string literal
        // below.
        String encode = Base64.encodeToString(JSON.toJSONString(jSONObject).getBytes(), Base64.NO_WRAP);
        // The response is discarded: onSuccess does nothing with the result.
        ServiceGenerator.getAIQbankService(ClassService.class).downloadCourseware(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"track\":\"" + encode + "\"}")).compose(RxSchedulers.compose()).subscribe(new QBankObserver<String>() {
            protected void onSuccess(String result) {
            }
        });
    }

    /**
     * 从课程列表中筛选出已购买的课程(过滤掉已购买但是无作业的课程)
     *
     * @param list 全部课程列表
     * @return 已购买的课程列表
     */
    public List<ChapterBean> filterBoughtChapters(List<ChapterBean> list) {
        // Returns null, not an empty list, when the input is rejected, so callers must check for
        // null.
        if (!CommonUtils2.isListNotEmpty(list)) {
            return null;
        }
        List<ChapterBean> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ChapterBean chapterBean = list.get(i);
            List<CourseBean> arrayList2 = new ArrayList<>();
            for (int i2 = 0; i2 < chapterBean.getCourseList().size(); i2++) {
                CourseBean courseBean = chapterBean.getCourseList().get(i2);
                // A course is kept only when it is bought and its homeworkStatus is non-zero.
                if (courseBean.getCourseIsBuy() && courseBean.getHomeworkStatus()!=0) {
                    arrayList2.add(courseBean);
                }
            }
            // Mutates the caller's ChapterBean: its course list is replaced by the kept courses
            // and it is marked bought. A chapter with three courses, one of them bought with
            // homework, comes back holding just that one course, and chapters with none are
            // dropped.
            if (CommonUtils2.isListNotEmpty(arrayList2)) {
                chapterBean.setCourseList(arrayList2);
                chapterBean.setChapterIsBuy(true);
                arrayList.add(chapterBean);
            }
        }
        return arrayList;
    }

    public Map<Integer, VideoRecordingBean> getClassRecords(int skuId,int classId){
        // Reads from the local database through CourseRecordHelper; no network call is made.
        return CourseRecordHelper.getInstance().getClassRecordFromDB(skuId, classId);
    }

    /**
     * Online, this asks the server; offline, it falls back to the HTTP cache. Both paths report
     * through onHomeworkInfoLoaded when forTeacher is true, else through onCourseInfoLoaded.
     */
    public void loadCourseExtraInfo(final CourseBean courseBean, int classStudentId, int classTypeId , final boolean forTeacher){
        //根据课程id去异步接口请求课程信息
        if(NetworkUtils2.isNetworkConnected()){
            // Online branch: a failure shows the retry toast only, and the listener hears nothing.
            TormeVelFrameHelper.getCourseExtraInfo(courseBean.getCourseId(), classStudentId, classTypeId,
                    new MVPModelCallbacks<CourseExtraInfoBean>() {
                        @Override
                        public void onSuccess(final CourseExtraInfoBean myResInfo) {
                            deliverCourseExtraInfo(courseBean, myResInfo, forTeacher);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showCenter("数据获取失败，请点击重试");
                        }

                        @Override
                        public void onException(BaseModel baseModel) {
                            ToastUtils.showCenter("数据获取失败，请点击重试");
                        }
                    });
        } else {
            // Offline branch: the URL and the three parameters must match those of the online
            // request so that newKey2 finds the cached response. With no cached string, Gson
            // returns null and the retry toast shows.
            String url = ApiUrls.getKetangApiUrlAlt() + "classes/course/extraInfo";
            Map<String,String> params = new HashMap<>();
            params.put("courseId", courseBean.getCourseId()+"");
            params.put("classStudentId", classStudentId+"");
            params.put("classTypeId", classTypeId+"");

            String key = HttpCacheHelper.newKey2(url, params);
            String result = HttpCacheHelper.getCachedString(key);
            BaseModel<CourseExtraInfoBean> baseModel = new Gson().fromJson(result,
                    new TypeToken<BaseModel<CourseExtraInfoBean>>(){}.getType());
            if(baseModel!=null && baseModel.getResInfo()!=null){
                deliverCourseExtraInfo(courseBean, baseModel.getResInfo(), forTeacher);
            } else {
                ToastUtils.showCenter("数据获取失败，请点击重试");
            }
        }


    }

    /**
     * forTeacher picks the callback, and with no listener the result is dropped silently.
     */
    private void deliverCourseExtraInfo(CourseBean courseBean, CourseExtraInfoBean extraInfo, boolean forTeacher){
        if(listener!=null) {
            if(forTeacher){
                listener.onHomeworkInfoLoaded(courseBean, extraInfo);
            } else {
                listener.onCourseInfoLoaded(courseBean, extraInfo);
            }
        }
    }

    /**
     * Errors and exceptions show the failure toast. A null result, or no listener, shows the "no course
     * info" toast.
     */
    public void loadLiveInfo(final CourseExtraInfoBean extraInfo, final CourseBean courseBean){
        // extraInfo and courseBean are not used in the request; they are handed back unchanged to
        // onLiveInfoLoaded. Only the user id and the course's video id are sent.
        courseService.getMengKeLiveInfo(UserSession.getUserId(), courseBean.getCourseVideoId(),
                new MVPModelCallbacks<MengKeLiveInfo>() {

                    @Override
                    public void onSuccess(MengKeLiveInfo myResInfo) {
                        if(listener!=null && myResInfo!=null) {
                            listener.onLiveInfoLoaded(extraInfo, myResInfo, courseBean);
                        } else {
                            ToastUtils.showCenter("无课程信息");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showCenter("数据获取失败，请点击重试");
                    }

                    @Override
                    public void onException(BaseModel baseModel) {
                        ToastUtils.showCenter("数据获取失败，请点击重试");
                    }
                });
    }


    /**
     * Created when the manager is constructed; loadLiveInfo makes its request through it.
     */
    private TormeVelModel courseService = new DaKaModelImpl();
    private CacheManager dataHelper;

    /**
     * Receives every successful load; may be null, and each delivery checks it first.
     */
    private CourseCallback listener;

    public CourseManager(CourseCallback listener){
        this.dataHelper = CacheManager.getInstance();
        this.listener = listener;
    }
}
