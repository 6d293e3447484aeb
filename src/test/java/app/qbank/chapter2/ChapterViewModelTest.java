package app.qbank.chapter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdanix.qbank.api.QbankConfig;
import com.evdanix.qbank.bean.chapter.TestChapterEntity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Chapter practice: the chapter list of the current subject (the value the question bank stores
 * as its "last sync time" is what the chapter screens send as the subject) comes from the server
 * with each chapter's papers.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterViewModelTest extends ServerTest {

    @Test
    public void chaptersOfTheSubjectArriveWithTheirPapers() throws Exception {
        QbankConfig.instance.setLastSyncTime(11L);
        ChapterViewModel viewModel = new ChapterViewModel();

        viewModel.loadChapters(QbankConfig.instance.getLastSyncTime(), 0, 1);
        for (int i = 0; i < 200 && viewModel.getChapterLiveData().getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        ArrayList<TestChapterEntity> chapters = viewModel.getChapterLiveData().getValue();
        assertNotNull(chapters);
        assertEquals(2, chapters.size());
        assertEquals("第一章 会计概述", chapters.get(0).getName());
        assertEquals(1, chapters.get(0).getChildCount());
        assertEquals("第一章 会计概述 章节练习", chapters.get(0).getPaperList().get(0).getName());
        assertEquals(-1, chapters.get(0).getPaperList().get(0).getLastDoStatus());
        assertEquals("11", StubServer.get().lastRequest("papers/chapters").param("subId"));
    }
}
