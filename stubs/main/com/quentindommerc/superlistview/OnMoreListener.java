/*
 * Stand-in for the SuperListView library (com.quentindommerc.superlistview), which no registry
 * serves: only what EarnFragment calls.
 */
package com.quentindommerc.superlistview;

public interface OnMoreListener {
    void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition);
}
