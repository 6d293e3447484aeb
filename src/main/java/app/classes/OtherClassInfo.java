/*
 * Pairs an OtherClassBean with an int type fixed at construction; both are read back unchanged,
 * and neither has a setter.
 */
package app.classes;

import com.evdanix.cyleria.entity.OtherClassBean;

public class OtherClassInfo {

    private OtherClassBean mOtherClassInfo;
    private int type;

    public OtherClassInfo(OtherClassBean mOtherClassInfo, int type) {
        this.mOtherClassInfo = mOtherClassInfo;
        this.type = type;
    }

    public OtherClassBean getBean() {
        return mOtherClassInfo;
    }

    public int getType() {
        return type;
    }
}
