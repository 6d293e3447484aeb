/*
 * Puts five classes in the frame helper's work list, adds one ClassListDataNewFragment per tab
 * index 0 to 3, and counts each page's rows. The two classes with class course type 8 make tab 3's
 * two rows, and the other three split one and two between tabs 1 and 2 by course type. The all tab
 * shows all five.
 */
package com.evdanix.cyleria.ui.home;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.cyleria.R;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The class list's tab pages split the user's classes: all of them, the system (live) classes, the
 * special (recorded) courses and the added courses (class course type 8), each class under one of
 * the last three only.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassListDataNewFragmentTest {

    @After
    public void clear() {
        // The helper is a singleton, so its lists are emptied after each test.
        TormeVelFrameHelper.getInstance().setWorkLists(null);
        TormeVelFrameHelper.getInstance().setClassLists();
    }

    @Test
    public void eachClassIsUnderOneKindTab() {
        TormeVelFrameHelper.getInstance().setWorkLists(new ArrayList<>(Arrays.asList(
                bean(1, 0, 0), bean(2, 1, 0), bean(3, 1, 8), bean(4, 0, 8), bean(5, 1, 11))));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Expected row counts by tab index: all, then the three kind tabs.
        int[] expected = {5, 1, 2, 2};
        for (int index = 0; index < expected.length; index++) {
            ClassListDataNewFragment page = new ClassListDataNewFragment();
            Bundle args = new Bundle();
            args.putInt("intent_int_index", index);
            page.setArguments(args);
            // commitNow creates the page's view at once, so its list can be read right after.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            RecyclerView list = page.getView().findViewById(R.id.rv_class_list_data);
            assertEquals("tab " + index, expected[index], list.getAdapter().getItemCount());
        }
    }

    /**
     * The class id is 400 plus the class student id (401 to 405), and the title carries the same
     * number.
     */
    private static ClassListBean bean(int classStudentId, int courseType, int classCourseType) {
        ClassListBean bean = new ClassListBean();
        bean.setClassStudentId(classStudentId);
        bean.setClassId(400 + classStudentId);
        bean.setCourseType(courseType);
        bean.setClassCourseType(classCourseType);
        bean.setClassTypeTitle("班级" + classStudentId);
        return bean;
    }
}
