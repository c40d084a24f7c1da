/*
 * PullToRefreshLayout asks these only when a new pull could start, not while one continues.
 */
package com.pulltorefresh;

/**
 * Content of a PullToRefreshLayout that tells when it may be pulled: down at its top edge, up at
 * its bottom edge.
 */
public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}
