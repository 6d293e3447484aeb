/*
 * Screen callbacks for the rob feature: loading, empty, limit and failure states, an error
 * message, and display of a count, a result, a record, a conversion and a red activity, each
 * passed in as its entity.
 */
package app.integral;

import com.evdanix.integral.entity.ConversionEntity;
import com.evdanix.integral.entity.RedActivityEntity;
import com.evdanix.integral.entity.RobEntity;
import com.evdanix.integral.entity.RobRobRecordEntity;

public interface RobView {
    void showRobLimit();
    void showRobCount(Integer count);
    void showRobResult(RobEntity robEntity);
    void showRobFailed();
    void showErrorMessage(String message);
    void showRobRecord(RobRobRecordEntity robRobRecordEntity);
    void showLoading();
    void showRobEmpty();
    void showConversion(ConversionEntity conversionEntity);
    void showRedActivity(RedActivityEntity robActivityEntity);
}
