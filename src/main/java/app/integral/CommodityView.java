/*
 * Screen callbacks that either show the loaded commodity info or show an empty state.
 */
package app.integral;

import com.evdanix.integral.entity.CommodityInfoEntity;

public interface CommodityView {
    void showCommodityInfo(CommodityInfoEntity commodityInfo);
    void showCommodityEmpty();
}
