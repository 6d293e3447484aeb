/*
 * Read-only view of the signed-in user: ids, credentials and tokens, name and picture, and login
 * and VIP status, including VIP status per SKU.
 */
package user;

public interface UserAccount {
    long getUserId();

    long getAdminId();

    String getMobile();

    String getPassWord();

    String getSid();

    String getLoginToken();

    String getUserName();

    String getUserPic();

    long getStudentId();

    String getStudentName();

    boolean isLogin();

    boolean isVip();

    boolean isSkuVip(long skuId);
}
