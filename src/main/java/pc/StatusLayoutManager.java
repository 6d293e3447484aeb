package pc;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

/**
 * The state layouts of a {@code RootStatusLayout}: the content (a layout id, or a ready view when the
 * id is 0), the loading layout, and stubs for the empty, error and network-error states, which are
 * inflated the first time their state shows (the inflated view is kept here). The per-state ids and
 * {@link #getRetryViewId()} name the view inside a state that retries.
 */
public class StatusLayoutManager {

    @LayoutRes private final int contentLayoutId;
    private final View contentView;
    @LayoutRes private final int loadingLayoutId;
    private final ViewStub emptyStub;
    private final ViewStub errorStub;
    private final ViewStub networkErrorStub;
    @IdRes private final int emptyLayoutId;
    @IdRes private final int errorLayoutId;
    @IdRes private final int networkErrorLayoutId;
    @IdRes private final int retryViewId;
    private View emptyView;
    private View errorView;
    private View networkErrorView;

    public StatusLayoutManager(@LayoutRes int contentLayoutId, View contentView, @LayoutRes int loadingLayoutId,
                              ViewStub emptyStub, @IdRes int emptyLayoutId,
                              ViewStub errorStub, @IdRes int errorLayoutId,
                              ViewStub networkErrorStub, @IdRes int networkErrorLayoutId,
                              @IdRes int retryViewId) {
        this.contentLayoutId = contentLayoutId;
        this.contentView = contentView;
        this.loadingLayoutId = loadingLayoutId;
        this.emptyStub = emptyStub;
        this.emptyLayoutId = emptyLayoutId;
        this.errorStub = errorStub;
        this.errorLayoutId = errorLayoutId;
        this.networkErrorStub = networkErrorStub;
        this.networkErrorLayoutId = networkErrorLayoutId;
        this.retryViewId = retryViewId;
    }

    public int getContentLayoutId() { return contentLayoutId; }

    public View getContentView() { return contentView; }

    public int getLoadingLayoutId() { return loadingLayoutId; }

    public ViewStub getEmptyStub() { return emptyStub; }

    public ViewStub getErrorStub() { return errorStub; }

    public ViewStub getNetworkErrorStub() { return networkErrorStub; }

    public int getEmptyLayoutId() { return emptyLayoutId; }

    public int getErrorLayoutId() { return errorLayoutId; }

    public int getNetworkErrorLayoutId() { return networkErrorLayoutId; }

    public int getRetryViewId() { return retryViewId; }

    public View getEmptyView() { return emptyView; }

    public void setEmptyView(View emptyView) { this.emptyView = emptyView; }

    public View getErrorView() { return errorView; }

    public void setErrorView(View errorView) { this.errorView = errorView; }

    public View getNetworkErrorView() { return networkErrorView; }

    public void setNetworkErrorView(View networkErrorView) { this.networkErrorView = networkErrorView; }
}
