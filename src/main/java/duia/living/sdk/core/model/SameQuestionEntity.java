/*
 * Holds a numeric state, a state message and an int result, with a toString for logging.
 */
package duia.living.sdk.core.model;

public class SameQuestionEntity {

    private int state;
    private String stateInfo;
    private int resInfo;


    public int getResInfo() {
        return resInfo;
    }

    public int getState() {
        return state;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public void setResInfo(int resInfo) {
        this.resInfo = resInfo;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStateInfo(String stateInfo) {
        this.stateInfo = stateInfo;
    }

    /**
     * Quotes stateInfo, so a null message prints as 'null' and an empty one as ''.
     */
    @Override
    public String toString() {
        return "SameQuestionEntity{" +
                "state=" + state +
                ", stateInfo='" + stateInfo + '\'' +
                ", resInfo=" + resInfo +
                '}';
    }
}
