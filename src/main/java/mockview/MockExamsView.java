/*
 * View contract for a mock exam list screen. It shows exams with a per-id TextDownBean map, sets
 * the loading layout state, toggles a share loading indicator and shows a dialog built from a list
 * of titles.
 */
package mockview;

import com.evdanix.mock.entity.ClassMockExamsBean;
import com.evdanix.textdown.TextDownBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 模考列表view
 */

public interface MockExamsView {
    void showMockExams(List<ClassMockExamsBean> mockExams, Map<Long, TextDownBean> mMockTextDownBeans);

    void setLoadingLayoutState(int state);

    void showShareLoading();

    void hideShareLoading();

    void showLivingRedDialog(ArrayList<String> titlees);
}
