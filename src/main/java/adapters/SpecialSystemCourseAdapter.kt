/*
 * Reuses SpecialCourseAdapter's view holder for each course and gives each holder its own Bridge.
 * The Bridge turns the holder's course, study and subscribe taps into this adapter's detail, class
 * and sign-up calls on the Listener.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.course.special.SpecialCourseAdapter
import app.live.model.PayOrder
import com.android.duia.courses.R

/**
 * The special and system course tab's list: each course is a special-course row; its taps reach
 * the [Listener] as sign-up (subscribe button), detail (the row) and class (study button).
 */
class SpecialSystemCourseAdapter(private val context: Context, private var courses: ArrayList<PayOrder>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onSignUpClick(position: Int, data: PayOrder)
        fun onDetailClick(position: Int, data: PayOrder)
        fun onClassClick(position: Int, data: PayOrder)
    }

    private var listener: Listener? = null

    /**
     * With null, taps have nothing to call. A listener set later still reaches holders that
     * already exist, because the Bridge reads this field at tap time.
     */
    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setData(data: ArrayList<PayOrder>) {
        // Only swaps the list reference; the caller must notify the adapter so it redraws.
        courses = data
    }

    override fun getItemCount() = courses.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.ssx_course_item_special_course, parent, false)
        return SpecialCourseAdapter.SpecialCourseViewHolder(view, Bridge())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SpecialCourseAdapter.SpecialCourseViewHolder).bind(position, courses[position])
    }

    /**
     * Inner so that each instance reaches the adapter's current listener; it passes on the
     * position the holder was bound with.
     */
    private inner class Bridge : SpecialCourseAdapter.SpecialCourseListener {
        override fun onCourseClick(pos: Int, data: PayOrder) {
            listener?.onDetailClick(pos, data)
        }

        override fun onStudyClick(pos: Int, data: PayOrder) {
            listener?.onClassClick(pos, data)
        }

        override fun onSubscribeClick(pos: Int, data: PayOrder) {
            listener?.onSignUpClick(pos, data)
        }
    }
}
