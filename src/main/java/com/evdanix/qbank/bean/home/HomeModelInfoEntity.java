/*
 * Holds one model entry whose four values are all supplied by the only constructor; setters can
 * change them later.
 */
package com.evdanix.qbank.bean.home;

public class HomeModelInfoEntity {
    int code;
    /**
     * isDefault and isVip are ints, not booleans, and are stored without checking their range.
     */
    int isDefault;
    int isVip;
    String modelName;

    /**
     * Because this constructor is declared, Java supplies no no-argument one.
     */
    public HomeModelInfoEntity(int code,int isDefault,int isVip,String modelName){
        this.code=code;
        this.isDefault=isDefault;
        this.isVip=isVip;
        this.modelName=modelName;
    }

    public int getCode() {
        return code;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getModelName() {
        return modelName;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
}
