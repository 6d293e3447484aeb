package com.evdanix.tool_core.base.basemvp;

/**
 * Presenter of a screen: holds the screen's view interface and its model, which the subclass makes
 * in {@link #createModel()} on first use. {@link #onDestroy()} drops the view.
 */
public abstract class BasePresenter<M, V> {

    private V view;
    private M model;

    public BasePresenter(V view) {
        this.view = view;
    }

    protected abstract M createModel();

    public M getModel() {
        if (model == null) {
            model = createModel();
        }
        return model;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public void onDestroy() {
        view = null;
    }
}
