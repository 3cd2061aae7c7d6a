// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout) in this project: a
// FrameLayout around its content (e.g. a RecyclerView). Pulling down while the content is at its
// top calls OnRefreshListener.onRefresh; pulling up while it is at its end calls
// OnLoadmoreListener.onLoadmore. A pull counts once it passes the touch slop; releasing it after
// more than twice the slop starts the refresh / load-more. Header and footer lie over the content.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Header and footer only switch visibility here, whereas the library moves the content along with
 * them and takes the release point from the header or footer height, not from the touch slop.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    private static final long FINISH_SHOW_MS = 500;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean loadmoreFinished;
    private volatile boolean refreshing;
    private volatile boolean loading;
    private float downY;
    private int pull = PULL_NONE;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        if (header != null) {
            header.getView().setVisibility(refreshing ? VISIBLE : GONE);
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) {
            removeView(this.footer.getView());
        }
        this.footer = footer;
        if (footer != null) {
            footer.getView().setVisibility(loading ? VISIBLE : GONE);
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /** May be called from any thread; the header is updated on the main thread. */
    @Override
    public RefreshLayout finishRefresh(final boolean success) {
        if (!refreshing) {
            return this;
        }
        refreshing = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (header != null) {
                    header.onFinish(success);
                }
                hideLater();
            }
        });
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        return finishLoadmore(true);
    }

    /** May be called from any thread; the footer is updated on the main thread. */
    @Override
    public RefreshLayout finishLoadmore(final boolean success) {
        if (!loading) {
            return this;
        }
        loading = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (footer != null) {
                    footer.onFinish(success);
                }
                hideLater();
            }
        });
        return this;
    }

    /**
     * Hides after a fixed FINISH_SHOW_MS, whereas the library waits for the duration that the
     * header's or footer's onFinish returns.
     */
    private void hideLater() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (header != null && !refreshing && pull != PULL_DOWN) {
                    header.getView().setVisibility(GONE);
                }
                if (footer != null && !loading && pull != PULL_UP) {
                    footer.getView().setVisibility(GONE);
                }
            }
        }, FINISH_SHOW_MS);
    }

    private boolean canRefresh() {
        return enableRefresh && !refreshing && !loading;
    }

    private boolean canLoadmore() {
        return enableLoadmore && !loadmoreFinished && !refreshing && !loading;
    }

    /** Whether the content (any visible view in it) can still scroll in that direction. */
    private boolean contentCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())
                    && canScroll(child, direction)) {
                return true;
            }
        }
        return false;
    }

    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts a pull once the finger has moved past the touch slop from where it went down. */
    private boolean startPull(float dy) {
        if (dy > touchSlop && canRefresh() && !contentCanScroll(-1)) {
            pull = PULL_DOWN;
        } else if (dy < -touchSlop && canLoadmore() && !contentCanScroll(1)) {
            pull = PULL_UP;
        }
        return pull != PULL_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull == PULL_NONE && startPull(ev.getY() - downY)) {
                    showPull(ev.getY() - downY);
                    return true;
                }
                break;
            default:
                break;
        }
        return pull != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = PULL_NONE;
                return enableRefresh || enableLoadmore;
            case MotionEvent.ACTION_MOVE:
                if (pull != PULL_NONE || startPull(dy)) {
                    showPull(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pull == PULL_NONE) {
                    startPull(dy);
                }
                endPull(dy, true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                endPull(dy, false);
                return true;
            default:
                return true;
        }
    }

    private boolean released(float dy) {
        return pull == PULL_DOWN ? dy > 2 * touchSlop : -dy > 2 * touchSlop;
    }

    /**
     * Passes only whether the release point has been reached, whereas the library gives the header
     * and footer the pulled fraction and offset.
     */
    private void showPull(float dy) {
        if (pull == PULL_DOWN && header != null) {
            header.getView().setVisibility(VISIBLE);
            header.onPulling(released(dy));
        } else if (pull == PULL_UP && footer != null) {
            footer.getView().setVisibility(VISIBLE);
            footer.onPulling(released(dy));
        }
    }

    private void endPull(float dy, boolean up) {
        int was = pull;
        boolean start = up && was != PULL_NONE && released(dy);
        pull = PULL_NONE;
        if (was == PULL_DOWN) {
            // Nothing is animated: the header shows and onRefresh runs at once on release, whereas
            // the library first animates the header into place.
            if (start && canRefresh()) {
                refreshing = true;
                if (header != null) {
                    header.getView().setVisibility(VISIBLE);
                    header.onRefreshing();
                }
                if (refreshListener != null) {
                    refreshListener.onRefresh(this);
                }
            } else if (header != null && !refreshing) {
                header.getView().setVisibility(GONE);
            }
        } else if (was == PULL_UP) {
            if (start && canLoadmore()) {
                loading = true;
                if (footer != null) {
                    footer.getView().setVisibility(VISIBLE);
                    footer.onLoading();
                }
                if (loadmoreListener != null) {
                    loadmoreListener.onLoadmore(this);
                }
            } else if (footer != null && !loading) {
                footer.getView().setVisibility(GONE);
            }
        }
    }
}
