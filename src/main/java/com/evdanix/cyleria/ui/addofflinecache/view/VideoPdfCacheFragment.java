/*
 * Builds one list page of the add-download screen from a sticky chapters event. The chapters are
 * flattened into courses, each stamped with its chapter id and name, and teacher dialogues are
 * copied in; the adapter shares both lists. On the courseware page in chapter mode, tapping a
 * course opens a sheet of its files, each marked with the state of its stored download record.
 * Tapping a file queues it with the class details from the event and, on success, marks the sheet
 * again.
 */
package com.evdanix.cyleria.ui.addofflinecache.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.dialog.CoursePastDownPdfDialog;
import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.entity.CourseBean;
import com.evdanix.cyleria.entity.CoursewareDownloadEntity;
import com.evdanix.cyleria.entity.LearnParamBean;
import com.evdanix.cyleria.event.ChaptersCacheEvent;
import com.evdanix.cyleria.ui.tormevel.other.CourseWareDownloader;
import com.evdanix.cyleria.ui.tormevel.other.TextDownCallback;
import com.evdanix.module_frame.cyleria.TeacherDialogueBean;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.tool_core.helper.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ai.classlist.ChapterListAdapter;
import database.DatabaseManager;
import download.CacheManager;

/**
 * One page of the add-download screen (arguments "downType": 1 a class's chapters, 2 its teacher
 * dialogues; "index": 0 the courses, 1 the courseware). The page fills from the screen's
 * ChaptersCacheEvent. On the courseware page a course opens its file list, and a file is added to
 * the courseware downloads.
 */
public class VideoPdfCacheFragment extends Fragment {

    public ChapterListAdapter adapter;
    public CoursePastDownPdfDialog pastPdfDialog;

    private int downType = 1;
    private int index;
    private final List<CourseBean> courses = new ArrayList<>();
    private final List<TeacherDialogueBean> dialogues = new ArrayList<>();
    /**
     * The same map instance is handed to each courseware download started from this page.
     */
    private final Map<Long, TextDownBean> textDownMap = new HashMap<>();
    private LearnParamBean learnParam;
    private TextView emptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            downType = getArguments().getInt("downType", 1);
            index = getArguments().getInt("index", 0);
        }
        // Registering here, before the view exists, lets the sticky event arrive early.
        // onCreateView then builds the adapter over lists that are already filled.
        EventBusHelper.registerIfAbsent(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ai_fragment_video_pdf_cache, container, false);
        ListView listView = view.findViewById(R.id.lv_video_pdf_cache);
        emptyView = view.findViewById(R.id.tv_video_pdf_cache_empty);
        // The adapter holds these same list objects, so later clears and adds need only a notify.
        adapter = new ChapterListAdapter(getContext(), downType, courses, dialogues);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Only chapter mode on page 1 opens files, and the tapped position is taken as an
                // index into courses.
                if (downType == 1 && index == 1) {
                    showFiles(courses.get(position));
                }
            }
        });
        showState();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onChaptersCache(ChaptersCacheEvent event) {
        learnParam = event.getCourseData();
        courses.clear();
        dialogues.clear();
        if (event.getChapters() != null) {
            for (ChapterBean chapter : event.getChapters()) {
                if (chapter.getCourseList() == null) {
                    continue;
                }
                for (CourseBean course : chapter.getCourseList()) {
                    course.setChapterId(chapter.getChapterId());
                    course.setChapterName(chapter.getChapterName());
                    // The courseware page lists only the courses that have files.
                    if (index == 0 || (course.getBigClassDataList() != null && !course.getBigClassDataList().isEmpty())) {
                        courses.add(course);
                    }
                }
            }
        }
        if (event.getMsData() != null) {
            dialogues.addAll(event.getMsData());
        }
        // The adapter is null when the event comes before onCreateView; the view then shows the
        // filled lists when it is built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            showState();
        }
    }

    private void showState() {
        if (emptyView != null) {
            // The empty text appears only when the adapter has no rows.
            emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void showFiles(final CourseBean course) {
        // Without the event's class details, or once detached, no sheet opens: downloading needs
        // learnParam and the dialog needs the child fragment manager.
        if (learnParam == null || !isAdded()) {
            return;
        }
        pastPdfDialog = CoursePastDownPdfDialog.newInstance().bindCourse(withRecords(course), new CoursePastDownPdfDialog.FileClickListener() {
            @Override
            public void onFileClick(CourseBean bean, CoursewareDownloadEntity entity) {
                download(bean, entity);
            }
        });
        pastPdfDialog.show(getChildFragmentManager(), null);
    }

    /**
     * Gives each file of the course the state of its stored download record (the file's id is the record's course
     * id): 5 once downloaded, 0 while downloading, -1 with none, with the file's place and address; the sheet shows and opens by them.
     */
    private CourseBean withRecords(CourseBean course) {
        TextDownBeanDao dao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        for (CoursewareDownloadEntity entity : course.getBigClassDataList()) {
            // Only records with down type 0 and a course id equal to the file id are looked at;
            // when several match, the first is used.
            List<TextDownBean> records = dao.queryBuilder().where(TextDownBeanDao.Properties.CourseId.eq(entity.getId()),
                    TextDownBeanDao.Properties.DownType.eq(0)).list();
            TextDownBean record = records.isEmpty() ? null : records.get(0);
            // Example: a record with downState 1 gives 5, any other record state gives 0, and no
            // record gives -1 and clears the file path and address.
            entity.setDownState(record == null ? -1 : record.getDownState() == 1 ? 5 : 0);
            entity.setDownFile(record == null ? null : record.getFilePath());
            entity.setDownUrl(record == null ? null : record.getFileUrl());
        }
        return course;
    }

    private void download(CourseBean course, CoursewareDownloadEntity entity) {
        TextDownBeanDao dao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        // The chapter and class id come from the course, and the class name, number, image and
        // type from learnParam. The showFiles check on learnParam must therefore have passed
        // before any file can reach here.
        CourseWareDownloader.addCourseWareById(getContext(), entity.getId(), entity.getFilename(), entity.getUrl(),
                course.getChapterName(), course.getChapterId(), dao, learnParam.getClassName(), learnParam.getClassNo(),
                learnParam.getClassImg(), learnParam.getClassTypeId(), course.getClassId(), textDownMap,
                CacheManager.getInstance(), new TextDownCallback() {
                    @Override
                    public void onSuccess(TextDownTaskInfo downTaskInfo) {
                        // A sheet already closed is left alone. An open one is re-marked by
                        // rereading the records, and the list is redrawn.
                        if (pastPdfDialog != null && pastPdfDialog.isAdded()) {
                            pastPdfDialog.setCourse(withRecords(course));
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // This pairs with the registration in onCreate.
        EventBusHelper.unregister(this);
        super.onDestroy();
    }
}
