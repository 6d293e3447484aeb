package com.evdanix.qbank.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.ui.answer.QbankAnswerActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.CourseHelper;

/**
 * The home tab's module list screen as the home grid opens it (extra "code": 2 chapter practice,
 * 8 specials, 10 testing points), for a logged-in user who picked subject 11 of SKU 1: the lists come
 * from the server stand-in; a chapter opens to its papers and a paper to the answering screen.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankPSCListActivityTest extends ServerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void login() {
        signIn1001();
        CourseHelper.setSkuId(app, 1);
        CourseHelper.saveSubjectId(app, 1, 11);
    }

    @After
    public void logout() {
        signOut1001();
    }

    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The paper list of the chapter row at the position, when that row is shown. */
    private static RecyclerView papersOf(RecyclerView chapters, int position) {
        RecyclerView.ViewHolder row = chapters.findViewHolderForAdapterPosition(position);
        return row == null ? null : (RecyclerView) row.itemView.findViewById(R.id.qbank_item_chapter_item_two_rv);
    }

    private QbankPSCListActivity open(int code) {
        return Robolectric.buildActivity(QbankPSCListActivity.class,
                new Intent(app, QbankPSCListActivity.class).putExtra("code", code)).setup().get();
    }

    @Test
    public void chapterOpensToItsPapersAndANewPaperToAnswering() throws Exception {
        QbankPSCListActivity activity = open(2);
        RecyclerView chapters = activity.findViewById(R.id.qbank_fragment_list_chapter_rv);
        idleUntil(() -> chapters.getChildCount() == 2);
        assertEquals("章节测试卷", ((TextView) activity.findViewById(R.id.qbank_list_title_tv)).getText().toString());
        assertTrue(texts(chapters).contains("第一章 会计概述|"));
        assertEquals("11", StubServer.get().lastRequest("papers/chapters").param("subId"));

        // The screen also asks for the last opened chapter's papers as it resumes (none opened yet);
        // that answer is in before the user opens a chapter.
        idleUntil(() -> StubServer.get().requests().stream().filter(r -> r.path().endsWith("papers/chapters")).count() >= 2);
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The first chapter's paper was handed in (its report opens); the second's is not begun.
        chapters.getChildAt(1).performClick();
        idleUntil(() -> papersOf(chapters, 1) != null
                && texts(papersOf(chapters, 1)).contains("第二章 会计要素与会计等式 章节练习"));
        RecyclerView papers = papersOf(chapters, 1);
        assertTrue(texts(papers), texts(papers).contains("第二章 会计要素与会计等式 章节练习"));
        com.evdanix.qbank.StartedActivities.clear();
        papers.getChildAt(0).findViewById(R.id.qbank_chapter_item_into_tv).performClick();
        Intent answer = com.evdanix.qbank.StartedActivities.next();
        assertNotNull(answer);
        assertEquals(QbankAnswerActivity.class.getName(), answer.getComponent().getClassName());
    }

    /** Each chapter row says how many people did its papers (paper 901: users 1001 and 1003; 902: none) and how hard they are. */
    @Test
    public void chapterRowsShowHowManyDidThem() throws Exception {
        RecyclerView chapters = open(2).findViewById(R.id.qbank_fragment_list_chapter_rv);
        idleUntil(() -> chapters.getChildCount() == 2);
        assertEquals("2人做过", ((TextView) chapters.getChildAt(0).findViewById(R.id.qbank_item_chapter_one_number)).getText().toString());
        assertEquals("0人做过", ((TextView) chapters.getChildAt(1).findViewById(R.id.qbank_item_chapter_one_number)).getText().toString());
        // and its difficulty, the average of its papers' (901: 3.5; 902: 4.5).
        assertEquals("3.5", ((TextView) chapters.getChildAt(0).findViewById(R.id.qbank_item_chapter_one_difficulty)).getText().toString());
        assertEquals("4.5", ((TextView) chapters.getChildAt(1).findViewById(R.id.qbank_item_chapter_one_difficulty)).getText().toString());
    }

    @Test
    public void specialsOfThePickedSubject() throws Exception {
        QbankPSCListActivity activity = open(8);
        RecyclerView specials = activity.findViewById(R.id.qbank_fragment_list_special_rv);
        idleUntil(() -> specials.getChildCount() > 0);
        assertEquals("专项练习", ((TextView) activity.findViewById(R.id.qbank_list_title_tv)).getText().toString());
        assertEquals(2, specials.getAdapter().getItemCount());
        assertTrue(texts(specials).contains("会计职能与信息质量专项"));
    }

    @Test
    public void testingPointsOfThePickedSubject() throws Exception {
        QbankPSCListActivity activity = open(10);
        RecyclerView points = activity.findViewById(R.id.qbank_fragment_list_testing_points_rv);
        idleUntil(() -> points.getChildCount() > 0);
        assertEquals("考点练习", ((TextView) activity.findViewById(R.id.qbank_list_title_tv)).getText().toString());
        assertEquals(2, points.getAdapter().getItemCount());
        assertEquals("会计概述", ((app.qbank.points.TestingPointsAdapter) points.getAdapter()).getTestingData().get(0).getName());
        // The rows are on screen, not behind the fragment's empty page.
        assertTrue(points.isShown() && points.getHeight() > 0);
        // A point not yet begun shows its arrow picture to go in.
        android.widget.ImageView into = points.getChildAt(0).findViewById(R.id.qbank_points_item_into_iv);
        assertTrue(into.isShown() && into.getDrawable() != null && into.getWidth() > 0);
    }

    /** A row bound again for a point with fewer stars shows only that point's stars. */
    @Test
    public void aReboundPointRowShowsOnlyItsOwnStars() throws Exception {
        RecyclerView points = open(10).findViewById(R.id.qbank_fragment_list_testing_points_rv);
        idleUntil(() -> points.getChildCount() > 0);
        app.qbank.points.TestingPointsAdapter adapter = (app.qbank.points.TestingPointsAdapter) points.getAdapter();
        app.qbank.points.TestingPointsAdapter.PointsViewHolder row =
                (app.qbank.points.TestingPointsAdapter.PointsViewHolder) points.findViewHolderForAdapterPosition(0);
        adapter.getTestingData().get(0).setDoTitleCount(3);
        adapter.getTestingData().get(0).setStarNum(4);
        adapter.onBindViewHolder(row, 0);
        adapter.getTestingData().get(0).setStarNum(2);
        adapter.onBindViewHolder(row, 0);
        assertEquals(R.drawable.nqbank_points_item_star_sel, shadowOf(row.getStar2().getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.nqbank_points_item_star_nor, shadowOf(row.getStar3().getDrawable()).getCreatedFromResId());
    }

    /** A point's plus sign opens its sub-points, each a row of its own that opens the sub-point's practice. */
    @Test
    public void pointOpensToItsSubPointsAndOneToPractice() throws Exception {
        RecyclerView points = open(10).findViewById(R.id.qbank_fragment_list_testing_points_rv);
        idleUntil(() -> points.getChildCount() > 0);
        points.getChildAt(0).findViewById(R.id.qbank_item_points_one_cl).performClick();
        RecyclerView subPoints = points.getChildAt(0).findViewById(R.id.qbank_item_points_item_two_rv);
        idleUntil(() -> subPoints.isShown() && subPoints.getChildCount() == 2);
        View row = subPoints.getChildAt(0);
        assertEquals("会计的职能", ((TextView) row.findViewById(R.id.qbank_item_points_item_two_tv)).getText().toString());
        View center = row.findViewById(R.id.qbank_item_points_item_two_center_cl);
        assertTrue(center.getWidth() > 0 && center.getHeight() > 0);
        com.evdanix.qbank.StartedActivities.clear();
        center.performClick();
        Intent answer = com.evdanix.qbank.StartedActivities.next();
        assertNotNull(answer);
        assertEquals(QbankAnswerActivity.class.getName(), answer.getComponent().getClassName());
    }
}
