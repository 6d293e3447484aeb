/*
 * Shows a pull-to-refresh list of live public classes under an image banner. The list comes from a
 * fragment-scoped PublicClassViewModel, and the banner comes from a BannerViewModel whose factory
 * is keyed on the SKU id and the current tab index. onViewCreated wires the views and sets
 * viewReady, and onActivityCreated starts the observers; loading runs there or whenever the page
 * becomes visible to the user. Clicks leave the fragment either as local broadcasts on named
 * actions or as a detail-activity launch with request code 27. Subscribing updates the row at
 * once, calls the API and writes a calendar reminder, asking for calendar permissions first when
 * they are missing.
 */
package com.android.duia.courses.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.courses.BaseFragment
import com.android.duia.courses.R
import com.android.duia.courses.customize.RectAngleIndicator
import com.android.duia.courses.customize.banner.Banner
import com.android.duia.courses.viewmodel.BannerViewModel
import com.android.duia.courses.viewmodel.PublicClassViewModel
import com.evdanix.opencourse.info.OpenCourseDetailActivity
import com.evdanix.tool_core.entity.OpenClassesEntity
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.course.special.ImageAdapter
import app.course.special.PublicClassAdapter
import app.live.model.BannerInfo
import app.live.model.LiveClassInfo
import app.live.model.PageType
import app.utils.AppInfo
import app.utils.CalendarReminderUtils
import app.utils.CourseViewModelProvider
import app.utils.TimeUtils2
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import common.CourseHelper
import session.UserSession
import io.reactivex.android.schedulers.AndroidSchedulers
import com.scwang.smartrefresh.layout.api.RefreshLayout
import network.CoursesApiFactory
import network.Status
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.schedulers.Schedulers
/**
 * Acts as the listener for list rows, banner images and pull-to-refresh, so each of those
 * callbacks runs on this fragment.
 */
