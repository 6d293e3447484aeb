/*
 * Shows exactly one of three children in a FrameLayout: the content, the empty view or the error
 * view. The builder collects a content view, two layout ids, a retry view id and a listener; build
 * moves the content into the frame. The empty and error views are created only when first shown.
 * Every state change runs through show, which toggles the visibility of the views created so far.
 */
package status

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

/**
 * Wraps a page's content view with an empty and an error state: one of the three shows at a
 * time. The state layouts are inflated the first time they are shown; a tap on the retry view
 * (looked up by id in the state layout) shows the content again and calls the retry listener.
 */
class StatusLayout private constructor(builder: Builder) {

    /**
     * The caller adds this frame to the page in place of the content view.
     */
    val rootLayout: FrameLayout = FrameLayout(builder.context)
    private val contentView: View? = builder.contentView
    @LayoutRes private val emptyLayoutId: Int = builder.emptyLayoutId
    @LayoutRes private val errorLayoutId: Int = builder.errorLayoutId
    @IdRes private val retryViewId: Int = builder.retryViewId
    private val retryListener: OnRetryListener? = builder.retryListener
    private var emptyView: View? = null
    private var errorView: View? = null

    init {
        contentView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            rootLayout.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    fun showContentLayout() {
        show(contentView)
    }

    fun showEmptyLayout() {
        // An id of 0 means no empty layout, so the content view is shown instead.
        if (emptyView == null && emptyLayoutId != 0) emptyView = inflateState(emptyLayoutId)
        show(emptyView ?: contentView)
    }

    fun showErrorLayout() {
        if (errorView == null && errorLayoutId != 0) errorView = inflateState(errorLayoutId)
        show(errorView ?: contentView)
    }

    private fun inflateState(@LayoutRes layoutId: Int): View {
        // Inflating against the frame gives the view its layout params, and it is added by hand
        // below.
        val view = LayoutInflater.from(rootLayout.context).inflate(layoutId, rootLayout, false)
        if (retryViewId != 0) {
            view.findViewById<View>(retryViewId)?.setOnClickListener {
                // Content is shown before the listener runs, so the listener may switch to another
                // state.
                showContentLayout()
                retryListener?.onRetry()
            }
        }
        // Hidden until show makes it visible.
        view.visibility = View.GONE
        rootLayout.addView(view)
        return view
    }

    private fun show(target: View?) {
        // Views not yet inflated are skipped. With no content view, show(null) hides everything.
        for (v in listOfNotNull(contentView, emptyView, errorView)) {
            v.visibility = if (v === target) View.VISIBLE else View.GONE
        }
    }

    class Builder(val context: Context) {
        internal var contentView: View? = null
        /**
         * 0 means "not set" for each id; missing states fall back to the content view.
         */
        internal var emptyLayoutId = 0
        internal var errorLayoutId = 0
        internal var retryViewId = 0
        internal var retryListener: OnRetryListener? = null

        fun setContentLayout(view: View): Builder = apply { contentView = view }
        fun setEmptyLayout(@LayoutRes layoutId: Int): Builder = apply { emptyLayoutId = layoutId }
        fun setErrorLayout(@LayoutRes layoutId: Int): Builder = apply { errorLayoutId = layoutId }
        fun setRetryViewId(@IdRes id: Int): Builder = apply { retryViewId = id }
        fun setOnRetryListener(listener: OnRetryListener?): Builder = apply { retryListener = listener }
        fun build(): StatusLayout = StatusLayout(this)
    }

    companion object {
        fun with(context: Context): Builder = Builder(context)
    }
}
