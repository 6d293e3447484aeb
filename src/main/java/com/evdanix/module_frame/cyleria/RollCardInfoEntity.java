/*
 * Plain holder for a student's enrollment card: identity, contact, education, location, job,
 * training, exam and account fields. Each field has a getter and setter, and no value is checked
 * when set. SchoolInfoBean's converting constructor reads a subset of these getters and parses the
 * string ID fields into ints, so those ID fields must hold numeric text whenever that check lets
 * them through. getSid is the only getter that changes what it returns, mapping a null sid to an
 * empty string.
 */
package com.evdanix.module_frame.cyleria;

public class RollCardInfoEntity {

    /**
     * Stays null until setSid is called; since the field is private, outside code only sees it
     * through getSid, which replaces null with an empty string.
     */
    private String sid;//网校sid

    /**
     * Copied unchanged into SchoolInfoBean.id, which isSameBean there does not compare.
     */
    private long id;

    private long studentId;
    private String name;//姓名
    /**
     * Starts at -1 instead of 0, so a card whose sex was never set reports -1. SchoolInfoBean
     * copies the value as-is.
     */
    private int sex = -1;//性别
    private String mobile;//手机号
    private String email;//邮箱
    private String qqNo;//QQ号
    private String qqName;
    /**
     * Held as a number, while the other dates here (shopTime, examDate, fillDate) are strings;
     * SchoolInfoBean copies it and compares it with != in isSameBean.
     */
    private long birthdate;//生日
    /**
     * Stored as text. SchoolInfoBean parses it with Integer.parseInt when
     * CommonUtils2.isValidString accepts it, so text such as "12a" that passes that check throws
     * NumberFormatException there. The same applies to provinceId, cityId, professionId,
     * maritalStatusId and levelId.
     */
    private String degreeId;//学历ID
    private String degree;//学历描述
    private String provinceId;//省份ID
    private String province;//省份描述
    private String cityId;//城市ID
    private String city;//城市描述
    private String professionId;//职位ID
    private String profession;//职位描述
    private String salary;//薪资
    private String shopTime;//购买时间
    private String shopPayment;//购买支付信息
    private String trainOrgName;//培训机构名称
    private String trainPrice;//培训费用
    private String eduPayment;//学费
    private String istrain;//是否培训过
    private String isexam;//是否参加考试
    private String examDate;//考试日期
    private String reason;//其他原因
    private String maritalStatusId;//婚姻ID
    private String maritalStatus;//婚姻描述
    /**
     * An int, unlike most fields here; SchoolInfoBean copies it unchanged and compares it in
     * isSameBean.
     */
    private int recommendWork;
    private String levelId;//累计年限ID
    private String level;//累计年限描述
    private String child;//是否有子女
    private String income;//收入
    private String yxAccount;//网校账户
    private String yxToken;//网校token
    private String yxOpen;//网校openId
    private String userId;
    private String netTime;
    private String netYear;
    private String fill;
    private String fillDate;

    public long getBirthdate() {
        return birthdate;
    }

    public String getChild() {
        return child;
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public String getDegree() {
        return degree;
    }

    public String getDegreeId() {
        return degreeId;
    }

    public String getEduPayment() {
        return eduPayment;
    }

    public String getEmail() {
        return email;
    }

    public String getExamDate() {
        return examDate;
    }

    public String getFill() {
        return fill;
    }

    public String getFillDate() {
        return fillDate;
    }

    public long getId() {
        return id;
    }

    public String getIncome() {
        return income;
    }

    public String getIsexam() {
        return isexam;
    }

    public String getIstrain() {
        return istrain;
    }

    public String getLevel() {
        return level;
    }

    public String getLevelId() {
        return levelId;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getMaritalStatusId() {
        return maritalStatusId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getNetTime() {
        return netTime;
    }

    public String getNetYear() {
        return netYear;
    }

    public String getProfession() {
        return profession;
    }

    public String getProfessionId() {
        return professionId;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getQqName() {
        return qqName;
    }

    public String getQqNo() {
        return qqNo;
    }

    public String getReason() {
        return reason;
    }

    public int getRecommendWork() {
        return recommendWork;
    }

    public String getSalary() {
        return salary;
    }

    public int getSex() {
        return sex;
    }

    public String getShopPayment() {
        return shopPayment;
    }

    public String getShopTime() {
        return shopTime;
    }

    /**
     * Never returns null, so callers can concatenate or compare the result without a null check. A
     * sid that was never set and one explicitly set to an empty string both come back as an empty
     * string, so the two cases look the same to callers.
     */
    public String getSid() {

        if(sid==null){
            return "";
        }
        return sid;
    }

    public long getStudentId() {
        return studentId;
    }

    public String getTrainOrgName() {
        return trainOrgName;
    }

    public String getTrainPrice() {
        return trainPrice;
    }

    public String getUserId() {
        return userId;
    }

    public String getYxAccount() {
        return yxAccount;
    }

    public String getYxOpen() {
        return yxOpen;
    }

    public String getYxToken() {
        return yxToken;
    }

    public void setBirthdate(long birthdate) {
        this.birthdate = birthdate;
    }

    public void setChild(String child) {
        this.child = child;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setDegreeId(String degreeId) {
        this.degreeId = degreeId;
    }

    public void setEduPayment(String eduPayment) {
        this.eduPayment = eduPayment;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExamDate(String examDate) {
        this.examDate = examDate;
    }

    public void setFill(String fill) {
        this.fill = fill;
    }

    public void setFillDate(String fillDate) {
        this.fillDate = fillDate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setIsexam(String isexam) {
        this.isexam = isexam;
    }

    public void setIstrain(String istrain) {
        this.istrain = istrain;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setMaritalStatusId(String maritalStatusId) {
        this.maritalStatusId = maritalStatusId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetTime(String netTime) {
        this.netTime = netTime;
    }

    public void setNetYear(String netYear) {
        this.netYear = netYear;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setQqName(String qqName) {
        this.qqName = qqName;
    }

    public void setQqNo(String qqNo) {
        this.qqNo = qqNo;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRecommendWork(int recommendWork) {
        this.recommendWork = recommendWork;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setShopPayment(String shopPayment) {
        this.shopPayment = shopPayment;
    }

    public void setShopTime(String shopTime) {
        this.shopTime = shopTime;
    }

    /**
     * Accepts null and stores it as given; the null is only replaced on read, by getSid.
     */
    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public void setTrainOrgName(String trainOrgName) {
        this.trainOrgName = trainOrgName;
    }

    public void setTrainPrice(String trainPrice) {
        this.trainPrice = trainPrice;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setYxAccount(String yxAccount) {
        this.yxAccount = yxAccount;
    }

    public void setYxOpen(String yxOpen) {
        this.yxOpen = yxOpen;
    }

    public void setYxToken(String yxToken) {
        this.yxToken = yxToken;
    }
}
