package app.integral;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.integral.R;
import com.evdanix.integral.ui.view.IntegralDetailActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.Store;
import com.evdanix.stubserver.StubServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The points detail page (the points centre's "积分明细"): its first tab lists the user's points
 * records from the server, with what each was for and the points it brought.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsDetailTest extends ServerTest {

    @After
    public void logout() {
        LoginUserInfoHelper.getInstance().resetUserInfo();
        StubServer.get().store().logout(1001);
    }

    @Test
    public void listsTheUsersPointsRecords() throws Exception {
        Store store = StubServer.get().store();
        LoginUserInfoHelper.getInstance().insertDBUserInfo(new Gson().fromJson(
                store.publicUser(store.login("13800000001", "abc123")), UserInfoEntity.class));
        store.completeTask(1001, 1);

        IntegralDetailActivity detail = Robolectric.buildActivity(IntegralDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntegralDetailActivity.class)).setup().get();
        RecyclerView list = detail.findViewById(R.id.rv_integral_list);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("1001", StubServer.get().lastRequest("integral/record/list").param("userId"));
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(new FrameLayout(detail),
                list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("每日签到", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("5", ((TextView) row.itemView.findViewById(R.id.tv_earn_integral)).getText().toString());
    }
}
