package uk.co.senab.actionbarpulltorefresh.library;

/**
 * Stand-in for ActionBar-PullToRefresh's PullToRefreshAttacher: only the type is used.
 */
public class PullToRefreshAttacher {
}
