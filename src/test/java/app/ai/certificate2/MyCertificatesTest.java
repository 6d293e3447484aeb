package app.ai.certificate2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.ui.mycertificate.view.MyCertificateActivity;
import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * "My certificates" as the class list's title menu opens it: the certificates of the user's finished
 * classes come from the server and are listed by title.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCertificatesTest extends ServerTest {

    @After
    public void signOut() {
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
    }

    @Test
    public void listsTheCertificatesOfTheUsersFinishedClasses() throws Exception {
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        LoginUserInfoHelper.getInstance().setUserInfo(user);

        MyCertificateActivity activity = Robolectric.buildActivity(MyCertificateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCertificateActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_myclass_certificate);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        assertEquals("1001", StubServer.get().lastRequest("classes/getProfessionalCertificate").param("userId"));
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertEquals("初级会计 2026 春季班 结业证书",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_certificate_title)).getText().toString());
    }
}
