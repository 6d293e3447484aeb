package callback;

import com.evdanix.videotransfer.entity.DuiaSmallVideoBean;

import java.util.List;

/** Result of fetching the short (insurance) videos of a chapter. */
public interface InsuranceVideoUrlCallback {

    void getSmallVideosSuccess(List<DuiaSmallVideoBean> videos);

    void getSmallVideosFailed(Throwable throwable);
}
