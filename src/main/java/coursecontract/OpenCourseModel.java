package coursecontract;

import app.callback.DataCallback;

/**
 * Model of the open-class detail page: books or cancels an open class and loads its details.
 */
public interface OpenCourseModel {

    void changeOpenClassNum(long courseId, int channel, DataCallback callBack);

    void getOpenCourseInfoByNet(long courseId, long product, DataCallback listener);
}
