// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout) in this project: a view
// shown below the content while pulling up and loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    /** Pulling: release true once the pull is far enough to start loading. */
    void onPulling(boolean release);

    void onLoading();

    void onFinish(boolean success);
}
