/*
 * Drives three mock exam screens from one class. Each constructor sets one of the three view
 * fields, and every repository callback writes only to its own view after checking it is non-null,
 * so results meant for another screen, or arriving after detach, are dropped. The two list loads
 * share ExamsCallback and the two open-exam loads share OpenCallback. On success both also query
 * the local download table for each mock's stored PDF and hand that map to the view along with the
 * data. Booking and access calls report through status methods of the open-exam view.
 */
package presenters;

import com.evdanix.mock.entity.AIMockStatisticRequestEntity;
import com.evdanix.mock.entity.ClassMockExamsBean;
import com.evdanix.mock.entity.MockExamBean;
import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.mock.entity.OpenMockExamListBean;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.mock2.MockExamRepository;
import common.CourseHelper;
import database.DatabaseManager;
import mockview.MockExamsView;
import mockview.OpenMockExamListView;
import mockview.OpenMockExamView;
import session.UserSession;

/**
 * The mock exam screens' presenter: the class or SKU mock list (MockExamsView), one open mock exam
 * with booking, access and study records (OpenMockExamView) and the list of ongoing open mocks
 * (OpenMockExamListView), all through {@link MockExamRepository}. Loading states follow
 * DActivity's (0 loading, 1 content, 2 empty, 3 reload).
 */
public class MockExamPresenter {

    /**
     * Loading-layout states sent to the views; the loading state 0 is never set here, since the
     * presenter only reports how a request ended.
     */
    private static final int SUCCESS = 1;
    private static final int EMPTY = 2;
    private static final int RELOAD = 3;

    private final MockExamRepository repository = new MockExamRepository();
    /**
     * Only the field matching the constructor used is set; the other two stay null for the
     * presenter's life.
     */
    private MockExamsView examsView;
    private OpenMockExamView openView;
    private OpenMockExamListView listView;

    public MockExamPresenter(MockExamsView view) {
        this.examsView = view;
    }

    public MockExamPresenter(OpenMockExamView view) {
        this.openView = view;
    }

    public MockExamPresenter(OpenMockExamListView view) {
        this.listView = view;
    }

    // ---- class and SKU mock lists ----

    public void getSkuMockExams(int mockType) {
        // Both list loads pass a fresh ExamsCallback, which casts whatever the repository returns
        // to MockExamBean.
        repository.loadUserMockExamHistory(mockType, new ExamsCallback());
    }

    public void getClassMockExams(int classId, int skuId) {
        repository.loadMockExams(classId, skuId, 1, new ExamsCallback());
    }

    /** Without network nothing is kept locally: the list asks to be reloaded. */
    public void getLocalSkuMockExams(int mockType) {
        // The arguments are unused; the view is just told to show its reload state.
        if (examsView != null) examsView.setLoadingLayoutState(RELOAD);
    }

    public void getLocalClassMockExams(int classId, int skuId) {
        if (examsView != null) examsView.setLoadingLayoutState(RELOAD);
    }

    /** The live classes' red envelope tips (the copy the core module loaded). */
    public void getLivingRedList(int type) {
        // A null copy list becomes an empty one and a non-null one is copied, so the dialog gets
        // its own list and never null.
        ArrayList<String> titles = ReuseCoreApi.livePlayRedCopywritings == null
                ? new ArrayList<String>() : new ArrayList<>(ReuseCoreApi.livePlayRedCopywritings);
        if (examsView != null) examsView.showLivingRedDialog(titles);
        if (openView != null) openView.showLivingRedDialog(titles);
    }

    public void getRedPacketList(int type) {
        // The type is ignored; this shows the same live-class tips.
        getLivingRedList(type);
    }

    // ---- one open mock exam ----

    public void getOpenMockByType(int mockType) {
        repository.loadOpenMockExam(mockType, new OpenCallback());
    }

    public void getOpenMockById(int openMockId) {
        repository.loadOpenMockExamById(openMockId, new OpenCallback());
    }

    /** Whether the user may take the exam (1 yes): answered through the share check. */
    public void checkBuyStatus(int openMockExamId) {
        repository.checkShare(openMockExamId, new MVPModelCallbacks<Object>() {
            @Override
            public void onSuccess(Object status) {
                // Only a Number counts: for example a Double 1.0 becomes 1, while a String "1" or
                // null becomes 0.
                if (openView != null) openView.showStatus(status instanceof Number ? ((Number) status).intValue() : 0);
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed check is reported as 0, the same as not allowed.
                if (openView != null) openView.showStatus(0);
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (openView != null) openView.showStatus(0);
            }
        });
    }

    /** Books the open mock exam (isTeach 1 for a VIP of the course's SKU); the page then reloads. */
    public void appoint(int openMockExamId, int isTeach) {
        repository.appointMockExam(openMockExamId, isTeach, new MVPModelCallbacks<Object>() {
            @Override
            public void onSuccess(Object o) {
                // Success only calls showExamRefresh; no result data is passed on.
                if (openView != null) openView.showExamRefresh();
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed booking sends RELOAD (3) to showStatus, the same method the access
                // check feeds with 0 or 1.
                if (openView != null) openView.showStatus(RELOAD);
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (openView != null) openView.showStatus(RELOAD);
            }
        });
    }

