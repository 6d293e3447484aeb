/*
 * View contract for showing a loaded integer list and for showing or hiding a loading indicator.
 */
package ai.classes.presenter;

import java.util.List;

public interface ClassListView {
    void showClassList(List<Integer> list);

    void hideLoading();

    void showLoading();
}
