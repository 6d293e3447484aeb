// Stand-in for AgentWeb (com.just.agentweb.WebLifeCycle): the page's lifecycle calls.
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
