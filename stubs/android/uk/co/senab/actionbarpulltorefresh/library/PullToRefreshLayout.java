package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Stand-in for ActionBar-PullToRefresh's PullToRefreshLayout: a drag down that starts while no
 * child can scroll up starts one refresh, until setRefreshComplete(). No header is drawn.
 */
public class PullToRefreshLayout extends FrameLayout {
    OnRefreshListener listener;
    private final int threshold;
    private boolean refreshing;
    private boolean tracking;
    private float downY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = 2 * ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * This stub only clears the flag, so a later pull can start another refresh; the library's
     * layout also hides its header and progress bar.
     */
    public void setRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /** Returns true when this event started a refresh. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                tracking = !refreshing && !childCanScrollUp();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (tracking && ev.getY() - downY > threshold) {
                    tracking = false;
                    refreshing = true;
                    if (listener != null) listener.onRefreshStarted(this);
                    return true;
                }
                return false;
            default:
                tracking = false;
                return false;
        }
    }

    private boolean childCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).canScrollVertically(-1)) return true;
        }
        return false;
    }
}
