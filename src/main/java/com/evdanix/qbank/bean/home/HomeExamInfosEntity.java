/*
 * Holds one exam-info record as package-visible fields with a getter and setter for each; nothing
 * is validated or derived.
 */
package com.evdanix.qbank.bean.home;

public class HomeExamInfosEntity {


    /**
     * id : 547
     * ext : 2017-08-07
     * type : 1
     * cityCode : 270500
     * cityName : 开封
     * isNextYear : true
     */

    long id;
    /**
     * ext is kept as raw text; the sample above shows a date string, but no parsing happens here.
     */
    String ext;
    int type;
    int cityCode;
    String cityName;
    /**
     * Exposed as the bean property nextYear through isNextYear and setNextYear.
     */
    boolean isNextYear;

    public int getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getExt() {
        return ext;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public boolean isNextYear() {
        return isNextYear;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNextYear(boolean nextYear) {
        isNextYear = nextYear;
    }

    public void setType(int type) {
        this.type = type;
    }
}
