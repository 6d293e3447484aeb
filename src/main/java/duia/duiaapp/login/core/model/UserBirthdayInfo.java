/*
 * Holds a name, a birthdate, a picture URL and a student id, all kept as strings in public fields
 * with plain accessors; no date or number parsing is done here.
 */
package duia.duiaapp.login.core.model;

/**
 * 获取生日用户信息
 */


public class UserBirthdayInfo {

    public String birthdate;
    public String name;
    public String picUrl;
    public String studentId;

    public String getBirthdate() {
        return birthdate;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    @Override
    public String toString() {
        // Uses the prefix DataBean rather than the class name, so log output appears under that
        // label.
        return "DataBean{" +
                "name='" + name + '\'' +
                ", birthdate='" + birthdate + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", studentId='" + studentId + '\'' +
                '}';
    }
}
