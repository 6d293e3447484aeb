/*
 * Groups the in-class quiz types: enums for quiz lifecycle and display mode, callbacks for a
 * tapped replay quiz item and for the replay submission result, and one string key.
 */
package duia.living.sdk.core.widget.stk;

import duia.living.sdk.core.model.VodSTKEntity;
import duia.living.sdk.core.model.VodSTKInfoEntity;

/**
 * 随堂考
 */

public class STKContract {


    public enum STKSTATUS {
        STK_PUBLISH,//题目发布
        STK_END_ANSWER//答题结束
    }

    public enum STKShowStatus {
        STK_SELECTOR_O,//选择一项
        STK_SELECTOR_M,//选择多项
        STK_JUDGE,//判断
        STK_SELECTOR_O_INFOEND,//揭晓结果选择一项
        STK_SELECTOR_M_INFOEND,//揭晓结果选择多项
        STK_JUDGE_INFOEND,//揭晓结果判断
        STK_VOD_HISTORY//随堂考回看
    }

    public interface STKVodItemClickListener {
        void stkItemClick(VodSTKEntity.Practice practice);
    }

    /**
     * Passed to STKCoreHelper.vodPracticeSubmitInfo, which calls backVodSTKInfo on success and
     * backVodSTKErro on error or exception.
     */
    public interface STKVodDataPostCallBack {
        void backVodSTKInfo(VodSTKInfoEntity info);

        void backVodSTKErro();
    }

    /**
     * The key's value is the same text as its constant name.
     */
    public static final String STK_JUDGE_SELECTED ="STK_JUDGE_SELECTED";


}