    /** The user studied the open mock exam's material. */
    public void recordStudy(int openMockExamId) {
        // Every outcome is ignored, so a failed study record is neither retried nor shown.
        repository.saveUserMockExam2(openMockExamId, new MVPModelCallbacks<Object>() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onException(BaseModel baseModel) {
            }
        });
    }

    /** Click tracking of the mock exam page: action 1/2 viewed (mock/estimate), 3 live, 4 replay. */
    public void uploadAction(String mockExamId, String action) {
        AIMockStatisticRequestEntity entity = new AIMockStatisticRequestEntity();
        entity.activityUid = mockExamId;
        entity.buryPosition = action;
        // The user id goes as a string and the stored SKU id is narrowed to int to fit the
        // entity's fields.
        entity.userId = String.valueOf(UserSession.getUserId());
        entity.skuCode = (int) CourseHelper.getSkuId(ApplicationHolder.getApplication());
        // The static upload gets a null callback, so its result is not observed here.
        MockExamRepository.uploadAiStatistic(entity, null);
    }

    // ---- ongoing open mocks ----

    public void getOpenMockExamList(int mockType) {
        repository.loadOpenMockExamList(mockType, new MVPModelCallbacks<List<OpenMockExamListBean>>() {
            @Override
            public void onSuccess(List<OpenMockExamListBean> list) {
                if (listView == null) return;
                if (list == null || list.isEmpty()) {
                    listView.setLoadingLayoutState(EMPTY);
                } else {
                    // The content state is set before the list is handed over; a null or empty
                    // list only gets the empty state.
                    listView.setLoadingLayoutState(SUCCESS);
                    listView.showOpenMockExamList(list);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (listView != null) listView.setLoadingLayoutState(RELOAD);
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (listView != null) listView.setLoadingLayoutState(RELOAD);
            }
        });
    }

    public void detach() {
        // Clearing all three fields makes every pending callback a no-op, since each checks its
        // view first.
        examsView = null;
        openView = null;
        listView = null;
    }

    public void destroy() {
        detach();
    }

    /**
     * The stored download of the open mock's courseware, under the mock's id. The record keeps no
     * mock id of its own; its file is the mock's (MockDownloadHelper.buildCachePath: class id, 2, 1,
     * mock id), so it is found by that file even after the courseware's url changed.
     */
    private Map<Long, TextDownBean> downloadsOf(OpenMockExamBean bean) {
        // Map keys are the mock ids widened to long; a mock without a stored download has no
        // entry.
        Map<Long, TextDownBean> map = new HashMap<>();
        putDownload(map, bean.getClassId(), bean.getId());
        return map;
    }

    /** The same for each mock of a class or SKU list. */
    private Map<Long, TextDownBean> downloadsOf(List<ClassMockExamsBean> exams) {
        Map<Long, TextDownBean> map = new HashMap<>();
        // One database query runs for each mock in the list.
        for (ClassMockExamsBean exam : exams) {
            putDownload(map, exam.getClassId(), exam.getId());
        }
        return map;
    }

    private void putDownload(Map<Long, TextDownBean> map, int classId, int id) {
        // Builds the path tail from class id, 2, 1 and mock id: for class 12 and mock 345 with "/"
        // as separator it is "/12/2/1/345.pdf".
        String file = File.separator + classId + File.separator + 2 + File.separator + 1
                + File.separator + id + ".pdf";
        // The LIKE pattern with a leading % matches any stored path ending in that tail, among
        // rows of download type 2; ordering by id descending with limit 1 keeps the matching row
        // with the highest id.
        List<TextDownBean> records = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder()
                .where(TextDownBeanDao.Properties.DownType.eq(2), TextDownBeanDao.Properties.Filepath.like("%" + file))
                .orderDesc(TextDownBeanDao.Properties.Id).limit(1).list();
        if (!records.isEmpty()) {
            map.put((long) id, records.get(0));
        }
    }

    private class ExamsCallback implements MVPModelCallbacks<Object> {
        @Override
        public void onSuccess(Object o) {
            if (examsView == null) return;
            MockExamBean bean = (MockExamBean) o;
            // A null bean, a null list or an empty list all give the empty state; the download
            // lookup only runs when there are mocks.
            if (bean == null || bean.getClassMockExams() == null || bean.getClassMockExams().isEmpty()) {
                examsView.setLoadingLayoutState(EMPTY);
            } else {
                examsView.setLoadingLayoutState(SUCCESS);
                examsView.showMockExams(bean.getClassMockExams(), downloadsOf(bean.getClassMockExams()));
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (examsView != null) examsView.setLoadingLayoutState(RELOAD);
        }

        @Override
        public void onException(BaseModel baseModel) {
            if (examsView != null) examsView.setLoadingLayoutState(RELOAD);
        }
    }

    private class OpenCallback implements MVPModelCallbacks<Object> {
        @Override
        public void onSuccess(Object o) {
            if (openView == null) return;
            // Any non-null result is cast to OpenMockExamBean; a null result means no open exam
            // and gives the empty state.
            if (o == null) {
                openView.setLoadingLayoutState(EMPTY);
            } else {
                openView.setLoadingLayoutState(SUCCESS);
                openView.showOpenMockExam((OpenMockExamBean) o, downloadsOf((OpenMockExamBean) o));
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (openView != null) openView.setLoadingLayoutState(RELOAD);
        }

        @Override
        public void onException(BaseModel baseModel) {
            if (openView != null) openView.setLoadingLayoutState(RELOAD);
        }
    }
}
