// Stand-in for SmartRefreshLayout 1.x RefreshLayout: only the type the listeners receive.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
