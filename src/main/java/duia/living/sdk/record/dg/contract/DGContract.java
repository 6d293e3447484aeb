/*
 * Holds the integer play-state codes that chapter rows store and the catalog colors by.
 */
package duia.living.sdk.record.dg.contract;

public class DGContract {
    //录播目录的章节状态
    public static final int RECORDPLAY_NONE = 1;//未播
    public static final int RECORDPLAY_ING = 2;//播放中
    public static final int RECORDPLAY_ALREADY = 3;//已完成


}
