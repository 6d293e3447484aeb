package manager;

import com.evdanix.qbank.bean.recite.ReciteDetailVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the recite items of the chapter being recited, so the recite pager and its pages read the
 * same list by index.
 */
public class QbankReciteDataManager {

    private static final QbankReciteDataManager INSTANCE = new QbankReciteDataManager();

    private List<ReciteDetailVo> recites = new ArrayList<>();

    public static QbankReciteDataManager getInstance() {
        return INSTANCE;
    }

    public List<ReciteDetailVo> getRecites() {
        return recites;
    }

    public void setRecites(List<ReciteDetailVo> recites) {
        this.recites = recites == null ? new ArrayList<>() : recites;
    }

    public void setReciteDetailList(List<ReciteDetailVo> list) {
        setRecites(list);
    }

    public List<ReciteDetailVo> getReciteList() {
        return recites;
    }
}
