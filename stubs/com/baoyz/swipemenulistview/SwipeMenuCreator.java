// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview.SwipeMenuCreator).
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
