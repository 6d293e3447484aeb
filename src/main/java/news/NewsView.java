/*
 * Callbacks a news screen implements to show a news list, an error, and loading state.
 */
package news;

import com.evdanix.cyleria.entity.MyNewsBean;

import java.util.List;

public interface NewsView {
    void showNews(List<MyNewsBean> list);
    void showError();
    void showLoading();
    void hideLoading();

    void setLoadingLayoutState(int state);

}
