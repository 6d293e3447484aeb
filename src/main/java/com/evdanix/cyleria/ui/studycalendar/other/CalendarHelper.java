package com.evdanix.cyleria.ui.studycalendar.other;

import com.evdanix.cyleria.entity.CalendarDayBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The cells of a month page of the study calendar (weeks starting on Sunday): empty cells (day 0)
 * before the month's first day, then one cell a day.
 */
public class CalendarHelper {

    /** month: 1 to 12. */
    public List<CalendarDayBean> getDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int leading = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<CalendarDayBean> cells = new ArrayList<>(leading + days);
        for (int i = 0; i < leading; i++) {
            CalendarDayBean blank = new CalendarDayBean();
            blank.setYear(year);
            blank.setMonth(month);
            blank.setDay(0);
            cells.add(blank);
        }
        for (int day = 1; day <= days; day++) {
            CalendarDayBean cell = new CalendarDayBean();
            cell.setYear(year);
            cell.setMonth(month);
            cell.setDay(day);
            cells.add(cell);
        }
        return cells;
    }
}
