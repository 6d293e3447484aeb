/*
 * Drives a month-view study calendar for a CalendarView: it tracks the displayed year and month,
 * fetches month and day data through CalendarModel, and keeps the results in two string-keyed
 * caches. loadMonth, nextMonth, previousMonth and refreshAll all end in refreshCalendar, which
 * merges cached month data into the day grid from CalendarHelper and fills the day cache as a side
 * effect. getDayCourses therefore returns courses only for days reached through refreshCalendar or
 * loadDay. Course taps go through openCourseInfo, while loadFiltStatus and loadRollFill end in
 * handleInterception, which reads the filtStatus field that loadFiltStatus stores.
 */
package app.calendar2;

import android.util.SparseArray;

import app.callback.DataCallback;
import app.callback.ShareCallback;
import app.calendar.CalendarRepository;
import app.util.CommonUtils2;
import app.util.DateUtils;

import cyleria.model.DaKaModelImpl;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.CalendarCourseBean;
import com.evdanix.cyleria.entity.CalendarDayBean;
import com.evdanix.cyleria.entity.CalendarDayCourseBean;
import com.evdanix.cyleria.entity.CalendarDayDataBean;
import com.evdanix.cyleria.entity.CalendarMonthDataBean;
import com.evdanix.cyleria.entity.DakaInfoEntity;
import com.evdanix.cyleria.entity.DakaShareMsgEntity;
import com.evdanix.cyleria.entity.FiltStatusBean;
import com.evdanix.cyleria.hepler.ClassListFiltHelper;
import com.evdanix.cyleria.ui.studycalendar.other.CalendarCache;
import com.evdanix.cyleria.ui.studycalendar.other.CalendarHelper;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import session.UserSession;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.contract.CalendarModel;
import contract.CalendarView;

/**
 * 日历Presenter
 */
public class StudyCalendarPresenter {

    /**
     * Receives every UI update; several callbacks call it without a null check.
     */
    private CalendarView view;
    private CalendarModel calendarModel;
    private DaKaModelImpl daKaModel;

    /**
     * Month results are keyed by year and month joined with no separator, so 2024 and 3 give
     * "20243"; it is created with capacity 12.
     */
    private CalendarCache<String, CalendarMonthDataBean> monthCache;
    /**
     * Day course lists are keyed "year-month-day" without zero padding, for example "2024-3-7";
     * both refreshCalendar and loadDay fill it.
     */
    private CalendarCache<String, List<CalendarCourseBean>> dayCache;
    private CalendarHelper calendarHelper;
    /**
     * Set only by a successful loadFiltStatus; when it is null, handleInterception returns true
     * without asking the helper.
     */
    private FiltStatusBean filtStatus;

    //允许查看的最大年份(包含)
    private final int maxYear = 2050;
    //允许查看的最下年份(包含)
    private final int minYear = 2000;

    /**
     * The displayed month runs 1 to 12, and nextMonth and previousMonth keep the pair within
     * minYear..maxYear.
     */
    private int currentYear;
    private int currentMonth;

    public StudyCalendarPresenter(CalendarView view) {
        this.view = view;
        calendarModel = new CalendarRepository();
        daKaModel = new DaKaModelImpl();
        monthCache = new CalendarCache<>(12);
        dayCache = new CalendarCache<>(30);
        calendarHelper = new CalendarHelper();

        // Starts at the device's current year and month, parsed from DateUtils strings.
        currentYear = Integer.valueOf(DateUtils.getCurrentYear());
        currentMonth = Integer.valueOf(DateUtils.getCurrentMonth());

    }

    /**
     * Builds the grid for currentYear/currentMonth, not for any argument, then marks course and
     * sign-in days from the cached month data. With no cached data, or with neither courses nor
     * sign-ins, the grid is shown unmarked.
     */
    private void refreshCalendar() {
        List<CalendarDayBean> calendarDays = calendarHelper.getDays(currentYear, currentMonth);
        CalendarMonthDataBean monthDataBean = monthCache.get(currentYear + "" + currentMonth);
        view.showMonth(currentYear, currentMonth);
        if (monthDataBean != null && (CommonUtils2.isListNotEmpty(monthDataBean.getCourses()) || CommonUtils2.isListNotEmpty(monthDataBean.getSign().getSignInList()))) {
            List<CalendarDayCourseBean> courses = monthDataBean.getCourses();
            // Indexes courses by day of month so each grid cell is a direct lookup; a later entry
            // for the same day replaces an earlier one.
            SparseArray<CalendarDayCourseBean> courseSparseArray = new SparseArray<>();
            for (CalendarDayCourseBean courseBean : courses) {
                courseSparseArray.put(courseBean.getDay(), courseBean);
            }
            List<Integer> signDays = new ArrayList<>();
            if (CommonUtils2.isListNotEmpty(monthDataBean.getSign().getSignInList())) {
                // Sign-ins are epoch milliseconds, each reduced to a day of month in the default
                // time zone; a stamp on the 7th adds 7.
                for (long mills : monthDataBean.getSign().getSignInList()) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(mills);
                    signDays.add(calendar.get(Calendar.DAY_OF_MONTH));
                }
            }
            for (CalendarDayBean dayBean : calendarDays) {
                // Day 0 marks a padding cell outside the month, so it gets no marks.
                if (dayBean.getDay() == 0) continue;
                CalendarDayCourseBean dayCourseBean = courseSparseArray.get(dayBean.getDay());
                if (dayCourseBean != null && dayCourseBean.getDay() > 0) {
                    dayBean.setHasCourse(true);
                }

                if (dayCourseBean != null && CommonUtils2.isListNotEmpty(dayCourseBean.getDayCourse())) {
                    dayBean.setCourses(dayCourseBean.getDayCourse());
                    // Uses the same key format as getDayCourses and loadDay, so a later lookup for
                    // this day is served from the cache.
                    String key = dayBean.getYear() + "-" + dayBean.getMonth() + "-" + dayBean.getDay();
                    dayCache.put(key, dayCourseBean.getDayCourse());
                }
                dayBean.setSigned(signDays.contains(dayBean.getDay()));
            }
        }

