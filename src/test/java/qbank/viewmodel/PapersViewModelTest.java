/*
 * Checks that PapersViewModel fills its regions LiveData and then its papers LiveData from server
 * answers, waiting on each value in turn.
 */
package qbank.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdanix.qbank.bean.list.PapersEntity;
import com.evdanix.qbank.bean.list.TerrainEntity;
import com.evdanix.stubserver.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Past papers by region: the regions of the subject's past papers (with "全部" first, selected by
 * default) and a region's papers come from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PapersViewModelTest extends ServerTest {

    @Test
    public void regionsAndARegionsPastPapersArrive() throws Exception {
        PapersViewModel viewModel = new PapersViewModel();

        // The next line waits until the terrains value is no longer null. Three regions are
        // expected: "全部" first and selected, then the regions the server lists.
        viewModel.requestCities(11, 3);
        idleUntil(() -> viewModel.getTerrainsLiveData().getValue() != null);
        List<TerrainEntity> regions = viewModel.getTerrainsLiveData().getValue();
        assertEquals(3, regions.size());
        assertEquals("全部", regions.get(0).getCityName());
        assertTrue(regions.get(0).getIsSelect());
        assertEquals("北京", regions.get(1).getCityName());

        // The papers for region 110000 arrive in a separate LiveData. A lastDoStatus of -1 is the
        // value expected for the returned paper.
        viewModel.requestPapers(11, 3, 110000, 10, 1, true);
        idleUntil(() -> viewModel.getPapersLiveData().getValue() != null);
        PapersEntity papers = viewModel.getPapersLiveData().getValue();
        assertEquals(1, papers.getPapers().size());
        assertEquals("2025年初级会计实务真题（北京卷）", papers.getPapers().get(0).getName());
        assertEquals(-1, papers.getPapers().get(0).getLastDoStatus());
    }
}
