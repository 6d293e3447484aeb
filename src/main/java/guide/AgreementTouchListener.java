/*
 * Touch listener for the grant screen's agreement link that gives press feedback and, on release,
 * logs a click and opens the agreement screen. On press the link takes the after-click colour and
 * is underlined; on release a track event carrying the liveness type and biz token is built and
 * handed to TrackLogger, the before-click look comes back, and UserAgreementActivity is started.
 * Colours are found by reading a key from a string resource and passing it to ResourceHelper for a
 * colour id.
 */
package guide;

import liveness.internal.engine.sdk.config.SdkConfig;
import liveness.core.detect.sdk.util.ResourceHelper;
import liveness.internal.engine.sdk.util.TrackLogger;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.megvii.lv5.sdk.R;
import com.megvii.lv5.sdk.detect.guide.GrantActivity;
import com.megvii.lv5.sdk.detect.guide.UserAgreementActivity;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementTouchListener implements View.OnTouchListener {
    public final GrantActivity activity;

    public AgreementTouchListener(GrantActivity inputActivity) {
        this.activity = inputActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // Action 0 is ACTION_DOWN.
            case 0:
                // Two-step lookup: the string resource yields a key, ResourceHelper maps that key
                // to a colour id, and the resources resolve the id to a colour.
                this.activity.tv_user_agreement_link.setTextColor(this.activity.getResources().getColor(ResourceHelper.getInstance(this.activity).getColorId(this.activity.getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_after_click_color))));
                this.activity.tv_user_agreement_link.getPaint().setUnderlineText(true);
                break;
            // Action 1 is ACTION_UP; the event is logged before the screen changes.
            case 1:
                GrantActivity activityProtocol = this.activity;
                String bizToken = activityProtocol.detectConfig.getBizToken();
                int livenesstype = activityProtocol.livenessType;
                JSONObject trackEvent;
                try {
                    // Each event gets a fresh random UUID and the current wall-clock time in
                    // milliseconds; try_times is fixed at 0 here.
                    trackEvent = new JSONObject();
                    trackEvent.put("type", "track");
                    trackEvent.put("project", SdkConfig.projectName);
                    trackEvent.put("event_id", UUID.randomUUID().toString());
                    trackEvent.put("time", System.currentTimeMillis());
                    trackEvent.put("event", "protocol_page_click_link");
                    JSONObject properties = new JSONObject();
                    properties.put("liveness", livenesstype);
                    properties.put("biz_token", bizToken);
                    properties.put("try_times", 0);
                    trackEvent.put("properties", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                    trackEvent = null;
                }
                TrackLogger.track(trackEvent);
                this.activity.tv_user_agreement_link.setTextColor(this.activity.getResources().getColor(ResourceHelper.getInstance(this.activity).getColorId(this.activity.getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_before_click_color))));
                this.activity.tv_user_agreement_link.getPaint().setUnderlineText(false);
                // Explicit intent naming the target class, started from the grant activity.
                this.activity.startActivity(new Intent().setClass(this.activity, UserAgreementActivity.class));
                break;
            case MotionEvent.ACTION_CANCEL:
                this.activity.tv_user_agreement_link.setTextColor(this.activity.getResources().getColor(ResourceHelper.getInstance(this.activity).getColorId(this.activity.getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_before_click_color))));
                this.activity.tv_user_agreement_link.getPaint().setUnderlineText(false);
                break;
        }
        // Returns true for every action so the touch is always consumed. Move events change
        // nothing; a cancelled press restores the before-click look.
        return true;
    }
}
