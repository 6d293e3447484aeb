/*
 * Holds an int flag and a nickname with getters and setters, and has no other logic.
 */
package duia.duiaapp.login.core.model;

/**
 * 绑定微信实体-后台返回
 */

public class CashWxBindVo {

    private int bind;
    private String nickName;

    public int getBind() {
        return bind;
    }

    public void setBind(int bind) {
        this.bind = bind;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
