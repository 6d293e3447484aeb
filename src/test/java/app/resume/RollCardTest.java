package app.resume;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.ui_new.rollcard.view.RollForClassActivity;
import com.evdanix.stubserver.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * The roll card as the class list's check tip opens it: the student's record (student number, work
 * experience) and the stored job intention (expected city) come from the server into the form.
 */
@RunWith(RobolectricTestRunner.class)
public class RollCardTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void studentRecordAndJobIntentionFillTheCard() throws Exception {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        user.setStudentId(501);
        LoginUserInfoHelper.getInstance().setUserInfo(user);

        RollForClassActivity activity = Robolectric.buildActivity(RollForClassActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RollForClassActivity.class)).setup().get();
        TextView number = activity.findViewById(R.id.tv_student_num);
        TextView city = activity.findViewById(R.id.et_purpose_city);
        idleUntil(() -> "S2026000501".contentEquals(number.getText()) && city.getText().length() > 0);

        assertEquals("S2026000501", number.getText().toString());
        assertEquals("1-3年", ((TextView) activity.findViewById(R.id.et_basics)).getText().toString());
        assertEquals("北京 北京", city.getText().toString());
    }
}
