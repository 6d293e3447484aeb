/*
 * Callbacks a class screen implements to receive promotion dialog parameters, the class summary, a
 * received token and loading-state changes.
 */
package app.ai.classes;

import com.evdanix.cyleria.entity.ClassShortInfo;
import com.evdanix.cyleria.entity.ProUpParamBean;
import com.evdanix.cyleria.entity.UserReceiveTokenEntity;

/**
 * 班级相关事件通知接口
 */
public interface ClassActionListener {
    void showProUpDialog(ProUpParamBean proUpParamBean);

    void onClassInfo(ClassShortInfo info);

    void onTokenReceived(UserReceiveTokenEntity token);

    void setLoading(boolean isLoading);
}
