package listener;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.adpater.wrongset.TestingPointsAdapter;
import com.evdanix.qbank.adpater.wrongset.WrongTopicAdapter;
import com.evdanix.qbank.adpater.wrongset.WrongTopicSetAdapter;
import com.evdanix.qbank.bean.points.TestingPointsEntity;

import java.util.ArrayList;

/**
 * Clicks in the wrong-set and collect-set lists: the set level, the wrong-topic level and the
 * nested testing-point level each practise an item or open its menu; a wrong topic hands over its
 * nested list when it expands.
 */
public interface ItemActionListener {
    void onTopicSetItemClick(int position, ArrayList<TestingPointsEntity> points, WrongTopicSetAdapter adapter);

    void onPracticeClick(Long id);

    void onSetPracticeClick(Long id);

    void onNestedListBound(Long title, RecyclerView rv);

    void onTestingPointItemClick(int position, ArrayList<TestingPointsEntity> points, TestingPointsAdapter adapter);

    void onPointPracticeClick(Long id);

    void onWrongTopicItemClick(int position, ArrayList<TestingPointsEntity> points, WrongTopicAdapter adapter);
}
