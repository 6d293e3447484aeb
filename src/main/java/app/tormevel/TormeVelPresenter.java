/*
 * Connects a chapter-list screen and several report and interview callbacks to a network model and
 * a local course cache. Each constructor wires one kind of listener, and every callback checks its
 * listener for null before use, so detachViews silences later results for the three views it
 * clears. The chapter flow starts in loadLocalChapters, which rebuilds chapters from cached course
 * rows, shows them, and calls loadChapters when the device is online. loadChapters replaces the
 * shared chapters field with the remote list. Its second callback merges homework and progress
 * data into that field, shows the result and writes the courses back to the cache. When requested,
 * it also schedules class reminders on a background thread after the entry-time request returns.
 * The remaining methods each relay one request's result to its listener.
 */
package app.tormevel;

import com.evdanix.cyleria.dao.CourseBeanDao;
import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.entity.ClassInterViewBean;
import com.evdanix.cyleria.entity.ClassLearnReportBean;
import com.evdanix.cyleria.entity.ClassShortInfo;
import com.evdanix.cyleria.entity.CourseBean;
import com.evdanix.cyleria.entity.EntryTimeBean;
import com.evdanix.cyleria.entity.MockExamPackBean;
import com.evdanix.cyleria.entity.ProUpParamBean;
import com.evdanix.cyleria.entity.UserReceiveTokenEntity;
import com.evdanix.cyleria.entity.WorkAndProgressEntity;
import com.evdanix.cyleria.hepler.TormeVelHelper;
import com.evdanix.cyleria.hepler.CourseRecordHelper;
import com.evdanix.cyleria.hepler.DBHelper;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.tencent.mars.xlog.Log;

import org.greenrobot.greendao.AbstractDao;

