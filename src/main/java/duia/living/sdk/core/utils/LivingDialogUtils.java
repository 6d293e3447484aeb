package duia.living.sdk.core.utils;

import androidx.fragment.app.FragmentManager;

import com.evdanix.tool_core.helper.ApplicationHolder;

import duia.living.sdk.core.dialog.STKWarningDialog;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;

/**
 * Login prompts of the live room and replay: a two-button dialog whose "go" button asks the app
 * (through the SDK's login broadcast) to open its login screen, naming the place in the room.
 */
public class LivingDialogUtils {

    /** Where the prompt comes from; the location is what the app's register statistics key on. */
    public enum DialogEnum {
        DIALOG_SPEAK("直播_发言"),
        DIALOG_GIFT("直播_礼物入口"),
        DIALOG_MIC("直播_上麦"),
        DIALOG_STK("直播_随堂考"),
        DIALOG_ZL_GOLOGIN("直播_资料"),
        DIALOG_ZL_LOGIN_OK("直播_资料");

        public final String location;

        DialogEnum(String location) {
            this.location = location;
        }
    }

    public static final String TAG = "LivingDialogUtils";

    /** Asks the user to log in; "去登录" sends the login broadcast with the dialog's location. */
    public static void showLogin(final DialogEnum dialogEnum, FragmentManager fragmentManager, String title, String content) {
        STKWarningDialog dialog = STKWarningDialog.getInstance();
        dialog.setOperator(new STKWarningDialog.OnOperatorListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void goSTK() {
                LivingBroadcastElement.sendBroadcast(ApplicationHolder.getApplication(),
                        LivingBroadcastElement.BROADCAST_ACTION_JUMP_LOGIN, dialogEnum.location);
            }
        }, "取消", "去登录", title, content);
        dialog.show(fragmentManager, TAG);
    }

    /**
     * Class materials: a user who is not logged in is asked to log in first; a logged-in user is
     * sent to consult the teacher for the materials.
     */
    public static void showZLLogin(FragmentManager fragmentManager, final DialogEnum dialogEnum) {
        if (dialogEnum == DialogEnum.DIALOG_ZL_GOLOGIN) {
            showLogin(dialogEnum, fragmentManager, "", "登录后领取资料");
            return;
        }
        STKWarningDialog dialog = STKWarningDialog.getInstance();
        dialog.setOperator(new STKWarningDialog.OnOperatorListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void goSTK() {
                LivingBroadcastElement.sendBroadcast(ApplicationHolder.getApplication(),
                        "duia.jump.CONSULTATION", dialogEnum.location);
            }
        }, "取消", "去领取", "", "联系老师领取本节课资料");
        dialog.show(fragmentManager, TAG);
    }
}
