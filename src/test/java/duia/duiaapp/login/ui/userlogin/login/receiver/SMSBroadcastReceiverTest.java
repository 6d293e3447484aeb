package duia.duiaapp.login.ui.userlogin.login.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.model.SMSContent;
import duia.duiaapp.login.ui.userlogin.login.view.VerifyCodeLoginActivity;

/**
 * An incoming SMS as the system delivers it (SMS_RECEIVED to the receiver the manifest names): the
 * school's code message posts its six-digit code, other messages post nothing; an open code screen
 * takes the code into its code field.
 */
@RunWith(RobolectricTestRunner.class)
public class SMSBroadcastReceiverTest {

    @After
    public void clear() {
        EventBus.getDefault().removeStickyEvent(SMSContent.class);
    }

    @Test
    public void codeOfTheSchoolsMessageIsPosted() {
        receive("10086", "您好，本月账单已出，余额123456元");
        assertNull(EventBus.getDefault().getStickyEvent(SMSContent.class));

        receive("106900001234", "【示例学苑】验证码 482915，5分钟内有效，请勿告诉他人。");
        SMSContent posted = EventBus.getDefault().getStickyEvent(SMSContent.class);
        assertEquals("482915", posted.dynamicCode);
    }

    /** The code of the school's message goes into the code field of the open code login screen. */
    @Test
    public void codeOfTheSchoolsMessageFillsTheOpenCodeScreen() {
        VerifyCodeLoginActivity screen = Robolectric.buildActivity(VerifyCodeLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VerifyCodeLoginActivity.class)
                        .putExtra("phone", "13800000001")).setup().get();
        receive("106900001234", "【示例学苑】验证码 482915，5分钟内有效，请勿告诉他人。");
        assertEquals("482915", ((EditText) screen.findViewById(R.id.et_verify_code)).getText().toString());
        assertTrue(screen.findViewById(R.id.btn_verity_login).isEnabled());
    }

    private static void receive(String from, String text) {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{deliverPdu(from, text)})
                .putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        ShadowLooper.idleMainLooper();
    }

    /** A GSM SMS-DELIVER PDU without service centre, text in UCS-2. */
    private static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write(from.length());
        pdu.write(0x81);
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00);
        pdu.write(0x08);
        byte[] time = {0x62, 0x21, 0x51, 0x40, 0x00, 0x00, 0x23};
        pdu.write(time, 0, time.length);
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }
}
