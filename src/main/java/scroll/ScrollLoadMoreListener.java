package scroll;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore with the last visible row once a list scrolled down to its end.
 */
public abstract class ScrollLoadMoreListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0 && !recyclerView.canScrollVertically(1) && recyclerView.getChildCount() > 0) {
            onLoadMore(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        }
    }

    public void onLoadMore(View loadMoreView) {
    }
}
