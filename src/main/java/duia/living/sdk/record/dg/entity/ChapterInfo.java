package duia.living.sdk.record.dg.entity;

/**
 * One entry of a replay's outline: where it starts (ms), its title, and whether it was played.
 */
public class ChapterInfo {
    private int pageTimeStamp;
    private String pageTitle;
    /** 1 = not played yet. */
    private int playState;

    public int getPageTimeStamp() {
        return pageTimeStamp;
    }

    public void setPageTimeStamp(int pageTimeStamp) {
        this.pageTimeStamp = pageTimeStamp;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }
}
