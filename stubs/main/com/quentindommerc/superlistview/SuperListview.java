/*
 * Stand-in for the SuperListView library (com.quentindommerc.superlistview), which no registry
 * serves: a ListView in a SwipeRefreshLayout with a progress view, asking its OnMoreListener for
 * more when the user scrolls to the end of the list. Only the members EarnFragment calls.
 */
package com.quentindommerc.superlistview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

public class SuperListview extends FrameLayout {
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final ListView listView;
    private final ProgressBar progress;
    private final ProgressBar moreProgress;
    private OnMoreListener onMoreListener = null;
    private int itemsLeftToAskMore = 0;
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    private boolean askedMore = false;

    /**
     * Unlike the SuperListView library, which inflates its own layout and reads its own attributes
     * from attrs (an empty view among them), this stub builds its views in code and passes attrs
     * only to FrameLayout, so those attributes have no effect here.
     */
    public SuperListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setId(android.R.id.list);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        swipeRefreshLayout.addView(listView);
        addView(swipeRefreshLayout);
        progress = new ProgressBar(context);
        progress.setVisibility(View.GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        moreProgress = new ProgressBar(context);
        moreProgress.setVisibility(View.GONE);
        addView(moreProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Only a scroll of the user's asks for more, once per adapter.
                if (onMoreListener != null && !askedMore && scrollState != SCROLL_STATE_IDLE
                        && total > 0 && total - (first + visible) <= itemsLeftToAskMore) {
                    askedMore = true;
                    moreProgress.setVisibility(View.VISIBLE);
                    onMoreListener.onMoreAsked(total, itemsLeftToAskMore, first + visible - 1);
                }
            }
        });
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void setupMoreListener(OnMoreListener listener, int max) {
        onMoreListener = listener;
        itemsLeftToAskMore = max;
    }

    public void hideMoreProgress() {
        moreProgress.setVisibility(View.GONE);
    }

    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.INVISIBLE);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
        askedMore = false;
        swipeRefreshLayout.setRefreshing(false);
        progress.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
