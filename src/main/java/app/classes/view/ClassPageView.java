/*
 * Callbacks for a class page: report progress, close the dialog, request again, show an error,
 * refresh.
 */
package app.classes.view;

public interface ClassPageView {

    /**设置进度*/
    public void setProgress(float progress);
    /**关闭菊花*/
    void dismissDialog();

    /**
     * 重新请求接口
     */
    void RequestInterfaceAgain();

    /**
     * 显示错误页
     */
    void showError();

    /**
     * 刷新课程
     */
    void refreshData();

}
