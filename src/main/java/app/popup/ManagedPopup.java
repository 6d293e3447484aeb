/*
 * Base record for each queued popup: an integer priority, where lower values sort first, and a
 * display scope that defaults to HOME_PAGE.
 */
package app.popup;

public class ManagedPopup {

    /**
     * 选择到底由谁管理
     */
    public enum DisplayScope {
        /**
         * 任何地方都可以管理
         */
        ANY_WHERE(1),
        /**
         * 只有在首页可管理
         */
        HOME_PAGE(2),
        /**
         * 只有首页的第一个fragment
         */
        HOME_FRAGMENT(3);
        /**
         * Scope rank read by sortByScopeAndPriority; lower ranks sort first, so ANY_WHERE leads.
         */
        private int mHomePageDontResumePriority;

        DisplayScope(int homePageDontResumePriority) {
            mHomePageDontResumePriority = homePageDontResumePriority;
        }

        public int getmPriority() {
            return mHomePageDontResumePriority;
        }
    }

    public int priority;
    public DisplayScope scope = DisplayScope.HOME_PAGE;

}
