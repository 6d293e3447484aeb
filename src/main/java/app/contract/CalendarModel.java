/*
 * Declares the study calendar's data calls. None of them returns a value: each call delivers its
 * result later through an MVPModelCallbacks typed to the entity it loads.
 */
package app.contract;

import com.evdanix.cyleria.entity.CalendarDayDataBean;
import com.evdanix.cyleria.entity.CalendarMonthDataBean;
import com.evdanix.cyleria.entity.DakaInfoEntity;
import com.evdanix.cyleria.entity.DakaShareMsgEntity;
import com.evdanix.tool_core.net.MVPModelCallbacks;

/**
 * 学习日历的数据接口：月、日课程，打卡信息和打卡分享文案。
 */
public interface CalendarModel {

    void loadCalendarDay(int times, long time, MVPModelCallbacks<CalendarDayDataBean> callback);

    void loadDakaShareMsg(MVPModelCallbacks<DakaShareMsgEntity> callback);

    void loadDakaInfo(int skuId, MVPModelCallbacks<DakaInfoEntity> callback);

    /**
     * The month call takes a range bounded by min and max, while the day call takes a single time.
     * Both calls also pass times along.
     */
    void loadCalendarMonth(int times, long min, long max, MVPModelCallbacks<CalendarMonthDataBean> callback);
}
