/*
 * Lists a calendar page's courses in a RecyclerView. setCourses copies the given list into the
 * adapter's own list and redraws. Each row shows the name, the start and end time, and an action
 * button styled by course state. A tap on the row posts the course object to the default
 * greenrobot EventBus, and the last row hides its divider.
 */
package calendar;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.CalendarCourseBean;
import com.evdanix.cyleria.hepler.TormeVelHelper;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BindingClickHelper;

import app.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName:CourseAdapter
 * Description:学习日历页面列表适配器
 */
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {
    private Context context;
    /**
     * Owned list: setCourses clears and refills it, so it is never replaced and the caller's list
     * object is not kept.
     */
    private List<CalendarCourseBean> courses;

    public CourseAdapter(Context context) {
        this.context = context;
        courses = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(final CourseViewHolder holder, int position) {
        final int adapterPosition = holder.getAdapterPosition();
        final CalendarCourseBean course = courses.get(adapterPosition);

        holder.titleText.setText(course.getCourseName());
        holder.timeText.setText(course.getStartTime() + " - " + course.getEndTime());

        // Reset on every bind because a recycled holder may still be hidden by an earlier state-3
        // bind.
        holder.goText.setVisibility(View.VISIBLE);

        // States 1 and 2 both show the go-to-classroom text, grey and rounded for 1 and with the
        // gradient background for 2; state 3 is a replay.
        if (course.getState() == 1) {
            holder.goText.setText(context.getString(R.string.ai_calendar_go_classroom));
            holder.goText.setTextColor(ContextCompat.getColor(context, R.color.cl_ffffff));
            holder.goText.setBackground(CommonUtils2.createRoundedDrawable(15, 0, R.color.cl_dcdcdc, R.color.cl_dcdcdc));
        } else if (course.getState() == 2) {
            holder.goText.setText(context.getString(R.string.ai_calendar_go_classroom));
            holder.goText.setTextColor(ContextCompat.getColor(context, R.color.cl_604830));
            holder.goText.setBackgroundResource(R.drawable.ai_shape_calendar_gradient_15);
        } else if (course.getState() == 3) {
            //回放状态，看视频生成状态，未生成则隐藏按钮
            if (TormeVelHelper.getVideoBean(course.getExtra()) != null && TormeVelHelper.getVideoBean(course.getExtra()).getStatus() == 0) {
                // INVISIBLE keeps the button's space in the row while the replay video's status is
                // 0. A null video bean falls through and shows the replay button.
                holder.goText.setVisibility(View.INVISIBLE);
            } else {
                //回放按钮
                holder.goText.setText(context.getString(R.string.ai_calendar_record));
                holder.goText.setTextColor(ContextCompat.getColor(context, R.color.cl_604830));
                holder.goText.setBackgroundResource(R.drawable.ai_shape_calendar_gradient_15);
            }
        }

        //最后一个item
        if (adapterPosition >= (getItemCount() - 1)) {
            // True only for the last row, e.g. position 4 of 5; a single course gets no divider.
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        //点击监听
        BindingClickHelper.throttleClick(holder.contentView, new ClickListener() {
            @Override
            public void onClick(View v) {
                // The course bean itself is the event, so subscribers receive it by its type.
                org.greenrobot.eventbus.EventBus.getDefault().post(course);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.ai_item_study_calendar_course, parent, false);
        CourseViewHolder vh = new CourseViewHolder(v);
        return vh;
    }

    /**
     * Clearing first means an empty list empties the page; addAll throws if courses is null.
     */
    public void setCourses(List<CalendarCourseBean> courses) {
        this.courses.clear();
        this.courses.addAll(courses);
        notifyDataSetChanged();
    }

    /**
     * viewHolder
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {
        /***
         * 上课时间
         */
        TextView timeText;
        /**
         * 进入课堂按钮
         */
        TextView goText;
        /**
         * 课程名
         */
        TextView titleText;
        /**
         * 底部分割线
         */
        View dividerView;
        /**
         * Row container that takes the click.
         */
        View contentView;

        public CourseViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.course_time_tv);
            goText = itemView.findViewById(R.id.course_go_tv);
            titleText = itemView.findViewById(R.id.course_title_tv);
            dividerView = itemView.findViewById(R.id.course_divider_v);
            contentView = itemView.findViewById(R.id.cl_content);
        }
    }
}
