/*
 * Data-source contract for the rob feature. Each method starts a load of a result, a count, red
 * activities, a conversion or a record, and hands the outcome to the MVPModelCallbacks it
 * receives.
 */
package app.integral;

import com.evdanix.integral.entity.ConversionEntity;
import com.evdanix.integral.entity.RedActivityEntity;
import com.evdanix.integral.entity.RobEntity;
import com.evdanix.integral.entity.RobRobRecordEntity;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.List;

public interface RobRepository {
    void loadRobResult(String token,int userId,MVPModelCallbacks<RobEntity> callbacks);
    void loadRobCount(MVPModelCallbacks<Integer> callbacks);
    void loadRedActivities(String errorString,MVPModelCallbacks<List<RedActivityEntity>> callbacks);
    void loadConversion(String errorText,int toSkuId,int volumes,MVPModelCallbacks<ConversionEntity> callbacks);
    void loadRobRecord(int skuId,MVPModelCallbacks<RobRobRecordEntity> callbacks);
}
