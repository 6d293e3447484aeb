/*
 * Callback trio for a banner request per pillar id: started, loaded list, failed.
 */
package app.callback;

import com.evdanix.tool_core.entity.BannerEntity;

import java.util.List;

public interface BannerLoadCallback {
    void onRequestStart(long pillarId);

    void onBannersLoaded(long pillarId, List<BannerEntity> banners);

    void onRequestFailed(long pillarId);
}
