/*
 * Builds the chapter list for a class in two stages, all reported through the constructor
 * callbacks. First it groups the courses stored in the database into ChapterBean objects and
 * passes them to resetChapterBeans. Then it requests fresh chapters from ClassService and passes
 * those on too. auditClassId, when non-zero, picks both the stored class id and the audit
 * endpoint; otherwise classId and the student endpoint are used. A successful server result is
 * written back through saveCourses, which replaces the class's stored courses on a new thread, and
 * the cached flag lets the failure paths keep stored chapters on screen instead of clearing them.
 */
package app.mirenex

import tormevel.net.ClassService
import app.util.CommonUtils2
import com.evdanix.cyleria.dao.CourseBeanDao
import com.evdanix.cyleria.entity.ChapterBean
import com.evdanix.cyleria.entity.ChapterListEntity
import com.evdanix.cyleria.entity.CourseBean
import com.evdanix.cyleria.entity.LearnParamBean
import com.evdanix.cyleria.hepler.TormeVelHelper
import com.evdanix.cyleria.hepler.DBHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator
import com.tencent.mars.xlog.Log

class ChapterLoader(
    private val showLoading: () -> Unit,
    val showContent: () -> Unit,
    val resetChapterBeans: (ArrayList<ChapterBean>?) -> Unit
) {

    /**
     * Every UI callback in this class runs only while this flag is false, and showLoading is
     * skipped when it is true.
     */
    private var loading: Boolean = false

    // Shows the chapters cached in the database first, then refreshes them from the server
    fun loadChapters(courseData: LearnParamBean) {
        if (!this.loading) {
            showLoading.invoke()
        }
        // Set only when stored chapters were shown; the server failure handlers then leave them in
        // place instead of passing null.
        var cached = false
        val chapterBeanList = ArrayList<ChapterBean>()
        val daoSession = DBHelper.getInstance().daoSession
        // The class id is auditClassId when non-zero, else getClassId(); e.g. auditClassId 0 and
        // classId 12 reads the rows of class 12. Rows are sorted by ChapterOrder, which the
        // grouping below relies on.
        val list = daoSession.courseBeanDao.queryBuilder().where(
            CourseBeanDao.Properties.ClassId.eq(if (courseData.auditClassId != 0) courseData.auditClassId else courseData.getClassId())
        )
            .orderAsc(CourseBeanDao.Properties.ChapterOrder).list()
        if (CommonUtils2.isListNotEmpty(list)) {
            // The courses are ordered by chapter, so a new chapter starts where the chapter order changes
            var chapterOrder = -1
            var chapterBean: ChapterBean? = null
            var courseList = ArrayList<CourseBean>()
            for (eachCourse in list) {
                // A change of chapterOrder closes the chapter being built, if it has courses, and
                // opens a new one named and flagged from this course. Example: orders 1, 1, 2 give
                // chapter 1 with two courses and chapter 2 with one.
                if (eachCourse.chapterOrder != chapterOrder) {
                    if (chapterBean != null && CommonUtils2.isListNotEmpty(courseList)) {
                        // Courses inside a chapter are ordered by classOrder ascending before
                        // being attached.
                        courseList.sortWith(CourseSortComparator.instance)
                        chapterBean.courseList = courseList
                        chapterBeanList.add(chapterBean)
                    }
                    chapterBean = ChapterBean()
                    chapterBean.chapterName = eachCourse.chapterName
                    chapterBean.isChapterIsBuy = eachCourse.chapterIsBuy
                    chapterBean.chapterId = eachCourse.chapterId
                    chapterOrder = eachCourse.chapterOrder
                    courseList = ArrayList()
                    courseList.add(eachCourse)
                } else {
                    courseList.add(eachCourse)
                }
            }

            // The last chapter has no later order change to close it, so it is closed here after
            // the loop.
            if (chapterBean != null && CommonUtils2.isListNotEmpty(courseList)) {
                courseList.sortWith(ChapterCourseSortComparator.instance)
                chapterBean.courseList = courseList
                chapterBeanList.add(chapterBean)
            }
        }
        // Stored chapters are shown only when grouping produced at least one; otherwise nothing is
        // shown until a server callback calls showContent.
        if (CommonUtils2.isListNotEmpty(chapterBeanList)) {
            if (!this.loading) {
                cached = true
                showContent.invoke()
                resetChapterBeans.invoke(chapterBeanList)
            }
        }
        // A non-zero auditClassId selects the audit endpoint, which also receives auditClassId;
        // both endpoints take the same classStudentId, classId, userId and studentId.
        if (courseData.auditClassId != 0) {
            ServiceGenerator.getService(ClassService::class.java)
                .getCurrentChapterListForAudit(
                    courseData.auditClassId,
                    courseData.classStudentId, courseData.classId, courseData.userId, courseData.studentId
                )
                .compose(RxSchedulers.compose<ChapterListEntity>())
                .subscribe(object : BaseObserver<ChapterListEntity>() {

                    override fun onSuccess(o: ChapterListEntity?) {
                        // The audit branch passes auditClassId to handleChapterData, while the
                        // student branch passes classId.
                        val chapterBeanList =
                            TormeVelHelper.handleChapterData(o, courseData.auditClassId)
                        if (CommonUtils2.isListNotEmpty(chapterBeanList)) {
                            if (!isLoading()) {
                                showContent.invoke()
                                // resetChapterBeans takes an ArrayList, hence the cast; the same
                                // list is then persisted so the next load can show it from the
                                // database.
                                resetChapterBeans.invoke(chapterBeanList as ArrayList<ChapterBean>)
                                saveCourses(chapterBeanList)
                            }
                        } else {
                            // An empty server result clears the list with null even if stored
                            // chapters were shown before.
                            if (!isLoading()) {
                                showContent.invoke()
                                resetChapterBeans.invoke(null)
                            }

                        }
                    }

                    override fun onError(e: Throwable) {
                        // A failed request keeps stored chapters on screen and passes null only
                        // when none were shown.
                        super.onError(e)
                        if (!isLoading()) {
                            showContent.invoke()
                            if (!cached) {
                                resetChapterBeans.invoke(null)
                            }
                        }
                    }

                    override fun onException(baseModel: BaseModel<*>?) {
                        // Handled the same way as onError: content is shown, and null is passed
                        // only if nothing stored was shown.
                        super.onException(baseModel)
                        if (!isLoading()) {
                            showContent.invoke()
                            if (!cached) {
                                resetChapterBeans.invoke(null)
                            }
                        }
                    }
                })
        } else {
            // Student endpoint: same success and failure handling as the audit branch, keyed by
            // classId.
            ServiceGenerator.getService(ClassService::class.java)
                .getCurrentChapterListByStudent(
                    courseData.classStudentId,
                    courseData.classId, courseData.userId, courseData.studentId
                ).compose(RxSchedulers.compose<ChapterListEntity>())
                .subscribe(object : BaseObserver<ChapterListEntity>() {

                    override fun onSuccess(o: ChapterListEntity?) {
                        // Chapters are built from the response with classId, since no audit class
                        // is involved here.
                        val chapterBeanList = TormeVelHelper.handleChapterData(o, courseData.classId)
                        if (CommonUtils2.isListNotEmpty(chapterBeanList)) {
                            if (!isLoading()) {
                                showContent.invoke()
                                resetChapterBeans.invoke(chapterBeanList as ArrayList<ChapterBean>)
                                saveCourses(chapterBeanList)
                            }
                        } else {
                            if (!isLoading()) {
                                showContent.invoke()
                                resetChapterBeans.invoke(null)
                            }

                        }
                    }

                    override fun onError(e: Throwable) {
                        // Same rule as the audit branch: stored chapters stay, and null is passed
                        // only when none were shown.
                        super.onError(e)
                        if (!isLoading()) {
                            showContent.invoke()
                            if (!cached) {
                                resetChapterBeans.invoke(null)
                            }
                        }
                    }

                    override fun onException(baseModel: BaseModel<*>?) {
                        // Exception responses are treated like errors.
                        super.onException(baseModel)
                        if (!isLoading()) {
                            showContent.invoke()
                            if (!cached) {
                                resetChapterBeans.invoke(null)
                            }

                        }
                    }
                })
        }
    }

    /**
     * The anonymous observers read the private flag through this accessor.
     */
    fun isLoading(): Boolean {
        return loading
    }

    /**
     * Flattens the chapters' course lists into one list, skipping chapters without courses, and
     * starts a write only when at least one course remains.
     */
    fun saveCourses(chapterBeans: List<ChapterBean>) {
        if (CommonUtils2.isListNotEmpty(chapterBeans)) {
            val courseBeans = ArrayList<CourseBean>()
            for (eachBean in chapterBeans) {
                if (CommonUtils2.isListNotEmpty(eachBean.getCourseList())) {
                    courseBeans.addAll(eachBean.getCourseList())
                }
            }
            if (CommonUtils2.isListNotEmpty(courseBeans)) {
                try {
                    // The try covers only creating and starting the thread; the database work runs
                    // on that thread.
                    Thread(CourseInsertTask(courseBeans)).start()
                } catch (e: Exception) {
                    // Logs an error under the tag LG.
                    Log.e("LG", "课表数据插入数据库异常")
                }

            }
        }
    }

    // Replaces the stored courses of the class with the given ones
    private class CourseInsertTask(private val courses: List<CourseBean>) : Runnable {

        /**
         * Deletes all stored courses whose classId equals that of courses[0], then inserts the new
         * list. courses is never empty here because saveCourses starts the task only for a
         * non-empty list, and the first course's class stands for the whole batch.
         */
        override fun run() {
            // Nothing is written when the session or its course DAO is null.
            if (DBHelper.getInstance().daoSession != null && DBHelper.getInstance().daoSession.courseBeanDao != null) {
                val dao = DBHelper.getInstance().daoSession.courseBeanDao
                if (dao != null) {
                    val list = dao.queryBuilder().where(
                        CourseBeanDao.Properties.ClassId.eq(
                            courses[0].classId
                        )
                    ).list()
                    dao.deleteInTx(list)
                    dao.insertOrReplaceInTx(courses)
                }
            }

        }
    }

    /**
     * Orders courses by classOrder ascending; applied to each chapter closed inside the grouping
     * loop.
     */
    private class CourseSortComparator : Comparator<CourseBean> {

        override fun compare(o1: CourseBean, o2: CourseBean): Int {
            return Integer.valueOf(o1.classOrder).compareTo(o2.classOrder)
        }

        companion object {

            val instance = CourseSortComparator()
        }
    }

    companion object {

        /**
         * Same classOrder ordering as CourseSortComparator, applied only to the final chapter
         * closed after the loop.
         */
        private class ChapterCourseSortComparator : Comparator<CourseBean> {

            override fun compare(o1: CourseBean, o2: CourseBean): Int {
                return Integer.valueOf(o1.classOrder).compareTo(o2.classOrder)
            }

            companion object {

                val instance = ChapterCourseSortComparator()
            }
        }
    }
}