import cyleria.model.TormeVelModel;
import cyleria.model.DaKaModelImpl;
import app.ai.classes.ClassActionListener;
import app.classes.view.ChapterListView;
import download.CacheManager;
import database.DatabaseManager;
import app.report2.ClassReportView;
import app.util.CommonUtils2;
import app.util.FileUtil;
import app.util.NetworkUtils2;
import interview.ClassInterViewCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TormeVelPresenter {

    /**
     * Set by every constructor except the no-argument one, which leaves it null. Every request
     * method except showLivePlayRedDialog and getDownloadedTexts calls through it.
     */
    private TormeVelModel dataModel;
    /**
     * Set only by the two-argument constructor; chapter, loading and dialog results are dropped
     * while it is null.
     */
    private ChapterListView view;
    /**
     * Receives class info, mock-exam, upgrade-dialog and token results.
     */
    private ClassActionListener viewReport;
    /**
     * Set only by the two-argument constructor; while it is null, getDownloadedTexts skips its
     * state-reset pass.
     */
    private CacheManager downloader;
    /**
     * Shared between the chapter steps. loadLocalChapters rebuilds it, loadChapters replaces it
     * with the remote list, and the progress callback reads it.
     */
    private List<ChapterBean> chapters = null;
    private ClassReportView viewReports;
    /**
     * Not cleared by detachViews, so interview results are still delivered after the views are
     * detached.
     */
    private ClassInterViewCallback interview;

    public TormeVelPresenter() {
    }

    public TormeVelPresenter(ClassInterViewCallback interview) {
        this.interview = interview;
        dataModel = new DaKaModelImpl();
    }

    public TormeVelPresenter(ChapterListView view, ClassInterViewCallback interview) {
        this.view = view;
        dataModel = new DaKaModelImpl();
        downloader = CacheManager.getInstance();
        this.interview = interview;
    }

    public TormeVelPresenter(ClassReportView view) {
        viewReports = view;
        dataModel = new DaKaModelImpl();
    }

    public TormeVelPresenter(ClassActionListener view) {
        viewReport = view;
        dataModel = new DaKaModelImpl();
    }

    /**
     * Keeps only courses that are bought and whose homework status is non-zero. Chapters left with
     * no course are dropped, and the rest are marked bought. Example: a chapter holding (bought,
     * status 1), (bought, 0) and (unbought, 2) keeps only the first course. Returns null for null
     * or empty input, but an empty list when no course qualifies. Edits the list returned by
     * deepCopyList rather than indexing chapters directly.
     */
    public static List<ChapterBean> filterBuyableChapters(List<ChapterBean> chapters) {
        if (!CommonUtils2.isListNotEmpty(chapters)) {
            return null;
        }
        List<ChapterBean> ss = new ArrayList<>();
        List<ChapterBean> copyChapters = CommonUtils2.deepCopyList(chapters);
        List<ChapterBean> result = new ArrayList<>();
        for (int i = 0; i < copyChapters.size(); i++) {
            ChapterBean chapter = copyChapters.get(i);
            List<CourseBean> courses = new ArrayList<>();
            for (int j = 0; j < chapter.getCourseList().size(); j++) {
                CourseBean course = chapter.getCourseList().get(j);
                if (course.getCourseIsBuy() && (course.getHomeworkStatus() != 0)) {
                    courses.add(course);
                }
            }
            if (CommonUtils2.isListNotEmpty(courses)) {
                // Replaces the chapter's course list with just the kept courses.
                chapter.setCourseList(courses);
                chapter.setChapterIsBuy(true);
                result.add(chapter);
            }
        }
        return result;
    }

    /**
     * Flattens all courses, then on a new thread replaces the cached rows for the first course's
     * class with them. The method returns before the write finishes. A missing DAO session or
     * course DAO ends the thread without writing. The catch covers only creating and starting the
     * thread, not the database work inside run.
     */
    private void saveCoursesToDb(final List<ChapterBean> chapters) {
        if (CommonUtils2.isListNotEmpty(chapters)) {
            final List<CourseBean> courses = new ArrayList<>();
            for (ChapterBean chapter : chapters) {
                if (CommonUtils2.isListNotEmpty(chapter.getCourseList())) {
                    courses.addAll(chapter.getCourseList());
                }
            }
            if (CommonUtils2.isListNotEmpty(courses)) {
                try {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (DBHelper.getInstance().getDaoSession() == null) {
                                return;
                            }
                            if (DBHelper.getInstance().getDaoSession().getCourseBeanDao() == null) {
                                return;
                            }
                            AbstractDao courseBeanDao = DBHelper.getInstance().getDaoSession().getCourseBeanDao();
                            if (courseBeanDao != null) {
                                // Deleting before inserting drops cached courses that are missing
                                // from the new list. The delete and the insert run as two separate
                                // transactions, and both are keyed on the first course's class id.
                                courseBeanDao.deleteInTx(courseBeanDao.queryBuilder().where(CourseBeanDao.Properties.ClassId.eq(courses.get(0).getClassId())).list());
                                courseBeanDao.insertOrReplaceInTx(courses);
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    Log.e("LG", "课表数据插入数据库异常");
                }
            }
        }
    }

    /**
     * The first callback receives the chapter list and the second receives a local path to
     * homework and progress data. The two can arrive in either order, and the second merges only
     * into whatever chapters holds at that moment. group is the class looked up for reminders,
     * schedule == 1 turns reminders on, and interview is passed to the entry-time request.
     */
    public void loadChapters(int down, int group, int classId, int visitor, int altClassId, int schedule, int interview) {
        dataModel.getChapterList(down, group, classId, visitor, altClassId, new MVPModelCallbacks<List<ChapterBean>>() {
            @Override
            public void onSuccess(final List<ChapterBean> remoteChapters) {
                if (view != null) {
                    // Called with the new list and the previous one before the field is
                    // overwritten, so the helper can still see the old chapters.
                    TormeVelHelper.handleChapterData(remoteChapters, chapters);
                    chapters = remoteChapters;
                    // Shows state 1 for a non-empty list and 2 otherwise; loadLocalChapters uses 0
                    // and 3 for its own cases.
                    view.showChapters(remoteChapters, CommonUtils2.isListNotEmpty(remoteChapters) ? 1 : 2);
                    CourseRecordHelper.getInstance().setChapters(chapters);
                    view.showEmpty();
                    // Requested only after the chapters arrive; its result supplies the reminder
                    // lead time.
                    dataModel.getEntryTime(interview, new MVPModelCallbacks<EntryTimeBean>() {
                        @Override
                        public void onSuccess(final EntryTimeBean entryTimeBean) {
                            if (schedule == 1) {
                                // Class lookup and reminder building run off the callback thread.
                                // The thread starts even if the views were detached meanwhile,
                                // because only schedule is checked.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (TormeVelFrameHelper.findClassById(group) == null) {
                                            return;
                                        }
                                        // BIG_CLASS classes use the big-class lead time and all
                                        // others use the interview lead time; the scheduler parses
                                        // either one as minutes.
                                        if ("BIG_CLASS".equals(TormeVelFrameHelper.findClassById(group).getClassroomType())) {
                                            ClassReminderScheduler.scheduleCourseReminders(remoteChapters, entryTimeBean.getBig());
                                        } else {
                                            ClassReminderScheduler.scheduleCourseReminders(remoteChapters, entryTimeBean.getInterview());
                                        }
                                    }
                                }).start();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("LG", "entry time request failed");
                        }

                        @Override
                        public void onException(BaseModel baseModel) {
                            Log.e("LG", "entry time request failed");
                        }
                    });
                } else if (view != null) {
                    view.showChapters(null, 2);
                    view.onRetry();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure only calls showEmpty, so the chapters already on screen, such as the
                // cached list, stay.
                if (view != null) {
                    view.showEmpty();
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (view != null) {
                    view.showEmpty();
                }
            }
        }, new MVPModelCallbacks<String>() {
            @Override
            public void onSuccess(String localPath) {
                if (CommonUtils2.isValidString(localPath)) {
                    dataModel.getWorkAndProgress(localPath, new MVPModelCallbacks<WorkAndProgressEntity>() {
                        @Override
                        public void onSuccess(WorkAndProgressEntity workAndProgressEntity) {
                            // chapters is null only if neither the remote list nor
                            // loadLocalChapters has set it yet, in which case this progress result
                            // is dropped.
                            if (chapters != null && workAndProgressEntity != null) {
                                // The merge runs when at least one of the homework and progress
                                // lists has entries.
                                if (CommonUtils2.isListNotEmpty(workAndProgressEntity.getClassHomeWorkList())
                                        || CommonUtils2.isListNotEmpty(workAndProgressEntity.getStudyProgressList())) {
                                    List<ChapterBean> courseBeanList = TormeVelHelper.handleChapterData(chapters, workAndProgressEntity);
                                    CourseRecordHelper.getInstance().setChapters(courseBeanList);
                                    if (view != null) {
                                        view.showChapters(courseBeanList, CommonUtils2.isListNotEmpty(courseBeanList) ? 1 : 2);
                                    }
                                    // Persists the merged list, so a later offline
                                    // loadLocalChapters can rebuild it.
                                    saveCoursesToDb(courseBeanList);
                                }
                            }
                        }

                        // Progress failures are ignored and the chapters already shown stay as
                        // they are.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onException(BaseModel baseModel) {

                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel baseModel) {

            }
        });
    }

    /**
     * Rebuilds chapters from cached course rows for altClassId, or for group when altClassId is 0.
     * It shows them, then refreshes from the server when the network is connected. Runs its query
     * on the calling thread. Example: rows with chapter orders 1, 1, 2 become two chapters holding
     * two courses and one course.
     */
    public void loadLocalChapters(final int down, final int group, int classId, final int visitor, final int altClassId, final int schedule, final int interview) {
        // Reset synchronously, so a progress callback arriving later merges into this cached list
        // rather than a stale one.
        chapters = new ArrayList<>();
        final AbstractDao courseBeanDao = DBHelper.getInstance().getDaoSession().getCourseBeanDao();
        List<CourseBean> courseBeanList = courseBeanDao.queryBuilder().where(CourseBeanDao.Properties.ClassId.eq(altClassId != 0 ? altClassId : group))
                .orderAsc(CourseBeanDao.Properties.ChapterOrder)
                .list();
        if (CommonUtils2.isListNotEmpty(courseBeanList)) {
            // The -1 start value makes the first row open a new chapter, as long as no stored
            // chapter order is -1.
            int chapterOrder = -1;
            ChapterBean chapter = null;
            List<CourseBean> courseBeans = new ArrayList<>();
            for (CourseBean courseBean : courseBeanList) {
                // Rows arrive sorted by chapter order, so a change of order marks a chapter
                // boundary; the finished group is sorted by class order and stored before a new
                // chapter starts.
                if (courseBean.getChapterOrder() != chapterOrder) {
                    if (chapter != null && CommonUtils2.isListNotEmpty(courseBeans)) {
                        Collections.sort(courseBeans, new Comparator<CourseBean>() {
                            @Override
                            public int compare(CourseBean courseBean, CourseBean courseBean1) {
                                return Integer.compare(courseBean.getClassOrder(), courseBean1.getClassOrder());
                            }
                        });
                        chapter.setCourseList(courseBeans);
                        chapters.add(chapter);
                    }
                    // Chapter name, bought flag and id come from the first row of each group.
                    chapter = new ChapterBean();
                    chapter.setChapterName(courseBean.getChapterName());
                    chapter.setChapterIsBuy(courseBean.getChapterIsBuy());
                    chapter.setChapterId(courseBean.getChapterId());
                    courseBeans = new ArrayList<>();
                    chapterOrder = courseBean.getChapterOrder();
                }
                courseBeans.add(courseBean);
            }
            // The last group has no following boundary, so it is flushed after the loop.
            if (chapter != null && CommonUtils2.isListNotEmpty(courseBeans)) {
                Collections.sort(courseBeans, new Comparator<CourseBean>() {
                    @Override
                    public int compare(CourseBean courseBean, CourseBean courseBean1) {
                        return Integer.compare(courseBean.getClassOrder(), courseBean1.getClassOrder());
                    }
                });
                chapter.setCourseList(courseBeans);
                chapters.add(chapter);
            }
        }
        if (view != null) {
            if (CommonUtils2.isListNotEmpty(chapters)) {
                // Download state is applied to the cached list before it is shown.
                dataModel.applyDownloadState(classId, chapters);
                view.showChapters(chapters, 1);
                CourseRecordHelper.getInstance().setChapters(chapters);
            } else {
                // State 0 marks that nothing was cached.
                view.showChapters(null, 0);
                view.hideLoading();
            }
        }
        // When online, the server refresh runs even if a cached list was shown. Offline with no
        // cache, the view shows state 3 instead.
        if (NetworkUtils2.isNetworkConnected()) {
            loadChapters(down, group, classId, visitor, altClassId, schedule, interview);
        } else if (!CommonUtils2.isListNotEmpty(chapters)) {
            view.showChapters(null, 3);
            view.showLoading();
        }
    }

    /**
     * Failures deliver null, so the callback must accept null.
     */
    public void loadInterview(int index, int classId) {
        dataModel.getClassInterView(index, classId, new MVPModelCallbacks<ClassInterViewBean>() {
            @Override
            public void onSuccess(ClassInterViewBean classInterViewBean) {
                if (interview != null) {
                    interview.onInterViewSelected(classInterViewBean);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (interview != null) {
                    interview.onInterViewSelected(null);
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (interview != null) {
                    interview.onInterViewSelected(null);
                }
            }
        });
    }


    /**
     * classes must not be null, since its student id is read before the request. On a non-null
     * result, the download interval is applied to classes before the listener hears of it.
     * Failures deliver null.
     */
    public void loadClassShortInfo(int students, long classType, final ClassListBean classes) {
        dataModel.getClassShortInfo(students, classType, classes.getClassStudentId(), new MVPModelCallbacks<ClassShortInfo>() {

            @Override
            public void onSuccess(ClassShortInfo classShortInfo) {
                if (viewReport != null) {
                    if(null != classShortInfo){
                        TormeVelHelper.handleDownloadInterval(classes,classShortInfo.getDownloadInterval());
                    }
                    viewReport.onClassInfo(classShortInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (viewReport != null) {
                    viewReport.onClassInfo(null);
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (viewReport != null) {
                    viewReport.onClassInfo(null);
                }
            }
        });
    }

    /**
     * Collects downloaded texts of type 0 for class group, keyed by text id; a later row with the
     * same id replaces an earlier one. Entries in state 1 are removed from the map when their file
     * exists neither at the stored path nor at the suffixed alternate path. Then each remaining
     * entry with no cache record for its path is set to state 1 and written back in one
     * transaction. Only the state-1 change is written to the database; the removals affect just
     * the returned map.
     */
    public Map<Long, TextDownBean> getDownloadedTexts(int group) {
        Map<Long, TextDownBean> remoteTextMap = new HashMap<>();
        AbstractDao textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        List<TextDownBean> textDownBeans = (List<TextDownBean>) textDownBeanDao.queryBuilder()
                .where(
                        TextDownBeanDao.Properties.ClassId.eq(group),
                        TextDownBeanDao.Properties.DownType.eq(0)
                ).build().list();
        for (TextDownBean downBean : textDownBeans) {
            remoteTextMap.put(new Long(downBean.getTextId()), downBean);
        }
        Iterator<Map.Entry<Long, TextDownBean>> ite = remoteTextMap.entrySet().iterator();
        while (ite.hasNext()) {
            Map.Entry<Long, TextDownBean> entry = ite.next();
            TextDownBean bean = entry.getValue();
            if (bean == null) {
                continue;
            }
            if (bean.getDownState() == 1) {
                File originFile = new File(entry.getValue().getFilePath());
                File alternateFile = new File(FileUtil.buildSuffixedPath(entry.getValue().getFilePath()));
                if (!originFile.exists() && !alternateFile.exists()) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // the entry set is being walked.
                    ite.remove();
                }
            }
        }
        List<TextDownBean> dirtyBeans = new ArrayList<>();
        for (TextDownBean bean : remoteTextMap.values()) {
            // Skipped entirely when downloader is null, which is the case for every constructor
            // but the two-argument one.
            if (downloader != null && downloader.getCacheByPath(bean.getFilePath()) == null) {
                bean.setDownState(1);
                dirtyBeans.add(bean);
            }
        }
        if (CommonUtils2.isListNotEmpty(dirtyBeans)) {
            textDownBeanDao.updateInTx(dirtyBeans);
        }
        return remoteTextMap;
    }

    /**
     * 直播红点弹框
     */
    public void showLivePlayRedDialog() {
        // Uses the copy list cached in ReuseCoreApi when it has entries. Otherwise it calls
        // hideLoading, fetches the list, then calls showEmpty and opens the dialog with the
        // result, or with null on failure.
        if (CommonUtils2.isListNotEmpty(ReuseCoreApi.livePlayRedCopywritings)) {
            if (view != null) {
                view.showLivingRedDialog(ReuseCoreApi.livePlayRedCopywritings);
            }
        } else {
            if (view != null) {
                view.hideLoading();
            }
            ReuseCoreApi.getExamQuery(new MVPModelCallbacks<ArrayList<String>>() {
                @Override
                public void onSuccess(ArrayList<String> copywritings) {
                    if (view != null) {
                        view.showEmpty();
                        view.showLivingRedDialog(copywritings);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (view != null) {
                        view.showEmpty();
                        view.showLivingRedDialog(null);
                    }
                }

                @Override
                public void onException(BaseModel baseModel) {
                    if (view != null) {
                        view.showEmpty();
                        view.showLivingRedDialog(null);
                    }
                }
            });
        }
    }

    /**
     * Only success reaches the report view; failures leave it without a callback.
     */
    public void loadLearnReport(int users, int classId, String remindTimes, Long localBeginTime) {
        dataModel.getClassLearnReport(users, classId, remindTimes, localBeginTime, new MVPModelCallbacks<ClassLearnReportBean>() {
            @Override
            public void onSuccess(ClassLearnReportBean classLearnReportBean) {
                if (viewReports != null) {
                    viewReports.showReport(classLearnReportBean);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel baseModel) {

            }
        });
    }

    /**
     * Passes true when either the mock-exam list or the exam-record list has entries, and false on
     * failure.
     */
    public void checkMockExams(long students, long classID, long classCourse) {
        dataModel.getMockList(students, classID, classCourse, new MVPModelCallbacks<MockExamPackBean>() {
            @Override
            public void onSuccess(MockExamPackBean mockExamPackBean) {
                if (viewReport != null) {
                    viewReport.setLoading(CommonUtils2.isListNotEmpty(mockExamPackBean.getClassMockExams()) || CommonUtils2.isListNotEmpty(mockExamPackBean.getClassMockExamRecord()));
                }
            }

            @Override
            public void onError(Throwable e) {
                if (viewReport != null) {
                    viewReport.setLoading(false);
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (viewReport != null) {
                    viewReport.setLoading(false);
                }
            }
        });
    }

    /**
     * Makes the request only when the helper's flag is on, and shows the dialog only for a
     * non-null result.
     */
    public void loadProUpParam() {
        if (TormeVelFrameHelper.getInstance().isShow518WXGZH()) {
            dataModel.getProUpParam(new MVPModelCallbacks<ProUpParamBean>() {

                @Override
                public void onSuccess(ProUpParamBean proUpParamBean) {
                    if (viewReport != null && proUpParamBean != null) {
                        viewReport.showProUpDialog(proUpParamBean);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onException(BaseModel baseModel) {

                }
            });
        }
    }

    /**
     * Failures are ignored, so the listener hears only about success.
     */
    public void loadUserReceiveToken(long courseId, int studentid) {
        dataModel.getUserReceiveToken(courseId, studentid, new MVPModelCallbacks<UserReceiveTokenEntity>() {
            @Override
            public void onSuccess(UserReceiveTokenEntity userReceiveTokenEntity) {
                if (viewReport != null) {
                    viewReport.onTokenReceived(userReceiveTokenEntity);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel baseModel) {

            }
        });
    }

    /**
     * Clears three listeners, but interview and downloader stay. Requests already in flight still
     * complete, and reminder threads started from them still run.
     */
    public void detachViews() {
        view = null;
        viewReport = null;
        viewReports = null;
    }

    /**
     * Sends the record and ignores every outcome through a raw callback.
     */
    public void submitRecord(int beginTime, int classId, long students) {
        dataModel.getClassString(beginTime, classId, students, new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onException(BaseModel baseModel) {

            }
        });
    }

}
