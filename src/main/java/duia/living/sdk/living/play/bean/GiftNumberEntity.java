/*
 * Carries one teacher gift count; GiftNumInterceptor reads it through getTeacherGiftNum to choose
 * the badge background and text and to store the count.
 */
package duia.living.sdk.living.play.bean;

public class GiftNumberEntity{
    private int teacherGiftNum;

    public int getTeacherGiftNum() {
        return teacherGiftNum;
    }

    public void setTeacherGiftNum(int teacherGiftNum) {
        this.teacherGiftNum = teacherGiftNum;
    }

    @Override
    public String toString() {
        return "GiftNumberEntity{" +
                "teacherGiftNum='" + teacherGiftNum + '\'' +
                '}';
    }
}
