// Stand-in for SmartRefreshLayout 1.x RefreshInternal: a part (header) of the refresh layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshInternal {
}