        view.showDays(calendarDays);

    }

    /**
     * Returns null when neither refreshCalendar nor loadDay has cached that day.
     */
    public List<CalendarCourseBean> getDayCourses(int year, int month, int day) {
        String key = year + "-" + month + "-" + day;
        return dayCache.get(key);
    }

    /**
     * Fetches the filter status for the class student, stores it, then runs handleInterception.
     * No-data and no-net outcomes do nothing and leave any earlier filtStatus in place. Loading
     * indicators are forwarded to the view when one is present.
     */
    public void loadFiltStatus(final ClassListBean classBean, final CalendarCourseBean courseBean) {
        ClassListFiltHelper.getInstance().getFiltStatusByNet(classBean.getClassStudentId(), new DataCallback<FiltStatusBean>() {
            @Override
            public void successCallBack(FiltStatusBean data, int status, boolean isSignContract) {
                filtStatus = data;
                handleInterception(classBean, courseBean);
            }

            @Override
            public void noDataCallBack(int status, boolean isSignContract) {

            }

            @Override
            public void noNetCallBack(int status, boolean isSignContract) {

            }
        }, new ShareCallback() {
            @Override
            public void onShareSubscribe(Disposable subscribe) {

            }

            @Override
            public void hideShareLoading() {
                if (view != null) {
                    view.hideShareLoading();
                }
            }

            @Override
            public void showShareLoading() {
                if (view != null) {
                    view.showShareLoading();
                }
            }
        });
    }

    /**
     * On success this runs handleInterception with whatever filtStatus the last loadFiltStatus
     * stored; the returned data itself is ignored.
     */
    public void loadRollFill(final ClassListBean classBean, final CalendarCourseBean courseBean) {
        ClassListFiltHelper.getInstance()
                .getRollFillByNet(new DataCallback() {
                    @Override
                    public void successCallBack(Object data, int status, boolean isSignContract) {
                        handleInterception(classBean, courseBean);
                    }

                    @Override
                    public void noDataCallBack(int status, boolean isSignContract) {

                    }

                    @Override
                    public void noNetCallBack(int status, boolean isSignContract) {

                    }
                }, new ShareCallback() {
                    @Override
                    public void onShareSubscribe(Disposable subscribe) {

                    }

                    @Override
                    public void hideShareLoading() {
                        if (view != null) {
                            view.hideShareLoading();
                        }
                    }

                    @Override
                    public void showShareLoading() {
                        if (view != null) {
                            view.showShareLoading();
                        }
                    }
                });
    }

    /**
     * Passes the share message to the view on success; errors and exceptions are silent.
     */
    public void loadDakaShareMsg() {
        calendarModel.loadDakaShareMsg(new MVPModelCallbacks<DakaShareMsgEntity>() {
            @Override
            public void onSuccess(DakaShareMsgEntity data) {
                view.onDakaShareMsgLoaded(data);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel model) {

            }
        });
    }

    /**
     * Gets an interception code from the helper using the stored filter status, hands it to the
     * view, and returns true when the code is non-zero. With no status loaded it also returns
     * true, but the view is not told.
     */
    public boolean handleInterception(ClassListBean classBean, CalendarCourseBean courseBean) {
        if (filtStatus != null) {
            int interception = ClassListFiltHelper.getInstance().isNeedIntercept(classBean.getClassStudentId(), filtStatus.getClassOpenNoticeStatus(),
                    filtStatus.getAgreementStatus(), filtStatus.getAgreementType(), filtStatus.getInsuranceId());
            if (view != null) {
                view.onCourseAction(interception, classBean, courseBean);
            }
            return interception != 0;
        }
        return true;
    }


    public void nextMonth() {

        // December of maxYear is the last reachable month, so forward navigation stops there.
        if (currentYear == maxYear && currentMonth == 12) {
            return;
        }

        // The pre-increment rolls December into January of the next year, so 2024/12 becomes
        // 2025/1.
        if (++currentMonth == 13) {
            currentMonth = 1;
            ++currentYear;
        }
        loadMonth(currentYear, currentMonth);

    }

    public void previousMonth() {
        // January of minYear is the first reachable month.
        if (currentYear == minYear && currentMonth == 1) {
            return;
        }

        // The pre-decrement rolls January back to December of the previous year, so 2024/1 becomes
        // 2023/12.
        if (--currentMonth == 0) {
            currentMonth = 12;
            --currentYear;
        }

        loadMonth(currentYear, currentMonth);

    }


    /**
     * On a cache hit it redraws at once through refreshCalendar. Otherwise it shows the bare grid
     * first, requests the month's range for the user, then caches the reply and redraws. Errors
     * show a network toast and leave the bare grid on screen.
     */
    public void loadMonth(final int year, final int month) {
        CalendarMonthDataBean monthDataBean = monthCache.get(year + "" + month);
        if (monthDataBean != null) {
            refreshCalendar();
            return;
        }

        view.showDays(calendarHelper.getDays(year, month));
        view.showMonth(year, month);

        // The month is passed zero-based (month - 1) to both range bounds.
        calendarModel.loadCalendarMonth((int) UserSession.getUserId(),
                DateUtils.getMonthStart(month - 1, year),
                DateUtils.getMonthEnd(month - 1, year), new MVPModelCallbacks<CalendarMonthDataBean>() {
                    @Override
                    public void onSuccess(CalendarMonthDataBean data) {
                        monthCache.put(year + "" + month, data);
                        refreshCalendar();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string
                                .ai_str_duia_d_net_error_tip));
                    }

                    @Override
                    public void onException(BaseModel model) {
                        ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string
                                .ai_str_duia_d_net_error_tip));
                    }
                });

    }

    /**
     * For a cached day it only tells the view to reload. Otherwise it fetches the day by its
     * parsed millis and caches only non-empty course lists, so an empty day is requested again on
     * every call.
     */
    public void loadDay(final int year, final int month, final int day) {


        final String dateStr = year + "-" + month + "-" + day;
        long dayMills = DateUtils.parseToMillis(dateStr, "yyyy-MM-dd");

        List<CalendarCourseBean> dayData = dayCache.get(dateStr);
        if (dayData != null) {
            notifyDataChanged();
            return;
        }

        calendarModel.loadCalendarDay((int) UserSession.getUserId(), dayMills, new MVPModelCallbacks<CalendarDayDataBean>() {
            @Override
            public void onSuccess(CalendarDayDataBean data) {
                if (CommonUtils2.isListNotEmpty(data.getCourses())) {
                    dayCache.put(dateStr, data.getCourses());
                    notifyDataChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string
                        .ai_str_duia_d_net_error_tip));
            }

            @Override
            public void onException(BaseModel model) {
                ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string
                        .ai_str_duia_d_net_error_tip));
            }
        });
    }

    public void notifyDataChanged() {
        view.onCoursesNeedReload();
    }

    /**
     * Passes the DakaInfoEntity to the view on success; errors and exceptions are silent.
     */
    public void loadDakaInfo() {
        calendarModel.loadDakaInfo((int) UserSession.getUserId(), new MVPModelCallbacks<DakaInfoEntity>() {
            @Override
            public void onSuccess(DakaInfoEntity data) {

                view.onDakaInfoLoaded(data);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel model) {

            }
        });
    }

    /**
     * Reloads the current month and both Daka requests; the explicit showMonth sets the header
     * before loadMonth takes its cached or network path.
     */
    public void refreshAll() {
        view.showMonth(currentYear, currentMonth);
        loadMonth(currentYear, currentMonth);
        loadDakaInfo();
        loadDakaShareMsg();
    }

    /**
     * Looks the class up locally first; an unknown class id shows a data-error toast and stops.
     * Otherwise it fetches course extra info and hands it to the view, together with the course
     * and the class student id.
     */
    public void openCourseInfo(final CalendarCourseBean courseBean) {

        final ClassListBean classBean = TormeVelFrameHelper.findClassById(courseBean.getClassId());
        if (classBean == null) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string
                    .data_error_tip));
            return;
        }

        TormeVelFrameHelper.getCourseExtraInfo(courseBean.getCourseId(), classBean.getClassStudentId(),
                classBean.getClassTypeId(), new MVPModelCallbacks<CourseExtraInfoBean>() {
                    @Override
                    public void onSuccess(CourseExtraInfoBean data) {
                        view.openCourse(data, courseBean, classBean.getClassStudentId());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string
                                .ai_str_duia_d_net_error_tip));
                    }

                    @Override
                    public void onException(BaseModel model) {
                        ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string
                                .ai_str_duia_d_net_error_tip));
                    }
                });

    }
}
