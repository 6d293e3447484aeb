package com.evdanix.cyleria.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.cyleria.R;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.stubserver.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;

/**
 * A long press on a found class opens the pin popup with the class's name.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchClassesPinPopTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().resetUserInfo();
        TormeVelFrameHelper.getInstance().setWorkLists(null);
        TormeVelFrameHelper.getInstance().setClassLists();
    }

    @Test
    public void longPressOnFoundClassOpensPinPopup() throws Exception {
        signInToRunningClass();
        loadClassListOfSku1();

        SearchClassesActivity activity = Robolectric.buildActivity(SearchClassesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchClassesActivity.class)).setup().get();
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("全年");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView results = activity.findViewById(R.id.rlv_search_classes);
        idleUntil(() -> results.getAdapter() != null && results.getChildCount() > 0);

        assertTrue(results.getChildAt(0).findViewById(R.id.v_item_replace).performLongClick());
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals("初级会计 全年班",
                ((TextView) pop.getContentView().findViewById(R.id.tv_pop_course_name)).getText().toString());
        pop.dismiss();
    }
}
