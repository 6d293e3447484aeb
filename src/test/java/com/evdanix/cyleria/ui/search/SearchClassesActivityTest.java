package com.evdanix.cyleria.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.cyleria.R;
import com.evdanix.module_frame.cyleria.ClassListBean;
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
 * Class search as the class list's search icon opens it: the user's classes loaded from the server
 * are searched by the words typed, and the matching class is listed; a long press on a found class
 * opens the pin popup with the class's name.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchClassesActivityTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().resetUserInfo();
        TormeVelFrameHelper.getInstance().setWorkLists(null);
        TormeVelFrameHelper.getInstance().setClassLists();
    }

    /** Signs in to the running class, loads the class list and searches it for "全年". */
    private static RecyclerView searchForFullYear() throws Exception {
        signInToRunningClass();
        // the app lists the recorded classes of the exam types the user picked (the cached sku list)
        loadClassListOfSku1();

        SearchClassesActivity activity = Robolectric.buildActivity(SearchClassesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchClassesActivity.class)).setup().get();
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("全年");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView results = activity.findViewById(R.id.rlv_search_classes);
        idleUntil(() -> results.getAdapter() != null && results.getChildCount() > 0);
        return results;
    }

    @Test
    public void typedWordsFindTheUsersClass() throws Exception {
        RecyclerView results = searchForFullYear();
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("初级会计 全年班",
                ((TextView) results.getChildAt(0).findViewById(R.id.tv_item_course_name)).getText().toString());
    }

    @Test
    public void longPressOnFoundClassOpensPinPopup() throws Exception {
        RecyclerView results = searchForFullYear();
        assertTrue(results.getChildAt(0).findViewById(R.id.v_item_replace).performLongClick());
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals("初级会计 全年班",
                ((TextView) pop.getContentView().findViewById(R.id.tv_pop_course_name)).getText().toString());
        pop.dismiss();
    }

    /** The popup, opened again for a class without teachers or lessons, shows neither teachers nor the lesson of the class before. */
    @Test
    public void popupOfAClassWithoutTeachersOrLessonsShowsNoneOfTheClassBefore() throws Exception {
        RecyclerView results = searchForFullYear();
        assertTrue(results.getChildAt(0).findViewById(R.id.v_item_replace).performLongClick());
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(View.VISIBLE, pop.getContentView().findViewById(R.id.tv_pop_teacher_name_1).getVisibility());
        pop.dismiss();

        ClassListBean noTeachers = new ClassListBean();
        noTeachers.setClassTypeTitle("初级会计 旁听班");
        ((SearchClassesActivity) results.getContext()).OnItemLongClick(0, noTeachers, 0);
        assertEquals("初级会计 旁听班",
                ((TextView) pop.getContentView().findViewById(R.id.tv_pop_course_name)).getText().toString());
        assertEquals(View.GONE, pop.getContentView().findViewById(R.id.tv_pop_teacher_name_1).getVisibility());
        assertEquals(View.GONE, pop.getContentView().findViewById(R.id.sdv_pop_teacher_img_1).getVisibility());
        assertEquals("", ((TextView) pop.getContentView().findViewById(R.id.tv_pop_tip)).getText().toString().trim());
        pop.dismiss();
    }
}
