package view;

import contract.OpenClassView;

/**
 * The recent open-class notices screen: an open-class screen that can ask for its data again.
 */
public interface RecentNoticeView extends OpenClassView {

    void RequestInterfaceAgain();
}
