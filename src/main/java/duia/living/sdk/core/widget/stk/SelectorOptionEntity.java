/*
 * Wraps one live quiz option with a selected flag for a selectable list. An instance built from
 * per-option statistics carries the answered option instead, so each constructor sets only one of
 * the two option fields.
 */
package duia.living.sdk.core.widget.stk;

import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;

import java.io.Serializable;

public class SelectorOptionEntity implements Serializable{

    public PracticeInfo.Option option;
    /**
     * Read by STKCoreHelper.stkMoreOneChooseAnswer to decide which options are submitted; starts
     * false.
     */
    public boolean selected = false;
    public PracticeStatisInfo.OptionStatis awsered_option;

    public SelectorOptionEntity(PracticeInfo.Option option) {
        this.option = option;
    }

    public SelectorOptionEntity(PracticeStatisInfo.OptionStatis awsered_option) {
        this.awsered_option = awsered_option;
    }

    public PracticeStatisInfo.OptionStatis getAwsered_option() {
        return awsered_option;
    }

    public PracticeInfo.Option getOption() {
        return option;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAwsered_option(PracticeStatisInfo.OptionStatis awsered_option) {
        this.awsered_option = awsered_option;
    }

    public void setOption(PracticeInfo.Option option) {
        this.option = option;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
