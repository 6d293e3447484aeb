package contract;

import com.evdanix.tool_core.entity.OpenClassesEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of open classes as app.openclass.OpenClassPresenter drives it: loading states, the list
 * of dates and classes, today's classes, the booking count and the live red-packet notice.
 */
public interface OpenClassView {

    void showLoading();

    void showContent();

    void showEmptyState();

    /** Dates (String) and classes (OpenClassesEntity) in display order. */
    void showNotices(List<Object> notices);

    void onClassesLoaded(List<OpenClassesEntity> classesEntities);

    void onSubscribeNumChanged(int subscribeNum);

    void showShareLoading();

    void hideShareLoading();

    void showLivingRedDialog(ArrayList<String> strings);
}
