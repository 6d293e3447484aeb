/*
 * Reads incoming SMS broadcasts and keeps only messages whose body contains a fixed marker text.
 * From each such message it takes a six-character numeric code and posts it on the event bus as an
 * SMSContent. Any exception while reading the broadcast, such as missing extras, is caught and
 * only printed.
 */
package duia.duiaapp.login.ui.userlogin.login.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.tool_core.helper.EventBusHelper;

import duia.duiaapp.login.core.model.SMSContent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSBroadcastReceiver extends BroadcastReceiver {




    /**
     * Scans runs of digits and dots and keeps the last run that is exactly six characters long.
     * For example, "code 123456, valid 5 min" gives the runs "123456" and "5", so it returns
     * "123456". A run like "12.345" would also count, because dots are part of the pattern.
     */
    private String extractVerifyCode(String message) {
        String result = "";
        Pattern p = Pattern.compile("[0-9\\.]+");
        Matcher m = p.matcher(message);
        while (m.find()) {
            if (m.group().length() == 6) {
                Log.e("短信",m.group());
                result = m.group();
            }
        }

        return result;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Object[] pdus = (Object[]) intent.getExtras().get("pdus");
            for (Object pdu : pdus) {
                // Decodes and checks each PDU in the broadcast on its own.
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);

                String sender = smsMessage.getDisplayOriginatingAddress();
                String content = smsMessage.getMessageBody();
                if (!TextUtils.isEmpty(content) && content.contains("示例学苑"))  {
                    SMSContent smsContent=new SMSContent(extractVerifyCode(content));
                    EventBusHelper.post(smsContent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
