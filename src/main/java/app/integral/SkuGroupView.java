/*
 * Screen callbacks that show the SKU group list, and update one group's count or one SKU's state
 * by id.
 */
package app.integral;

import com.evdanix.integral.entity.SkuGroupEntity;

import java.util.List;

public interface SkuGroupView {
    void showSkuGroups(List<SkuGroupEntity> skuGroups);
    void updateSkuCount(int groupId,int remainTime);
    void updateSkuState(int skuId, int state);
}
