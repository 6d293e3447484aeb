package otherclass;

import com.evdanix.cyleria.entity.OtherClassListBean;
import com.evdanix.tool_core.net.MVPModelCallbacks;

/**
 * Source of the "other classes" list (the sit-in classes of a class type) for ElroLin.
 */
public interface OtherClassRepository {

    /**
     * The three values are the ones OtherClassFragmentNew passes: class type, class and the start
     * date of the listing.
     */
    void getOtherClassList(int classTypeId, int classId, long startDate, MVPModelCallbacks<OtherClassListBean> callback);
}
