package contract;

import com.evdanix.textdown.TextDownBean;

import java.util.List;

import textdownview.TextDownQueryView;

/**
 * View of the downloaded-file lists ({@link app.textdown.presenter.TextDownPresenter},
 * {@link app.textdown.presenter.TextDownQuery}). The presenters call {@link #showList},
 * {@link #showClassList} and {@link #showResult}; the screens implement the names they use:
 * a plain list is shown through {@link #onDataLoaded}, a class's textbooks through
 * {@link #showTextBooks}, a query result through {@link #showTextDownList}.
 */
public interface TextDownView extends TextDownQueryView {

    default void showList(List<TextDownBean> data) {
        onDataLoaded(data);
    }

    default void showClassList(List<TextDownBean> data) {
        showTextBooks(data);
    }

    @Override
    default void showResult(List<TextDownBean> result) {
        showTextDownList(result);
    }

    default void onDataLoaded(List<TextDownBean> data) {
    }

    default void onDataUpdated(List<TextDownBean> data) {
    }

    default void showTextBooks(List<TextDownBean> data) {
    }

    default void onTextBooksLoaded(List<TextDownBean> data) {
    }

    default void showTextDownList(List<TextDownBean> data) {
    }
}
