/*
 * Puts a class-student record in the stub server's store for user 1001, caches one exam type with
 * skuId 1 and signs the user in. It then instantiates the fragment class TormeVelFrameHelper names
 * and adds it to a plain activity. Both tests wait on the child page with intent_int_index 0 until
 * its list has rows. The second test also gives the record a topTime, checks the row's pinned
 * icon, removes topTime from the added JsonObject and has the presenter reload, expecting the icon
 * to hide. signOut removes record 9050, resets the user and clears the helper's lists.
 */
package com.evdanix.cyleria.ui.home;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.cyleria.R;
import com.evdanix.qbankapp.appqbank.bean.BigMainBean;
import com.evdanix.qbankapp.appqbank.utils.SkuCacheUtils;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import classlist2.ClassListPresenter;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The course tab's class list as the frame helper names it: the logged-in user's current classes
 * from the server (the recorded courses of the picked exam types) come to the first (all) page.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassListNewFragmentTest extends ServerTest {

    @After
    public void signOut() {
        // 9050 is the id both tests give their record, so a single removal cleans up after either
        // test.
        StubServer.get().store().remove("classStudents", 9050);
        LoginUserInfoHelper.getInstance().resetUserInfoFormRAM();
        TormeVelFrameHelper.getInstance().setWorkLists(null);
        TormeVelFrameHelper.getInstance().setClassLists();
    }

    @Test
    public void listsTheUsersCurrentClass() throws Exception {
        JsonObject cs = new JsonObject();
        cs.addProperty("id", 9050);
        cs.addProperty("classId", 401);
        cs.addProperty("userId", 1001);
        cs.addProperty("skuId", 1);
        cs.addProperty("classTypeTitle", "初级会计 全程班");
        cs.addProperty("classStartTime", "2026-03-01");
        cs.addProperty("classStopTime", "2099-06-30");
        cs.addProperty("courseType", 1);
        // The record's userId 1001 and skuId 1 match the signed-in user and the cached exam type
        // below.
        StubServer.get().store().add("classStudents", cs);
        // The app lists the recorded courses of the exam types the user picked (the cached sku list).
        BigMainBean sku = new BigMainBean();
        sku.setSkuId(1);
        // Saving the sku list gives the class list an exam type to load courses for.
        SkuCacheUtils.saveMainList(RuntimeEnvironment.getApplication(), Collections.singletonList(sku));
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        // Only the user id is set; it is the id the server record carries.
        LoginUserInfoHelper.getInstance().setUserInfo(user);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The class is created by name through a public no-argument constructor, so the test
        // follows whichever fragment the helper names.
        Fragment fragment = (Fragment) Class.forName(TormeVelFrameHelper.getClassListFragment()).newInstance();
        // commitNow attaches the fragment at once, so its child pages begin to load.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView[] list = new RecyclerView[1];
        // Scans the child pages on each idle until the index-0 page has a view and its adapter has
        // rows; the array carries the found list out of the lambda.
        idleUntil(() -> {
            for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                View view = page.getView();
                if (page instanceof ClassListDataNewFragment && view != null && page.getArguments().getInt("intent_int_index") == 0) {
                    list[0] = view.findViewById(R.id.rv_class_list_data);
                }
            }
            return list[0] != null && list[0].getAdapter().getItemCount() > 0;
        });
        // Exactly one row, the single server record.
        assertEquals(1, list[0].getAdapter().getItemCount());
    }

    /** The user's only pinned class, unpinned elsewhere, shows unpinned once the pinned list is reloaded. */
    @Test
    public void unpinningTheLastPinnedClassShowsItUnpinned() throws Exception {
        JsonObject cs = new JsonObject();
        cs.addProperty("id", 9050);
        cs.addProperty("classId", 401);
        cs.addProperty("userId", 1001);
        cs.addProperty("skuId", 1);
        cs.addProperty("classTypeTitle", "初级会计 全程班");
        cs.addProperty("classStartTime", "2026-03-01");
        cs.addProperty("classStopTime", "2099-06-30");
        cs.addProperty("courseType", 1);
        // A topTime on the record marks the class as pinned.
        cs.addProperty("topTime", 1L);
        StubServer.get().store().add("classStudents", cs);
        BigMainBean sku = new BigMainBean();
        sku.setSkuId(1);
        SkuCacheUtils.saveMainList(RuntimeEnvironment.getApplication(), Collections.singletonList(sku));
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        LoginUserInfoHelper.getInstance().setUserInfo(user);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = (Fragment) Class.forName(TormeVelFrameHelper.getClassListFragment()).newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView[] list = new RecyclerView[1];
        idleUntil(() -> {
            for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                if (page instanceof ClassListDataNewFragment && page.getView() != null && page.getArguments().getInt("intent_int_index") == 0) {
                    list[0] = page.getView().findViewById(R.id.rv_class_list_data);
                }
            }
            // Waits for the pinned icon as well as the rows, so the check below sees the pinned
            // state.
            return list[0] != null && list[0].getAdapter().getItemCount() > 0 && topIcon(list[0]) == View.VISIBLE;
        });
        assertEquals(View.VISIBLE, topIcon(list[0]));

        // Dropping topTime plays the unpinning done elsewhere; the presenter is then asked
        // directly to reload the study data.
        cs.remove("topTime");
        ((ClassListPresenter) ReflectionHelpers.getField(fragment, "presenter")).loadStudyData();
        // topIcon binds a fresh holder on each call, so it reflects the adapter's data after the
        // reload.
        idleUntil(() -> topIcon(list[0]) == View.GONE);
        assertEquals(View.GONE, topIcon(list[0]));
    }

    /** The pinned mark of the list's first class as its row shows it. */
    @SuppressWarnings("unchecked")
    private static int topIcon(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a holder for position 0 itself, reading the row's state without
        // depending on which children the list has laid out.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        return row.itemView.findViewById(R.id.iv_item_top).getVisibility();
    }
}
