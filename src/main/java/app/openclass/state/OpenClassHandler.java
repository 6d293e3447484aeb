/*
 * Contract for an open-class state holder: bind or update an OpenClassesEntity, report status
 * text, status code, openness and count, check a sync time, and reset.
 */
package app.openclass.state;

import com.evdanix.tool_core.entity.OpenClassesEntity;

public interface OpenClassHandler {
    //获取当前状态
    public String getStatusText();

    public int getStatus();

    public boolean isOpen();

    public int getCount();

    //注入实体
    public void bindEntity(OpenClassesEntity entity);

    //清除
    public void reset();

    public boolean checkTime(long syncTime);

    public void updateEntity(OpenClassesEntity handouts);
}