class PublicClassFragment : BaseFragment(),
    PublicClassAdapter.PublicClassListener, ImageAdapter.ImageClickListener, OnRefreshListener {

    /**
     * The factory runs only on first access through courseViewModel, so the banner model keeps the
     * SKU id and tab index seen at that moment.
     */
    private val courseViewModelLazy = createViewModelLazy(
        BannerViewModel::class,
        { this.viewModelStore },
        factoryProducer = {
            CourseViewModelProvider.createCourseItemViewModel(
                CourseHelper.getSkuId(context).toInt(), CoursesMainFragment.getCurrentIndex()
            )
        })


    /**
     * setUserVisibleHint can run before the view exists; without this guard loadCourses would read
     * the lateinit publicClassViewModel before it is assigned and throw.
     */
    private var viewReady = false

    private lateinit var bannerAdapter: ImageAdapter

    private lateinit var publicClassViewModel: PublicClassViewModel

    private lateinit var adapter: PublicClassAdapter

    /**
     * Holds the class whose reminder waits on the calendar permission result; the subscribe error
     * path compares it by identity and clears it.
     */
    private var pendingClass: LiveClassInfo? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inflateEmptyHint(R.id.ssx_course_cl_content)
        requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh)
            .setOnRefreshListener(this)
        requireView().findViewById<RecyclerView>(R.id.ssx_course_rv).layoutManager =
            LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
        adapter = PublicClassAdapter(view.context, ArrayList())
        adapter.listener = this
        requireView().findViewById<RecyclerView>(R.id.ssx_course_rv).adapter = adapter
        // Starts with an empty list; the banners observer replaces this adapter with a new one for
        // every non-empty emission.
        bannerAdapter = ImageAdapter(view.context, ArrayList())
        bannerAdapter.clickListener = this
        requireView().findViewById<Banner>(R.id.ssx_course_bn).setIndicator(requireView().findViewById(R.id.ssx_course_indicator), false)

        // Assigned before viewReady is set, so no visibility callback can reach loadCourses with
        // the property still unset.
        publicClassViewModel = ViewModelProvider(this).get(PublicClassViewModel::class.java)
        viewReady = true
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser && viewReady) {
            loadCourses()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshData()
    }

    /**
     * Unlike loadCourses, this also pushes the SKU id into the banner model before refreshing it;
     * nothing happens while detached.
     */
    override fun refreshData() {
        context?.let {
            publicClassViewModel.loadCourses(CourseHelper.getSkuId(it).toInt())
            courseViewModel.setSkuId(CourseHelper.getSkuId(it).toInt())
            courseViewModel.refresh()
        }
    }

    /**
     * Sends the class as JSON under COURSE_LIVE_EVENT with event type LIVING, nested under
     * COURSE_BUNDLE_NAME in a COURSE_ACTION local broadcast.
     */
    override fun onEnterLive(publicClass: LiveClassInfo) {
        val intent = Intent("COURSE_ACTION")
        val bundle = Bundle()
        bundle.putString("COURSE_LIVE_EVENT", GsonBuilder().create().toJson(publicClass, LiveClassInfo::class.java))
        bundle.putInt("COURSE_EVENT_TYPE", PageType.LIVING.type)
        intent.putExtra("COURSE_BUNDLE_NAME", bundle)
        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The observers use viewLifecycleOwner, which is valid here because the view was already
        // created; if the page is not yet visible, setUserVisibleHint does the first load instead.
        observeViewModels()
        if (userVisibleHint) loadCourses()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ssx_course_fragment_banner_recycler, container, false)
    }

    /**
     * The detail screen gets the class as JSON under "open_course", and onActivityResult reads the
     * same key back for request code 27.
     */
    override fun onItemClick(publicClass: LiveClassInfo) {
        startActivityForResult(Intent(activity, OpenCourseDetailActivity::class.java).apply {
            putExtra("open_course", Gson().toJson(publicClass))
        }, 27)
    }

    override val pageTitle: String get() {
        return "直播公开课"
    }

    /**
     * Request code 1 matches addReminderWithPermission; passing true makes the learning-planner
     * broadcast go out after a delay.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (pendingClass != null && requestCode == 1) {
            addCalendarReminder(pendingClass!!, true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 72 with data counts. The returned JSON's subscribeNum and state are
        // copied onto every row with the same id, and each matching row triggers one list refresh
        // and one subscribe broadcast.
        if (requestCode == 27 && resultCode == 72 && data != null) {
            val res = data.getStringExtra("open_course")
            val utils = Gson()
            val special = utils.fromJson(res, OpenClassesEntity::class.java)
            if (special != null) {
                adapter.data.forEach {
                    if (it.id == special.id) {
                        it.subscribeNum = special.subscribeNum
                        it.state = special.state
                        adapter.notifyDataSetChanged()
                        sendSubscribeBroadcast()
                    }
                }
            }
        }
    }

    private fun observeViewModels() {
        // Replaces the list, then honours pendingClassId. The first matching row with states 1
        // enters live and reports true; one with states 0 opens the detail screen and reports
        // false. Matching rows with any other states are passed over.
        publicClassViewModel.courseList.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh).finishRefresh()
            adapter.data = it
            adapter.notifyDataSetChanged()

            for (liveClass in it) {
                if (liveClass.id == pendingClassId && liveClass.states == 1) {
                    listener?.onSubscribeChanged(true)
                    onEnterLive(liveClass)
                    break
                }
                if (liveClass.id == pendingClassId && liveClass.states == 0) {
                    listener?.onSubscribeChanged(false)
                    onItemClick(liveClass)
                    break
                }
            }
            listener?.onRefreshed()
            // Reset after every load, matched or not. For example, a pendingClassId of 42 is acted
            // on at most once, on the next emission only.
            pendingClassId = -1L
        })
        publicClassViewModel.loadState.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SmartRefreshLayout>(R.id.ssx_course_refresh).finishRefresh()
            // Every status except FAILED shows the list and hides the hint; FAILED hides the list
            // and shows an error hint whose retry calls refreshData.
            when (it.status) {
                Status.FAILED -> {
                    requireView().findViewById<RecyclerView>(R.id.ssx_course_rv).visibility = View.GONE
                    showEmptyHint(
                        R.drawable.ssx_course_net_error,
                        R.string.ssx_course_net_error,
                        R.drawable.ssx_course_click_retry,
                        View.OnClickListener { refreshData() })
                }
                else -> {
                    requireView().findViewById<RecyclerView>(R.id.ssx_course_rv).visibility = View.VISIBLE
                    hideEmptyHint()
                }
            }
        })
        courseViewModel.banners.observe(viewLifecycleOwner, Observer {
            // A null or empty banner list hides both the banner and its indicator.
            if (it.isNullOrEmpty()) {
                requireView().findViewById<Banner>(R.id.ssx_course_bn).visibility = View.GONE
                requireView().findViewById<RectAngleIndicator>(R.id.ssx_course_indicator).visibility = View.GONE
            } else {
                requireView().findViewById<Banner>(R.id.ssx_course_bn).visibility = View.VISIBLE
                requireView().findViewById<RectAngleIndicator>(R.id.ssx_course_indicator).visibility = View.VISIBLE
                context?.let { ctx ->
                    bannerAdapter = ImageAdapter(ctx, it)
                    bannerAdapter.clickListener = this
                    requireView().findViewById<Banner>(R.id.ssx_course_bn).setAdapter(bannerAdapter)
                    bannerAdapter.notifyDataSetChanged()
                    requireView().findViewById<Banner>(R.id.ssx_course_bn).start()
                }
            }
        })
        publicClassViewModel.firstCourse.observe(viewLifecycleOwner, Observer {
            // This is one-shot: subscribeFlag is cleared after every emission, so it enters live
            // at most once per time the flag is set, and only when states is 1.
            if (subscribeFlag && it.states == 1) {
                onEnterLive(it)
            }
            subscribeFlag = false
        })
    }

    override fun onImageClick(banner: BannerInfo?) {
        val intent = Intent("COURSE_ACTION")
        val bundle = Bundle()
        bundle.putString("COURSE_JUMP_BANNER", GsonBuilder().create().toJson(banner, BannerInfo::class.java))
        bundle.putInt("COURSE_EVENT_TYPE", PageType.BANNER.type)
        // Adds the current tab index, so the receiver knows which tab's banner was tapped.
        bundle.putInt("COURSE_BANNER_POSITION", CoursesMainFragment.getCurrentIndex())
        intent.putExtra("COURSE_BUNDLE_NAME", bundle)
        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
    }

    private fun loadCourses() {
        context?.let {
            publicClassViewModel.loadCourses(CourseHelper.getSkuId(it).toInt())
            courseViewModel.refresh()
        }
    }

    private fun sendSubscribeBroadcast() {
        context?.let {
            val intent = Intent("COURSE_SUBSCRIBE_ACTION")
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
    }

    private fun sendLearningPlannerBroadcast() {
        context?.let {
            val intent = Intent("COURSE_SUBSCRIBE_LEARNING_PLANNER_ACTION")
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A logged-in user sees the change at once. For example, subscribeNum 10 becomes 11 and state
     * becomes 1 before the server answers; success replaces the count with the server value, and
     * failure restores state and brings the count back to 10. A logged-out user only triggers a
     * login broadcast, with no local change.
     */
    override fun onSubscribe(publicClass: LiveClassInfo, position: Int) {
        val isLogin = UserSession.isLogin()
        when {
            isLogin -> {
                subscribeCourse(publicClass, position)
                addReminderWithPermission(publicClass)
                publicClass.state = 1
                publicClass.subscribeNum += 1
                adapter.notifyDataSetChanged()
            }
            !isLogin -> {
                val intent = Intent("COURSE_LOGIN_ACTION")
                context?.let {
                    LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
                }
            }
        }
    }

    private fun subscribeCourse(coursePublic: LiveClassInfo, position: Int) {
        // Captured before onSubscribe sets state to 1, so the error path restores the
        // pre-subscription state.
        val oldState = coursePublic.state
        val disposable = CoursesApiFactory.createApi()
            .subscribeOpenClass(coursePublic.id, 0, UserSession.getUserId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The response's resInfo must be non-null or this throws inside the success
                // callback. Errors restore the local state and count and drop the reminder.
                coursePublic.subscribeNum = it.resInfo!!
                // Only this row is redrawn, by its adapter position as passed in from onSubscribe.
                adapter.notifyItemChanged(position)
                sendSubscribeBroadcast()
            }, {
                it.printStackTrace()
                coursePublic.state = oldState
                coursePublic.subscribeNum -= 1
                adapter.notifyItemChanged(position)
                // Clearing it stops a later permission grant from adding a reminder for a
                // subscription that failed.
                if (pendingClass === coursePublic) pendingClass = null
                // Uses the same start time, title and description as addCalendarReminder so it
                // matches the reminder written for this class.
                CalendarReminderUtils.deleteReminder(
                    activity,
                    TimeUtils2.parseHourMinuteToMillis(coursePublic.startTime) + coursePublic.startDate,
                    AppInfo.getAppName(context) + "预约课程提醒",
                    "<" + coursePublic.title + ">开课了"
                )
            })
        addDisposable(disposable)
    }

    private fun addReminderWithPermission(coursePublic: LiveClassInfo) {

        // On API 23 and above, if either calendar permission is missing, the class is parked and
        // both permissions are requested under code 1. Otherwise, including below API 23, the
        // reminder is added at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (activity?.checkSelfPermission(
                Manifest.permission.WRITE_CALENDAR
            ) != PackageManager.PERMISSION_GRANTED || activity?.checkSelfPermission(Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED)
        ) {
            pendingClass = coursePublic
            requestPermissions(arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR), 1)
            return
        }
        addCalendarReminder(coursePublic, false)
    }

    private fun addCalendarReminder(coursePublic: LiveClassInfo, needDelay: Boolean) {
        // Any reminder with the same start, title and description is removed first, so subscribing
        // again does not leave duplicates.
        CalendarReminderUtils.deleteReminder(
            activity,
            TimeUtils2.parseHourMinuteToMillis(coursePublic.startTime) + coursePublic.startDate,
            AppInfo.getAppName(context) + "预约课程提醒",
            "<" + coursePublic.title + ">开课了"
        )
        // Start and end are the offsets from parseHourMinuteToMillis for startTime and endTime,
        // each added to the same startDate.
        CalendarReminderUtils.addReminder(
            activity,
            AppInfo.getAppName(context) + "预约课程提醒",
            "<" + coursePublic.title + ">开课了",
            TimeUtils2.parseHourMinuteToMillis(coursePublic.startTime) + coursePublic.startDate,
            TimeUtils2.parseHourMinuteToMillis(coursePublic.endTime) + coursePublic.startDate
        )
        if (needDelay) {
            // The delay is parsed from a string resource with toLong, which throws
            // NumberFormatException if the text is not an integer.
            val delayTime = resources.getString(R.string.post_delay_millisecond).toLong()
            Handler().postDelayed({ sendLearningPlannerBroadcast() }, delayTime)
        } else {
            sendLearningPlannerBroadcast()
        }
    }

    /**
     * These are shared by all instances and set from outside the fragment; a pendingClassId of -1
     * means no class is waiting to be opened.
     */
    companion object {
        var subscribeFlag = false
        var pendingClassId = -1L
        var listener: SubscribeListener? = null
    }

    /**
     * The list observer calls onSubscribeChanged when it acts on pendingClassId, and it calls
     * onRefreshed after every list emission.
     */
    interface SubscribeListener {
        fun onRefreshed()
        fun onSubscribeChanged(subscribed: Boolean)
    }

    /**
     * This is the single access point for the banner model, and the first read triggers the lazy
     * factory.
     */
    private val courseViewModel
        get() = courseViewModelLazy.value
}
