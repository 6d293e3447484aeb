/*
 * Wraps two network calls that follow the same path: a service from ServiceGenerator, then
 * RxSchedulers.compose(), then the caller's LifecycleTransformer, then the caller's observer.
 * Results and errors reach only that observer.
 */
package ai.course.extra

import tormevel.net.ClassService
import com.evdanix.cyleria.entity.LanleRexBeam
import com.evdanix.module_frame.cyleria.AiFrameApi
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator
import io.reactivex.Observer
import com.trello.rxlifecycle2.LifecycleTransformer

class CourseInfoRepository {
    /**
     * 获取课程额外数据
     */
    fun requestCourseExtraInfo(
        lifecycleTransformer: LifecycleTransformer<BaseModel<CourseExtraInfoBean>>,
        skuId: Int,
        code: Int,
        appType: Int,
        observer: Observer<BaseModel<CourseExtraInfoBean>>
    ) {
        // The lifecycle transformer comes after the scheduler transformer, so the caller's
        // lifecycle can end the stream. Nothing is returned, so the observer is the only way to
        // get the result.
        ServiceGenerator.getService(AiFrameApi::class.java).getCourseExtraInfo(skuId, code, appType)
            .compose(RxSchedulers.compose())
            .compose(lifecycleTransformer)
            .subscribe(observer)
    }
    /**
     * 获取小节
     */
    fun requestChapters(
        lifecycleTransformer: LifecycleTransformer<BaseModel<List<LanleRexBeam>>>,
        map: HashMap<String, Any>,
        observer: Observer<BaseModel<List<LanleRexBeam>>>
    ) {
        ServiceGenerator.getService(ClassService::class.java).getWorkCollect(map)
            .compose(RxSchedulers.compose())
            .compose(lifecycleTransformer)
            .subscribe(observer)
    }
}
