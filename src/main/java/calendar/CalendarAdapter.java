/*
 * Shows calendar days in a RecyclerView and tracks one selected date beside today's date, both
 * taken from DateUtils when the adapter is built. setDays replaces the list and re-arms a one-time
 * notice: the first bind of the selected day after that passes the day to the listener, so the
 * host learns the starting selection without a tap. Tapping a different real day moves the
 * selection, redraws all cells and notifies the listener. Cells whose day is 0 are blank padding.
 */
package calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.CalendarDayBean;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BindingClickHelper;

import app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能:日历适配器
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.DayViewHolder> {
    private Context context;
    private List<CalendarDayBean> days;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private int todayYear;
    private int todayMonth;
    private int todayDay;
    /**
     * 首次绑定到选中日期时的position
     */
    private int todayPosition = -1;


    /**
     * Guards the one-time listener call made while binding; setDays clears it so a new day list
     * notifies again.
     */
    private boolean listenerNotified = false;

    public CalendarAdapter(Context context) {
        this.context = context;
        //获取当前日期
        selectedYear = Integer.valueOf(DateUtils.getCurrentYear());
        selectedMonth = Integer.valueOf(DateUtils.getCurrentMonth());
        selectedDay = Integer.valueOf(DateUtils.getCurrentDay());

        todayYear = Integer.valueOf(DateUtils.getCurrentYear());
        todayMonth = Integer.valueOf(DateUtils.getCurrentMonth());
        todayDay = Integer.valueOf(DateUtils.getCurrentDay());

        days = new ArrayList<>();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    public int getSelectedYear() {
        return selectedYear;
    }

    public List<CalendarDayBean> getDays() {
        // Returns a new empty list when setDays was given null, so changes to the returned list do
        // not reach the adapter.
        if (days == null) {
            return new ArrayList<>();
        }
        return days;
    }

    /**
     * A day value of 0 marks a padding cell. Its text and marks are hidden and its click handler
     * is cleared before the early return; a real day shows its text again, and the sign mark
     * when it is signed.
     */
    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        final int adapterPosition = holder.getAdapterPosition();
        final CalendarDayBean day = days.get(adapterPosition);

        if (day.getDay() == 0) {
            holder.dayNumText.setVisibility(View.GONE);
            holder.signIcon.setVisibility(View.GONE);
            holder.hasCourseMark.setVisibility(View.GONE);
            holder.hasCourseSelectedMark.setVisibility(View.GONE);
            holder.selectedMark.setVisibility(View.GONE);
            BindingClickHelper.throttleClick(holder.itemView, null);
            return;
        }

        holder.dayNumText.setVisibility(View.VISIBLE);
        holder.dayNumText.setText(String.valueOf(day.getDay()));
        holder.signIcon.setVisibility(day.isSigned() ? View.VISIBLE : View.GONE);

        boolean isSelected = selectedMonth == day.getMonth()
                && selectedYear == day.getYear()
                && selectedDay == day.getDay();
        boolean isToday = todayMonth == day.getMonth()
                && todayYear == day.getYear()
                && todayDay == day.getDay();
        // hasCourse only matters for a day that is neither selected nor today. The selected day
        // always shows the selected-course mark, whether or not it has a course, and today
        // otherwise shows its own mark.
        boolean hasCourse = day.isHasCourse();

        //有课处理
        if (isSelected) {//选中加载选中状态
            holder.hasCourseMark.setVisibility(View.GONE);
            holder.hasCourseSelectedMark.setVisibility(View.VISIBLE);
            holder.selectedMark.setVisibility(View.GONE);
        } else {
            if (isToday) {
                holder.hasCourseMark.setVisibility(View.GONE);
                holder.hasCourseSelectedMark.setVisibility(View.GONE);
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.hasCourseMark.setVisibility(hasCourse ? View.VISIBLE : View.GONE);
                holder.hasCourseSelectedMark.setVisibility(View.GONE);
                holder.selectedMark.setVisibility(View.GONE);
            }
        }

        // Records the first bound position that matches the selection; later selections and
        // setDays leave it unchanged.
        if (isSelected && todayPosition == -1) {
            todayPosition = adapterPosition;
        }

        //设置字体颜色
        if (holder.hasCourseSelectedMark.getVisibility() == View.VISIBLE) {
            // Colour follows whichever mark the block above made visible: white on the selected
            // mark, cl_e1bb69 on today's mark, cl_333333 otherwise.
            holder.dayNumText.setTextColor(context.getResources().getColor(R.color.cl_ffffff));
        } else {
            if (holder.selectedMark.getVisibility() == View.VISIBLE) {
                holder.dayNumText.setTextColor(context.getResources().getColor(R.color.cl_e1bb69));
            } else {
                holder.dayNumText.setTextColor(context.getResources().getColor(R.color.cl_333333));
            }
        }
        // Only days 1 to 31 get a click handler. A tap on the date already selected does nothing.
        // Otherwise the new date is stored before notifyDataSetChanged, so every cell rebinds
        // against it, and then the listener gets the tapped day.
        BindingClickHelper.throttleClick(holder.itemView, day.getDay() > 0 && day.getDay() < 32 ? new ClickListener() {
            @Override
            public void onClick(View v) {
                //如果点击的相同日期不再选中,也不会通知接口
                if (!(selectedYear == day.getYear()
                        && selectedMonth == day.getMonth()
                        && selectedDay == day.getDay())) {
                    selectedDay = day.getDay();
                    selectedMonth = day.getMonth();
                    selectedYear = day.getYear();

                    notifyDataSetChanged();

                    if (listener != null) {
                        listener.onDateSelected(day);
                    }
                }
            }
        } : null);

        //进入首页后一次渲染可以获取到选中日期，
        if ((!listenerNotified) && isSelected && listener != null) {
            // Fires once per day list, on the first bind of the selected day while a listener is
            // set; later binds of that day stay silent until setDays clears the flag.
            listenerNotified = true;
            listener.onDateSelected(day);
        }

    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.ai_item_study_calendar, parent, false);
        DayViewHolder vh = new DayViewHolder(v);
        return vh;
    }

    @Override
    public void onViewAttachedToWindow(DayViewHolder holder) {
        // The attach, detach and recycle overrides only call the superclass.
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(DayViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(DayViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * 当前日期签到
     */
    public void markSigned(boolean signed) {
        // Finds the entry for today's date as fixed at creation, sets its flag and redraws,
        // stopping at the first match. Nothing happens when the list has no such day.
        for (CalendarDayBean dayBean : days) {
            if (dayBean.getYear() == todayYear && dayBean.getMonth() == todayMonth && dayBean.getDay() == todayDay) {
                dayBean.setSigned(signed);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void setDays(List<CalendarDayBean> days) {
        // The list is kept by reference, so outside changes show on the next bind. Clearing the
        // flag lets the first bind of the selected day notify again.
        listenerNotified = false;
        this.days = days;
        notifyDataSetChanged();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    private OnDateSelectedListener listener;

    public interface OnDateSelectedListener {
        void onDateSelected(CalendarDayBean day);
    }

    public void setSelectedDate(int year, int month, int day) {
        // Moves the selection without notifying the listener, unlike a tap. The values must use
        // the same numbering as CalendarDayBean for a cell to match.
        selectedDay = day;
        selectedMonth = month;
        selectedYear = year;

        notifyDataSetChanged();
    }

    /**
     * viewHolder
     */
    class DayViewHolder extends RecyclerView.ViewHolder {
        /**
         * 日期
         */
        TextView dayNumText;
        /**
         * 是否签到
         */
        ImageView signIcon;
        /**
         * 选中
         */
        View selectedMark;
        /**
         * 是否有课
         */
        View hasCourseMark;
        /**
         * 被选中日期
         */
        View hasCourseSelectedMark;

        public DayViewHolder(View itemView) {
            super(itemView);
            dayNumText = itemView.findViewById(R.id.calendar_item_day_num_tv);
            signIcon = itemView.findViewById(R.id.calendar_item_sign_iv);
            selectedMark = itemView.findViewById(R.id.calendar_item_selected);
            hasCourseMark = itemView.findViewById(R.id.calendar_item_has_course);
            hasCourseSelectedMark = itemView.findViewById(R.id.calendar_item_has_course_selected);
        }
    }

}
