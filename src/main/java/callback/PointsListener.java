package callback;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.bean.points.TestingPointsEntity;

/**
 * Taps in the testing-points tree: the first two for a top-level point (continue, open), the
 * others for its child points, and onExpand when a top-level point opens or closes its children.
 */
public interface PointsListener {
    void onFirstClick(TestingPointsEntity data);

    void onSecondClick(TestingPointsEntity data);

    void onThirdClick(TestingPointsEntity data);

    void onFourthClick(TestingPointsEntity data);

    void onFifthClick(TestingPointsEntity data);

    void onExpand(Long id, RecyclerView rv, boolean expanded);

    void onOpenClick(TestingPointsEntity data);
}
