package coursecontract;

import com.evdanix.opencourse.info.model.OpenCourseInfoEntity;
import com.evdanix.tool_core.entity.OpenClassesEntity;

import java.util.ArrayList;

/**
 * View of the open-class detail page, as the detail screen implements it and its presenter calls
 * it. The presenter's names for loaded, failed and loading reach the screen's own methods.
 */
public interface OpenCourseView {

    void showShareLoading();

    void hideShareLoading();

    void showContent();

    void showEmptyState();

    void updateSubscribeState(int subscribeNum, int liveStatus, int subscribeStatus);

    void setOpenClass(OpenClassesEntity openClass);

    void bindCourseInfo(OpenCourseInfoEntity openCourseInfoEntity);

    void showLivingRedDialog(ArrayList<String> info);

    default void showLoading() {
    }

    default void onOpenClassLoaded(OpenClassesEntity openClass) {
        setOpenClass(openClass);
    }

    default void showOpenCourseInfo(OpenCourseInfoEntity openCourseInfoEntity) {
        bindCourseInfo(openCourseInfoEntity);
    }

    default void showLoadFailed() {
        showEmptyState();
    }
}
