package com.evdanix.cyleria.ui_new.rollcard.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.hepler.ClassListFiltHelper;
import com.evdanix.stubserver.Request;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.tool_core.helper.DataRepository;
import com.evdanix.tool_core.view.wheelview.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.util.AppStorage;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The roll card as the class gate's "roll card not filled" tip opens it: the student fills in the name, picks the
 * course basics and declines job recommendation, and saving sends the card to the server, marks the card filled for
 * the gate and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class RollForClassActivityTest extends ServerTest {

    @After
    public void signOut() {
        ClassListFiltHelper.getInstance().setIsRollFill(-1);
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void savesTheFilledCard() throws Exception {
        signInToRunningClass();
        ClassListFiltHelper.getInstance().getIsRollFill();
        ClassListFiltHelper.getInstance().setIsRollFill(0);
        RollForClassActivity activity = Robolectric.buildActivity(RollForClassActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RollForClassActivity.class)).setup().get();

        ((EditText) activity.findViewById(R.id.et_name)).setText("张小刚");
        List<String> basics = DataRepository.getInstance().getContentList(12040);
        String level = basics.isEmpty() ? "零基础" : basics.get(0);
        activity.onResult(level, 12040);
        activity.onResult("不需要", 12052);
        activity.findViewById(R.id.tv_save).performClick();

        idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("张小刚", StubServer.get().lastRequest("classStudentDetail/updateStudentInfo-V3").param("name"));
        assertEquals(level, StubServer.get().lastRequest("classStudentDetail/updateStudentInfo-V3").param("level"));
        assertEquals(1, ClassListFiltHelper.getInstance().getIsRollFill());
    }

    /** Wanting a job recommendation, the student picks a job and a city on the pickers, and saving sends them too. */
    @Test
    public void savesTheCardWithAJobAndACityPicked() throws Exception {
        signInToRunningClass();
        ClassListFiltHelper.getInstance().setIsRollFill(0);
        RollForClassActivity activity = Robolectric.buildActivity(RollForClassActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RollForClassActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText("张小刚");
        activity.onResult("零基础", 12040);
        activity.onResult("需要", 12052);
        activity.onResult("3千-5千", 12034);
        pickFirst(activity, R.id.bg_purpose_job);
        pickFirst(activity, R.id.bg_purpose_city);
        activity.findViewById(R.id.tv_save).performClick();

        idleUntil(() -> StubServer.get().lastRequest("resume/recommendJob/resumeJobIntension/save") != null);
        Request saved = StubServer.get().lastRequest("resume/recommendJob/resumeJobIntension/save");
        assertEquals("会计", saved.param("job"));
        assertEquals("101", saved.param("sationId"));
        assertEquals("东城区", saved.param("city"));
        assertEquals("110101", saved.param("cid"));
    }

    /** Stored basics, salary and city no longer on the pickers' lists: each picker opens at its placeholder, and confirming unscrolled clears the row. */
    @Test
    public void pickersOpenAtThePlaceholderForValuesNoLongerListed() throws Exception {
        signInToRunningClass();
        ClassListFiltHelper.getInstance().setIsRollFill(0);
        RollForClassActivity activity = Robolectric.buildActivity(RollForClassActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RollForClassActivity.class)).setup().get();
        activity.onResult("需要", 12052);
        int[][] rows = {{R.id.bg_basics, R.id.et_basics}, {R.id.bg_purpose_money, R.id.et_purpose_money}, {R.id.bg_purpose_city, R.id.et_purpose_city}};
        for (int[] row : rows) {
            ((TextView) activity.findViewById(row[1])).setText(row[1] == R.id.et_purpose_city ? "旧省 旧市" : "旧的选项");
            activity.findViewById(row[0]).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_sure).performClick();
            assertEquals("", ((TextView) activity.findViewById(row[1])).getText().toString());
        }
    }

    /** A downloaded city file cut off part-way: the city picker falls back to the bundled cities. */
    @Test
    public void aTruncatedDownloadedCityFileFallsBackToTheBundledCities() throws Exception {
        signInToRunningClass();
        ClassListFiltHelper.getInstance().setIsRollFill(0);
        File downloaded = new File(AppStorage.getCityJsonPath());
        Files.write(downloaded.toPath(), "[{\"id\": \"110000\", \"province\": \"北京市\", \"cities\": [{\"id\": \"1101".getBytes(StandardCharsets.UTF_8));
        try {
            RollForClassActivity activity = Robolectric.buildActivity(RollForClassActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), RollForClassActivity.class)).setup().get();
            activity.onResult("需要", 12052);
            pickFirst(activity, R.id.bg_purpose_city);
            assertEquals("北京市 东城区", ((TextView) activity.findViewById(R.id.et_purpose_city)).getText().toString());
        } finally {
            downloaded.delete();
        }
    }

    /** Opens the picker the row opens, turns its first wheel to the first entry after the placeholder and confirms. */
    private static void pickFirst(RollForClassActivity activity, int row) {
        activity.findViewById(row).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView first = picker.findViewById(R.id.wheel_first);
        shadowOf(first).getOnValueChangeListener().onValueChange(first, 0, 1);
        picker.findViewById(R.id.iv_sure).performClick();
    }
}
