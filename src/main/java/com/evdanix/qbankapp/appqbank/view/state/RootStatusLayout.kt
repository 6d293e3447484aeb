/*
 * Stacks a content view, a loading view that starts hidden, and the empty, error and network-error
 * stubs from a StatusLayoutManager inside one FrameLayout, then shows one state at a time.
 * setStatusManager must run first, because it attaches these views and the show methods act only
 * on what it registered. Error-like views are inflated from their stubs on first request and
 * cached back into the manager. Each gets a retry click that returns to content and then notifies
 * the OnRetryListener. Content stays visible in every state, so the other states sit over it,
 * pushed down by mTransY dp.
 */
package com.evdanix.qbankapp.appqbank.view.state

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import status.OnRetryListener
import pc.StatusLayoutManager

/**
 * <p>
 * describe:一个空包裹视图，用来装要显示的视图装和加载过程中遮罩蒙层
 */
class RootStatusLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context!!, attrs, defStyleAttr) {
    /**
     * These ids are keys into layoutViews, not Android view or resource ids. They are getters, so
     * reading them works even though the backing vals are declared below.
     */
    val LAYOUT_LOADING_ID: Int
        get() = loadingLayoutId
    val LAYOUT_CONTENT_ID: Int
        get() = contentLayoutId
    val LAYOUT_ERROR_ID: Int
        get() = errorLayoutId
    val LAYOUT_NETWORK_ERROR_ID: Int
        get() = networkErrorLayoutId
    val LAYOUT_EMPTY_ID: Int
        get() = emptyLayoutId
    private var retryListener: OnRetryListener? = null
    private val loadingLayoutId = 1
    private val contentLayoutId = 2
    private val errorLayoutId = 3
    private val networkErrorLayoutId = 4
    private val emptyLayoutId = 5
    /**
     * Maps state ids 1 to 5 to the view for that state. Only views registered here take part in
     * switchToLayout.
     */
    private val layoutViews = SparseArray<View>()
    private var statusManager: StatusLayoutManager? = null
    /**
     * Top offset in dp given to a non-content state view when it is shown. Set it before calling a
     * show method for it to take effect.
     */
    var mTransY=0f

    fun setTransY(transY: Float) {
        this.mTransY=transY
    }

    private fun attachLayouts() {
        val manager = statusManager
        val lp = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        // A non-zero content resource id from the manager takes priority. Otherwise a ready-made
        // content view is added, and if that is null, showContent later does nothing.
        if (manager == null || manager.getContentLayoutId() != 0) {
            inflateLayout(manager!!.getContentLayoutId(), contentLayoutId, lp)
        } else {
            val contentView = manager.getContentView()
            contentView?.let { addLayoutView(it, contentLayoutId, lp) }
        }
        // Loading is inflated only when the manager gives a resource id. No public method here
        // switches to it.
        if (manager == null || manager.getLoadingLayoutId() != 0) {
            inflateLayout(manager!!.getLoadingLayoutId(), loadingLayoutId, lp)
        }
        // Stubs are added to the view tree but not to layoutViews, so switchToLayout ignores them
        // until prepareLayout inflates one.
        manager?.getEmptyStub()?.let { addView(it, lp) }
        manager?.getErrorStub()?.let { addView(it, lp) }
        manager?.getNetworkErrorStub()?.let { addView(it, lp) }
    }

    private fun inflateLayout(@LayoutRes layoutId: Int, viewId: Int, lp: ConstraintLayout.LayoutParams) {
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        layoutViews.put(viewId, view)
        // Keeps loading hidden so that content is what shows right after setStatusManager.
        if (loadingLayoutId == viewId) {
            view.visibility = View.GONE
        }
        addView(view, lp)
    }

