/*
 * Declares the data requests the class chapter screens make. Most methods deliver their result to
 * an MVPModelCallbacks typed with the bean they yield. getClassInterView and getClassString take a
 * raw callbacks type, so this interface does not fix their result type. applyDownloadState takes
 * no callback and works on the chapter list it is given.
 */
package cyleria.model;

import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.entity.ClassLearnReportBean;
import com.evdanix.cyleria.entity.ClassShortInfo;
import com.evdanix.cyleria.entity.EntryTimeBean;
import com.evdanix.cyleria.entity.MengKeLiveInfo;
import com.evdanix.cyleria.entity.MockExamPackBean;
import com.evdanix.cyleria.entity.ProUpParamBean;
import com.evdanix.cyleria.entity.UserReceiveTokenEntity;
import com.evdanix.cyleria.entity.WorkAndProgressEntity;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.List;

/**
 * Data of a class's chapter screens (chapters, interview, report, entry time, homework progress,
 * mock exams, sit-in records, live info) as the class presenters and the course manager ask for
 * it; DaKaModelImpl answers it from the class service.
 */
public interface TormeVelModel {

    void getClassInterView(int customerClassId, int customerSkuId, MVPModelCallbacks callbacks);

    /**
     * latestTime is a boxed Long, so callers may pass null.
     */
    void getClassLearnReport(int customerClassId, int customerSkuId, String userRole, Long latestTime,
                             MVPModelCallbacks<ClassLearnReportBean> callbacks);

    void getEntryTime(int customerClassId, MVPModelCallbacks<EntryTimeBean> callbacks);

    void getWorkAndProgress(String baoming, MVPModelCallbacks<WorkAndProgressEntity> callbacks);

    /**
     * Has no callback, so any effect must show in the passed chapterList or elsewhere, not in a
     * reply.
     */
    void applyDownloadState(int classStudentId, List<ChapterBean> chapterList);

    void getUserReceiveToken(long userId, int cid, MVPModelCallbacks<UserReceiveTokenEntity> callbacks);

    void getClassString(int cid, int userClassId, long sku, MVPModelCallbacks callbacks);

    void getClassShortInfo(int customerClassId, long userId, long staffId, MVPModelCallbacks<ClassShortInfo> callbacks);

    void getMockList(long userId, long skuId, long classId, MVPModelCallbacks<MockExamPackBean> callbacks);

    void getMengKeLiveInfo(long enterClassId, String userName, MVPModelCallbacks<MengKeLiveInfo> callbacks);

    /**
     * Takes two callbacks. One receives the chapter list, and the other receives a String through
     * liveGrupIdCallbacks.
     */
    void getChapterList(int customerClassId, int customerSkuId, int classSkuId, int userId, int userClassId,
                        MVPModelCallbacks<List<ChapterBean>> chapterListCallbacks,
                        MVPModelCallbacks<String> liveGrupIdCallbacks);

    void getProUpParam(MVPModelCallbacks<ProUpParamBean> callbacks);
}
