/*
 * Fills a QbankPopTerrainAdapter with three regions and lets it read the saved region from the
 * "qbank-setting" SPUtils store. It then binds the adapter to a RecyclerView laid out in a real
 * activity, so a row can be clicked. Selection is read from each TerrainEntity's isSelect flag and
 * from getSelectedTerrain.
 */
package com.evdanix.qbank.adpater.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.qbank.R;
import com.evdanix.qbank.bean.list.TerrainEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The region picker of the past-paper list: the saved region of the SKU is preselected, a tap selects
 * one region only.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankPopTerrainAdapterTest {

    /**
     * Sets only code and name; the selection is left to the adapter.
     */
    private static TerrainEntity city(int code, String name) {
        TerrainEntity e = new TerrainEntity();
        e.setCityCode(code);
        e.setCityName(name);
        return e;
    }

    @Test
    public void savedRegionIsPreselectedAndATapMovesTheSelection() {
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // The key begins with 12, the same id later passed to loadSelectedTerrain. The stored
        // value is a name, and the region whose name matches it is the one that gets selected.
        SPUtils.getInstance("qbank-setting").put("12historyterrain", "北京");

        List<TerrainEntity> cities = new ArrayList<>();
        cities.add(city(1, "全部"));
        cities.add(city(11, "北京"));
        cities.add(city(31, "上海"));
        QbankPopTerrainAdapter adapter = new QbankPopTerrainAdapter();
        adapter.setSourceType(3);
        adapter.setNewData(cities);
        // Marks entries of the very list given to setNewData. The test's own list objects are
        // checked afterwards: only the second entry, "北京", is selected.
        adapter.loadSelectedTerrain(false, 12L);
        assertFalse(cities.get(0).getIsSelect());
        assertTrue(cities.get(1).getIsSelect());
        assertFalse(cities.get(2).getIsSelect());

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        // A fixed 400 by 800 size inside the activity's content lets layout run, so view holders
        // exist for the rows looked up below.
        root.addView(list, 400, 800);
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();

        RecyclerView.ViewHolder shanghai = list.findViewHolderForAdapterPosition(2);
        assertEquals("上海", ((QbankPopTerrainAdapter.PopTerrainViewHolder) shanghai).cityView.getText().toString());
        // The click goes to the name view. Afterwards only Shanghai is selected, Beijing is
        // cleared, and getSelectedTerrain returns that same entity object.
        shanghai.itemView.findViewById(R.id.qbank_tv_terrainpop_name).performClick();

        assertTrue(cities.get(2).getIsSelect());
        assertFalse(cities.get(1).getIsSelect());
        assertSame(cities.get(2), adapter.getSelectedTerrain());
    }
}
