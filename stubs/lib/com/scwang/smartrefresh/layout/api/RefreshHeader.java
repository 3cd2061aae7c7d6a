// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout) in this project: a view
// shown above the content while pulling down and refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    /** Pulling: release true once the pull is far enough to start a refresh. */
    void onPulling(boolean release);

    void onRefreshing();

    void onFinish(boolean success);
}
