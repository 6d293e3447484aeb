/*
 * Serializable snapshot of a student's school profile, built either empty or from a
 * RollCardInfoEntity. The converting constructor copies names and descriptions as-is, turns the
 * string ID fields into ints, and takes sid through getSid, so sid is never null after conversion.
 * isSameBean compares the descriptive text, birthdate, sex and recommendWork of two snapshots. It
 * ignores id, sid and all six numeric ID fields.
 */
package com.evdanix.module_frame.cyleria;

import app.util.CommonUtils2;

import java.io.Serializable;

public class SchoolInfoBean implements Serializable {
    /**
     * Fields have package access, so classes in this package can read and write them without the
     * getters; read that way, sid can still be null.
     */
    String name;//姓名
    String province;
    String city;
    String degree;
    String profession;
    String maritalStatus;
    String level;
    int sex;//性别
    long id;
    long birthdate;
    String sid;
    int recommendWork;
    int degreeId;
    int provinceId;
    int cityId;
    int professionId;
    int maritalStatusId;
    int levelId;


    /**
     * Leaves every field at its Java default (null strings, zero numbers), so sex is 0 here,
     * whereas a RollCardInfoEntity starts at -1.
     */
    public SchoolInfoBean(){

    }
    /**
     * info must be non-null. Each ID string is parsed only when CommonUtils2.isValidString accepts
     * it; otherwise the int stays 0. Example: degreeId "3" becomes 3, while a rejected degreeId
     * leaves 0, which looks the same as a real ID of 0. A string the check accepts but parseInt
     * cannot read, such as "3a", throws NumberFormatException and no bean is built.
     */
    public SchoolInfoBean(RollCardInfoEntity info){
        id=info.getId();
        sid=info.getSid();
        birthdate=info.getBirthdate();
        name=info.getName();
        degree=info.getDegree();
        province=info.getProvince();
        city=info.getCity();
        profession=info.getProfession();
        maritalStatus=info.getMaritalStatus();
        level=info.getLevel();
        sex=info.getSex();
        if(CommonUtils2.isValidString(info.getDegreeId())){
            degreeId=Integer.parseInt(info.getDegreeId());
        }
        if(CommonUtils2.isValidString(info.getProvinceId())){
            provinceId=Integer.parseInt(info.getProvinceId());
        }
        if(CommonUtils2.isValidString(info.getCityId())){
            cityId=Integer.parseInt(info.getCityId());
        }
        if(CommonUtils2.isValidString(info.getProfessionId())){
            professionId=Integer.parseInt(info.getProfessionId());
        }
        if(CommonUtils2.isValidString(info.getMaritalStatusId())){
            maritalStatusId=Integer.parseInt(info.getMaritalStatusId());
        }
        if(CommonUtils2.isValidString(info.getLevelId())){
            levelId=Integer.parseInt(info.getLevelId());
        }
        recommendWork=info.getRecommendWork();
    }

    public long getBirthdate() {
        return birthdate;
    }

    public String getCity() {
        return city;
    }

    public int getCityId() {
        return cityId;
    }

    public String getDegree() {
        return degree;
    }

    public int getDegreeId() {
        return degreeId;
    }

    public long getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public int getLevelId() {
        return levelId;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public int getMaritalStatusId() {
        return maritalStatusId;
    }

    public String getName() {
        return name;
    }

    public String getProfession() {
        return profession;
    }

    public int getProfessionId() {
        return professionId;
    }

    public String getProvince() {
        return province;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public int getRecommendWork() {
        return recommendWork;
    }

    public int getSex() {
        return sex;
    }

    public String getSid() {
        if (sid == null) {
            return "";
        }
        return sid;
    }

    public void setBirthdate(long birthdate) {
        this.birthdate = birthdate;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setDegreeId(int degreeId) {
        this.degreeId = degreeId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setMaritalStatusId(int maritalStatusId) {
        this.maritalStatusId = maritalStatusId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProfessionId(int professionId) {
        this.professionId = professionId;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setRecommendWork(int recommendWork) {
        this.recommendWork = recommendWork;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
    /**
     * Returns false for null. Otherwise it returns false as soon as any compared field differs,
     * using CommonUtils2.isStringEqual for strings and != for birthdate, recommendWork and sex.
     * Two beans with matching description strings but different provinceId or cityId still count
     * as the same, since only the text is compared.
     */
    public boolean isSameBean(SchoolInfoBean schoolInfoBean){
        if(schoolInfoBean==null)
            return false;
        if(schoolInfoBean.getBirthdate()!=this.birthdate|| !CommonUtils2.isStringEqual(schoolInfoBean.getCity(),this.city)
        || !CommonUtils2.isStringEqual(schoolInfoBean.getDegree(),this.degree)
        || !CommonUtils2.isStringEqual(schoolInfoBean.getLevel(),this.level)
        || !CommonUtils2.isStringEqual(schoolInfoBean.getMaritalStatus(),this.maritalStatus)
        || !CommonUtils2.isStringEqual(schoolInfoBean.getName(),this.name)
        || !CommonUtils2.isStringEqual(schoolInfoBean.getProfession(),this.profession)
        || !CommonUtils2.isStringEqual(schoolInfoBean.getProvince(),this.province)
        || schoolInfoBean.getRecommendWork()!=recommendWork
        || schoolInfoBean.getSex() !=sex){
            return false;
        }else return true;
    }
}
