/*
 * Methods a presenter calls on its screen: set a state code, show a Tiku record or a recording
 * together with its course extra info, hand over loaded records, report an upload's result and
 * response, and hide loading.
 */
package tormevel.view;

import com.evdanix.cyleria.entity.TikuRecordBeanV3;
import com.evdanix.cyleria.entity.VideoRecordingBean;
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean;
import com.evdanix.videotransfer.entity.UploadBean;

import java.util.List;

public interface TormeVelView {

    void setStateView(int stateCode);

    void showTikuRecord(TikuRecordBeanV3 record, CourseExtraInfoBean extraInfoBean);

    void showRecording(CourseExtraInfoBean extraInfoBean, VideoRecordingBean videoRecordingBean);

    void onRecordsLoaded(List<Object> records);

    void onUploadResult(boolean bSuccess, UploadBean response);

    void hideLoading();

}
