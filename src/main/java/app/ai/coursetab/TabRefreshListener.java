/*
 * Declares a single refresh callback for telling a tab to reload.
 */
package app.ai.coursetab;

public interface TabRefreshListener {
    void refresh();
}
