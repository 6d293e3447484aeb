/*
 * View contract for a single open mock exam screen. It covers showing the exam with its
 * TextDownBean map, loading and status states, a refresh, share loading, a titles dialog and
 * closing the activity.
 */
package mockview;

import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.textdown.TextDownBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 直播公开课模考
 */

public interface OpenMockExamView {
    void showOpenMockExam(OpenMockExamBean openMockExam, Map<Long, TextDownBean> mMockTextDownBeans);

    void setLoadingLayoutState(int state);
    void showStatus(int loadingFailed);

    void showExamRefresh();

    void showShareLoading();

    void hideShareLoading();

    void showLivingRedDialog(ArrayList<String> titlees);

    void finishActivity();

}
