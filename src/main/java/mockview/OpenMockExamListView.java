/*
 * View contract that displays a list of open mock exams and sets the loading layout state.
 */
package mockview;

import com.evdanix.mock.entity.OpenMockExamListBean;

import java.util.List;

/**
 * 直播公开课模考列表
 */

public interface OpenMockExamListView {
    void showOpenMockExamList(List<OpenMockExamListBean> lists);

    void setLoadingLayoutState(int state);
}
