/*
 * Holds the one-key login switch and the supplier choice in static fields, which LoginCreater
 * fills from the server reply and then reads. It also answers two questions through the
 * online-config library: the WeChat-register flag and an identity-check fetch.
 */
package duia.duiaapp.login.core.helper;

import android.text.TextUtils;

import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.tool_core.helper.ApplicationHolder;

public class LoginOnlineHelper {
    private static  volatile LoginOnlineHelper mInstance;
    private LoginOnlineHelper() { }
    public static LoginOnlineHelper getInstance() {
        if(mInstance == null) {
            synchronized (LoginOnlineHelper.class) {
                if(mInstance == null) {
                    mInstance = new LoginOnlineHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Static, so the value is shared across calls. It defaults to 0, so one-key login stays off
     * until the server reply sets it.
     */
    public static int status=0;
    public boolean isOpenOnekeyLogin(){
        // Only the exact value 1 counts as open.
        if(status== 1){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Defaults to 1, so isSYlogin is true before any server reply arrives.
     */
    public static int  supplier = 1;
    public boolean isSYlogin(){
        // Only 2 selects the other provider; any other value, including 0 or unknown codes, counts
        // as Shanyan.
        if(supplier== 2){
            return false;
        }else{
            return true;
        }
    }
    public void isSYOrJp(int supplier){
        LoginOnlineHelper.supplier = supplier;
    }
    public void setOpenOnekeyLoginStatus(int status){
        LoginOnlineHelper.status = status;
    }

    public boolean getIsOpenRegisterWeixin(){
        String test = OnlineConfigManager.getInstance().getConfigValue(ApplicationHolder.getApplication()
                , "isOpenRegisterWeixin");
        // True only for the exact string "true"; a missing value or any other text gives false.
        if(!TextUtils.isEmpty(test) && test.equals("true")){
            return true;
        }else {
            return false;
        }
    }
    /**
     * Only starts a fetch of the online config; the answer arrives through the caller's callback.
     */
    public void isOpenVerifyIdentity(OnlineConfigManager.DataCallback callback) {
        OnlineConfigManager.getInstance().fetchConfigWithCallback(ApplicationHolder.getApplication(), callback);
    }
}
