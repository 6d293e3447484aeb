/*
 * Gives course fragments an empty-state panel, a set of RxJava subscriptions cancelled in
 * onDestroy, and restoration of the hidden or shown state after recreation. inflateEmptyHint must
 * run once the view exists. Until then showEmptyHint and hideEmptyHint do nothing, because both
 * act only through the view references it fills in. Subclasses supply a title and a refreshData
 * hook that a parent can call.
 */
package com.android.duia.courses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.android.duia.courses.R
import com.scwang.smartrefresh.layout.api.RefreshHeader
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseFragment : Fragment() {

    private var emptyHintLayout: ConstraintLayout? = null
    private var emptyHintImage: ImageView? = null
    private var emptyHintText: TextView? = null
    private var emptyActionImage: ImageView? = null

    /**
     * Assigned by a parent fragment such as the course host; this class only stores it.
     */
    var refreshHeader: RefreshHeader? = null

    private var viewCreated = false
    abstract val pageTitle: String
    abstract fun refreshData()

    /**
     * Holds every subscription passed to addDisposable so onDestroy can cancel them together.
     */
    private val disposables = CompositeDisposable()

    protected fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Each view reference is null until inflateEmptyHint has run, so an earlier call changes
     * nothing. A null listener hides the action image; otherwise the image is shown and wired to
     * the listener.
     */
    open fun showEmptyHint(@DrawableRes imageRes: Int, @StringRes textRes: Int, @DrawableRes actionImageRes: Int, onClickListener: View.OnClickListener?) {
        emptyHintImage?.setImageResource(imageRes)
        emptyHintText?.text = getString(textRes)
        emptyActionImage?.setImageResource(actionImageRes)
        emptyActionImage?.run {
            if (onClickListener == null) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setOnClickListener(onClickListener)
            }
        }
        emptyHintLayout?.visibility = View.VISIBLE
    }

    protected fun hideEmptyHint() {
        emptyHintLayout?.visibility = View.GONE
    }

    /**
     * Inflates the panel without attaching it, adds it to the container, looks up its child views
     * through the fragment's root view, and leaves it hidden. If the container is missing or a
     * step throws, the return in finally hands back whatever layout was bound before, possibly
     * null.
     */
    protected fun inflateEmptyHint(@IdRes container: Int): ConstraintLayout? {
        try {
            (view?.findViewById<ViewGroup>(container))?.run {
                addView(LayoutInflater.from(context).inflate(R.layout.ssx_course_layout_empty_hint, this, false))
                emptyHintLayout = view?.findViewById(R.id.ssx_course_cl_empty_hint)
                emptyHintImage = view?.findViewById(R.id.ssx_course_iv_empty)
                emptyHintText = view?.findViewById(R.id.ssx_course_tv_empty_hint)
                emptyActionImage = view?.findViewById(R.id.ssx_course_iv_empty_action)
                emptyHintLayout?.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            return emptyHintLayout
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes only when something was added; once disposed, a CompositeDisposable disposes
        // anything added to it later.
        if (disposables.size() > 0) {
            disposables.dispose()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets onViewCreated replay the hidden flag after the fragment is recreated.
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true


        // Runs only on recreation: commits a hide or show transaction that matches the saved flag.
        savedInstanceState?.run {
            val isSupportHidden = getBoolean("STATE_SAVE_IS_HIDDEN")
            fragmentManager?.beginTransaction()?.apply {
                if (isSupportHidden) {
                    hide(this@BaseFragment)
                } else {
                    show(this@BaseFragment)
                }
            }?.commit()
        }
    }

    companion object
}
