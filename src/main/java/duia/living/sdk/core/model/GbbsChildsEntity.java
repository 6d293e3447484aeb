package duia.living.sdk.core.model;

/**
 * A class board (bbs) category: its id and the board it belongs to.
 */
public class GbbsChildsEntity {
    private int id;
    private int bbsId;
    private String name;

    public int getId() {
        return id;
    }

    public int getBbsId() {
        return bbsId;
    }

    public String getName() {
        return name;
    }
}