    private fun addLayoutView(view: View, viewId: Int, lp: ConstraintLayout.LayoutParams) {
        layoutViews.put(viewId, view)
        addView(view, lp)
    }

    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
    }

    /**
     * Makes sure the view for an error-like state is in layoutViews and returns false when there
     * is neither a cached view nor a stub. For content or any other id it simply returns true. A
     * cached view is rebound and re-registered instead of being inflated again, since a ViewStub
     * can be inflated only once.
     */
    private fun prepareLayout(layoutId: Int): Boolean {
        val layoutView: View?
        var retryId = -1
        if (layoutId == networkErrorLayoutId) {
            if (statusManager?.getNetworkErrorView() != null) {
                bindRetryClick(statusManager!!.getNetworkErrorView()!!, statusManager!!.getNetworkErrorLayoutId())
                layoutViews.put(layoutId, statusManager!!.getNetworkErrorView())
                return true
            }
            layoutView = statusManager?.getNetworkErrorStub()?.inflate() ?: return false
            statusManager?.setNetworkErrorView(layoutView)
            retryId = statusManager?.getNetworkErrorLayoutId()!!
        } else if (layoutId == errorLayoutId) {
            if (statusManager?.getErrorView() != null) {
                bindRetryClick(statusManager!!.getErrorView()!!, statusManager!!.getErrorLayoutId())
                layoutViews.put(layoutId, statusManager!!.getErrorView())
                return true
            }
            layoutView = statusManager?.getErrorStub()?.inflate() ?: return false
            statusManager?.setErrorView(layoutView)
            retryId = statusManager?.getErrorLayoutId()!!
        } else if (layoutId == emptyLayoutId) {
            if (statusManager?.getEmptyView() != null) {
                bindRetryClick(statusManager!!.getEmptyView()!!, statusManager!!.getEmptyLayoutId())
                layoutViews.put(layoutId, statusManager!!.getEmptyView())
                return true
            }
            layoutView = statusManager?.getEmptyStub()?.inflate() ?: return false
            statusManager?.setEmptyView(layoutView)
            retryId = statusManager?.getEmptyLayoutId()!!
        } else {
            return true
        }
        bindRetryClick(layoutView, retryId)
        layoutViews.put(layoutId, layoutView)
        return true
    }

    /**
     * A non-zero retry view id from the manager overrides the passed id. If no descendant has the
     * chosen id, no click is bound.
     */
    private fun bindRetryClick(target: View, layoutId: Int) {
        var retryId = layoutId
        if (statusManager?.getRetryViewId()!! != 0) {
            retryId = statusManager?.getRetryViewId()!!
        }
        val retryView = target.findViewById<View>(retryId) ?: return
        retryView.setOnClickListener { this.onRetryClick(it) }
    }

    /**
     * Switches to content before calling the listener, so the listener can immediately show
     * another state.
     */
    private fun onRetryClick(v: View) {
        showContent()
        if (retryListener != null) {
            retryListener!!.onRetry()
        }
    }

    /**
     * Content is always made visible with its translation reset. The requested view is shown with
     * a top margin of mTransY dp; for example, mTransY 48 at density 2.0 gives 96 px. Every other
     * registered view is hidden, so requesting content simply hides the rest.
     */
    private fun switchToLayout(layoutId: Int) {
        val size = layoutViews.size()
        for (i in 0 until size) {
            val key = layoutViews.keyAt(i)
            val view = layoutViews.get(key)
            if (contentLayoutId == key) {
                layoutViews.get(contentLayoutId).visibility = View.VISIBLE
                layoutViews.get(contentLayoutId).translationY=0f
            } else if (layoutId == key) {
                view.visibility = View.VISIBLE
                val params = view.layoutParams as FrameLayout.LayoutParams
                params.topMargin = dpToPx(mTransY).toInt()
                view.layoutParams = params
            } else {
                if (View.GONE != view.visibility) {
                    view.visibility = View.GONE
                }
            }
        }
    }


    fun showContent() {
        if (layoutViews.get(contentLayoutId) != null) {
            switchToLayout(contentLayoutId)
        }
    }


    /**
     * Does nothing if the manager has neither an empty view nor an empty stub.
     */
    fun showEmpty() {
        if (prepareLayout(emptyLayoutId)) {
            switchToLayout(emptyLayoutId)
        }
    }


    /**
     * Does nothing if the manager has neither a network-error view nor a stub for it.
     */
    fun showNetworkError() {
        if (prepareLayout(networkErrorLayoutId)) {
            switchToLayout(networkErrorLayoutId)
        }
    }

    fun setOnRetryListener(retryListener: OnRetryListener?) {
        this.retryListener = retryListener
    }

    /**
     * Builds the view stack immediately, so call it before any show method.
     */
    fun setStatusManager(statusManager: StatusLayoutManager) {
        this.statusManager = statusManager
        attachLayouts()
    }


}
