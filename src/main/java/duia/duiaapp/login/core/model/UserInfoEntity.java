/*
 * Serializable user record with public fields and bean accessors, carrying identity, profile,
 * image URLs, VIP data, student and admin ids, a registration sku and a login token. The copy
 * constructor fills a new record field by field through the source's getters, so the copy picks up
 * the getters' fallbacks. A null userVipEntity becomes a new UserVipEntity, and an empty sid
 * becomes the value read from AppPrefs. The copy also normalizes password and mobile. Two getters
 * add fallbacks instead of returning the raw field.
 */
package duia.duiaapp.login.core.model;

import android.text.TextUtils;

import com.evdanix.tool_core.helper.AppPrefs;

import java.io.Serializable;

public class UserInfoEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable while the fields
     * stay compatible; changing it makes them fail to deserialize.
     */
    private static final long serialVersionUID = -8541092275893389015L;
    public int id;
    public String username;
    public String email;
    public String password;
    public String picUrl;
    public String picUrlMin;
    public String picUrlMid;
    public int type = 0;
    public long registDate;
    public int vip;
    public String qqNum;
    public String mobile;
    public String profession;
    /**
     * 地址
     */
    public String userAddress;
    public String birthday;// 生日

    // 性别1 男，0 女
    public String sex;
    public String uuId;

    public int studentId;
    public String studentName;
    public int adminId;
    /**
     * May be null here, but getUserVipEntity never returns null.
     */
    public UserVipEntity userVipEntity;
    //用户注册的sku
    public String sid;
    public String loginToken;

    public UserInfoEntity() {

    }

    /**
     * A null argument leaves every field at its default, the same as the no-argument constructor.
     */
    public UserInfoEntity(UserInfoEntity loginBean) {
        if (loginBean != null) {
            setId(loginBean.getId());
            setUsername(loginBean.getUsername());
            setEmail(loginBean.getEmail());
            // A null password is stored as an empty string, so a copy never carries null in this
            // field.
            setPassword(loginBean.getPassword() == null ? "" : loginBean.getPassword());
            setPicUrl(loginBean.getPicUrl());
            setPicUrlMin(loginBean.getPicUrlMin());
            setPicUrlMid(loginBean.getPicUrlMid());
            setRegistDate(loginBean.getRegistDate());
            setVip(loginBean.getVip());
            setQqNum(loginBean.getQqNum());
            // Example: " 12 34 56 " is trimmed to "12 34 56", and removing the remaining spaces
            // gives "123456"; null becomes "".
            setMobile(loginBean.getMobile() != null ? loginBean.getMobile().trim().replaceAll(" ", "") : "");
            setProfession(loginBean.getProfession());
            setBirthday(loginBean.getBirthday());
            setSex(loginBean.getSex());
            setUuId(loginBean.getUuId());
            setStudentId(loginBean.getStudentId());
            setUserAddress(loginBean.getUserAddress());
            setAdminId(loginBean.getAdminId());
            setType(loginBean.getType());
            setStudentName(loginBean.getStudentName());
            // getSid may return the AppPrefs value, so the copy stores that value in its own sid
            // even when the source field was empty.
            setSid(loginBean.getSid());
            setLoginToken(loginBean.getLoginToken());
            // Because getUserVipEntity substitutes a new object, the copy's userVipEntity field is
            // never null.
            setUserVipEntity(loginBean.getUserVipEntity());
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrlMin() {
        return picUrlMin;
    }

    public void setPicUrlMin(String picUrlMin) {
        this.picUrlMin = picUrlMin;
    }

    public String getPicUrlMid() {
        return picUrlMid;
    }

    public void setPicUrlMid(String picUrlMid) {
        this.picUrlMid = picUrlMid;
    }

    public long getRegistDate() {
        return registDate;
    }

    public void setRegistDate(long registDate) {
        this.registDate = registDate;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getQqNum() {
        return qqNum;
    }

    public void setQqNum(String qqNum) {
        this.qqNum = qqNum;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getAdminId() {
        return adminId;
    }

    public void setAdminId(int adminId) {
        this.adminId = adminId;
    }

    public UserVipEntity getUserVipEntity() {
        // Each call returns a fresh empty UserVipEntity while the field is null, and changes made
        // to it are not stored back.
        return userVipEntity == null ? new UserVipEntity() : userVipEntity;
    }

    public void setUserVipEntity(UserVipEntity userVipEntity) {
        this.userVipEntity = userVipEntity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSid() {
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the sid saved in
        // AppPrefs.
        return !TextUtils.isEmpty(sid) ? sid : AppPrefs.getLoginUserInfoSid();
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    @Override
    public String toString() {
        // Prints the raw fields, not the getters, so a null userVipEntity shows as null and sid
        // shows without the AppPrefs fallback.
        return "UserInfoEntity{" +
            "id=" + id +
            ", username='" + username + '\'' +
            ", email='" + email + '\'' +
            ", password='" + password + '\'' +
            ", picUrl='" + picUrl + '\'' +
            ", picUrlMin='" + picUrlMin + '\'' +
            ", picUrlMid='" + picUrlMid + '\'' +
            ", registDate=" + registDate +
            ", vip=" + vip +
            ", qqNum='" + qqNum + '\'' +
            ", mobile='" + mobile + '\'' +
            ", profession='" + profession + '\'' +
            ", userAddress='" + userAddress + '\'' +
            ", birthday='" + birthday + '\'' +
            ", sex='" + sex + '\'' +
            ", uuId='" + uuId + '\'' +
            ", studentId=" + studentId +
            ", studentName='" + studentName + '\'' +
            ", adminId=" + adminId +
            ", userVipEntity=" + userVipEntity +
            ", type=" + type +
            ", sid='" + sid + '\'' +
            ", loginToken='" + loginToken + '\'' +
            '}';
    }
}
