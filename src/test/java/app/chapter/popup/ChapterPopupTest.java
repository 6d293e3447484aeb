/*
 * Robolectric test of the chapter drop-down on a class's course page, run against the stub server
 * from ServerTest. It signs in to a running class and opens CourseActivity with that class. It
 * waits until the activity holds chapters, then runs the main looper past the button's delay. It
 * clicks "more chapters" and checks that the latest popup is a ChapterPopupWindow listing the same
 * chapters. After each test an empty user is set to sign out.
 */
package app.chapter.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.ui_new.course.view.course.CourseActivity;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.stubserver.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The chapter drop-down of a class's course page: once the class's chapters are in from the server,
 * the "more chapters" button opens the drop-down listing them.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterPopupTest extends ServerTest {

    @After
    public void signOut() {
        // An empty UserInfoEntity replaces the signed-in user, so later tests do not start logged
        // in.
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void moreChaptersOpensTheListOfTheClassChapters() throws Exception {
        // The helper signs in and returns the class whose course page is opened.
        ClassListBean bean = signInToRunningClass();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class);
        // The activity reads the class from the extra "classBean".
        intent.putExtra("classBean", bean);
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        // The looper is idled until the server's chapters have reached the activity, non-empty.
        idleUntil(() -> activity.chapters != null && !activity.chapters.isEmpty());
        // the button takes clicks 3.5 s after the page opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        activity.findViewById(R.id.iv_more_chapter).performClick();
        // Idling runs the click's posted work, so the popup is showing before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup instanceof ChapterPopupWindow);
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.rcl_chapter_list);
        // One row per chapter the activity loaded.
        assertEquals(activity.chapters.size(), list.getAdapter().getCount());
        // The first row's name must match the first chapter in the stub server's data.
        assertEquals("第一章 会计概述", ((ChapterBean) list.getAdapter().getItem(0)).getChapterName());
    }
}
