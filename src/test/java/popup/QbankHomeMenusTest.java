package popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.evdanix.qbank.StartedActivities;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank.MainScreen;
import com.evdanix.qbank.R;
import com.evdanix.qbank.ui.home.QbankHomeFragment;
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity;
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import qbank.citydialog.CityListDialog;

/**
 * The question bank home tab's menus for a signed-in user: the title's subject list switches the
 * subject (its exams come from the server stand-in), the countdown's city list picks the exam of a
 * city, and the more menu opens the wrong-question set.
 */
@RunWith(RobolectricTestRunner.class)
public class QbankHomeMenusTest extends ServerTest {

    private ActivityController<AQbankMainActivity> mainScreen;

    @After
    public void logout() {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
        signOut1001();
    }

    @Test
    public void subjectCityAndMoreMenus() throws Exception {
        signIn1001();
        Application app = RuntimeEnvironment.getApplication();
        AQbankMainActivity main = (mainScreen = MainScreen.openThroughPickers(0)).get();
        QbankHomeFragment home = (QbankHomeFragment) main.getSupportFragmentManager().findFragmentByTag("tag_tab_home");
        idleUntil(() -> "2".equals(home.day2.getText().toString()));

        // the title's subject list: the second subject of the SKU
        home.getView().findViewById(R.id.qbank_home_title_pull_cl).performClick();
        PopupWindow subjectsPopup = shadowOf(app).getLatestPopupWindow();
        RecyclerView rows = subjectsPopup.getContentView().findViewById(R.id.qbank_home_pop_rv);
        idleUntil(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).findViewById(R.id.qbank_home_pop_subject_item_tv).performClick();
        idleUntil(() -> StubServer.get().lastRequest("subject/examinfos") != null
                && "12".equals(StubServer.get().lastRequest("subject/examinfos").param("subId")));
        idleUntil(() -> !subjectsPopup.isShowing());

        // its two exams are in two cities: the countdown row lets the user pick Shanghai's
        // (the row opens the list once the subject's exams have come)
        idleUntil(() -> {
            home.getView().findViewById(R.id.qbank_home_exam_count_down_ll).performClick();
            return ShadowDialog.getLatestDialog() instanceof CityListDialog;
        });
        Dialog cities = ShadowDialog.getLatestDialog();
        RecyclerView cityRows = cities.findViewById(R.id.qbank_dialog_city_rv);
        idleUntil(() -> cityRows.getChildCount() == 2);
        cityRows.getChildAt(1).findViewById(R.id.qbank_home_pop_subject_item_tv).performClick();
        cities.findViewById(R.id.qbank_dialog_city_confirm).performClick();
        assertEquals("007", "" + home.day1.getText() + home.day2.getText() + home.day3.getText());

        // the more menu
        shadowOf(app).clearNextStartedActivities();
        home.getView().findViewById(R.id.qbank_home_more_iv).performClick();
        PopupWindow more = shadowOf(app).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.qbank_home_more_ctj_ll).performClick();
        Intent next = StartedActivities.next();
        assertEquals(QbankWrongTopicSetActivity.class.getName(), next.getComponent().getClassName());
    }
}
