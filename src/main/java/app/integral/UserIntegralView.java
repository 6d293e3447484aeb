/*
 * Screen callbacks that show the user's integral info list and set a state view from an int code.
 */
package app.integral;

import com.evdanix.integral.entity.UserIntegralInfoEntity;

import java.util.List;

public interface UserIntegralView {
    void showUserIntegralInfos(List<UserIntegralInfoEntity> entities);
    void setStateView(int state);
}
