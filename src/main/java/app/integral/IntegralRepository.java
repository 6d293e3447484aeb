/*
 * Data-source contract for the integral module. Each method starts one load and reports the
 * outcome through the MVPModelCallbacks passed in, typed with the entity or list it yields. The
 * other arguments select what is fetched.
 */
package app.integral;

import com.evdanix.integral.entity.CommodityInfoEntity;
import com.evdanix.integral.entity.IntegralBuyExecuteEntity;
import com.evdanix.integral.entity.IntegralKnowledgeExecuteEntity;
import com.evdanix.integral.entity.SkuGroupEntity;
import com.evdanix.integral.entity.UserIntegralInfoEntity;
import com.evdanix.integral.entity.UserTaskEntity;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.List;

public interface IntegralRepository {
    void loadKnowledgeExecute(MVPModelCallbacks<IntegralKnowledgeExecuteEntity> modelCallbacks,int winMax);
    void loadBuyExecutes(MVPModelCallbacks<List<IntegralBuyExecuteEntity>> modelCallbacks);
    void loadSkuGroups(int groupType,int skuGroupId,MVPModelCallbacks<List<SkuGroupEntity>> modelCallbacks);
    void loadUserTasks(MVPModelCallbacks<List<UserTaskEntity>> modelCallbacks);
    void loadUserIntegralInfos(long userId,int type,MVPModelCallbacks<List<UserIntegralInfoEntity>> modelCallbacks);
    /**
     * The callback type here is raw, so the signature does not fix the type of the count result.
     */
    void loadCategoryCount(int categoryId,MVPModelCallbacks modelCallbacks);
    void loadCommodityInfo(int skuId, MVPModelCallbacks<CommodityInfoEntity> modelCallbacks);
}
