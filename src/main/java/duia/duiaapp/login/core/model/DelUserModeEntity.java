/*
 * Holds the logout mode, the remaining SMS checks and the delete permission. The fields have no
 * setters, so code outside this package can only read them.
 */
package duia.duiaapp.login.core.model;

/**
 * 获取注销列表实体
 */

public class DelUserModeEntity {
    //1：短信验证，2：用户信息录入
    int logoutMode;


    //验证短信次数（1：还有一次机会，2：次数用完）
    int checkNum;

    //用户是否有删除权限(true:有删除账号权限,false:无权限)
    boolean deleteStatus;

    public int getCheckNum() {
        return checkNum;
    }

    public boolean getDeleteStatus() {
        return deleteStatus;
    }

    public int getLogoutMode() {
        return logoutMode;
    }

    @Override
    public String toString() {
        return "DelUserModeEntity{" +
                "logoutMode=" + logoutMode +
                ", checkNum=" + checkNum +
                ", deleteStatus=" + deleteStatus +
                '}';
    }
}
