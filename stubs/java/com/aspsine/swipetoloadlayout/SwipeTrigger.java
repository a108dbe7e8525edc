// Stand-in for SwipeToLoadLayout's SwipeTrigger: the header's callbacks through a pull.
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
