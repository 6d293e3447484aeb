/*
 * Paged data callback: no data, no network, or success, each with page info.
 */
package app.callback;

public interface DataCallback<T> {
    void noDataCallBack(int page, boolean isFirstPage);

    void noNetCallBack(int page, boolean isFirstPage);

    void successCallBack(T data, int page, boolean isFirstPage);
}
