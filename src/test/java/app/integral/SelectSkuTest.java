package app.integral;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.integral.R;
import com.evdanix.integral.ui.view.SelectSkuActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The exam-type picker of the points pages as the points web page opens it (no subject yet): the
 * server's exam types come grouped, an "all" group first listing every type, and picking one returns
 * it to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectSkuTest extends ServerTest {

    @Test
    public void groupsFromTheServerAndAPickedTypeIsReturned() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectSkuActivity.class);
        SelectSkuActivity activity = Robolectric.buildActivity(SelectSkuActivity.class, intent).setup().get();
        RecyclerView groups = activity.findViewById(R.id.rcv_left);
        RecyclerView skus = activity.findViewById(R.id.rcv_right);
        idleUntil(() -> groups.getAdapter().getItemCount() > 0 && skus.getAdapter().getItemCount() > 0);

        assertEquals("1", StubServer.get().lastRequest("integral/sku/list").param("type"));
        // "all" and the three groups of the seeded exam types
        assertEquals(4, groups.getAdapter().getItemCount());
        // "all", then every exam type
        assertEquals(4, skus.getAdapter().getItemCount());

        RecyclerView.Adapter adapter = skus.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(skus, adapter.getItemViewType(2));
        adapter.bindViewHolder(row, 2);
        row.itemView.performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(200, shadow.getResultCode());
        assertEquals(2, shadow.getResultIntent().getIntExtra("skuId", -1));
        assertEquals("教师资格", shadow.getResultIntent().getStringExtra("name"));
    }
}
