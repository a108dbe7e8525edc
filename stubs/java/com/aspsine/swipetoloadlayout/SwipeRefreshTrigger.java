// Stand-in for SwipeToLoadLayout's SwipeRefreshTrigger: the header's refresh start.
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
