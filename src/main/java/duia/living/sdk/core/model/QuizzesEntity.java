/*
 * Holds a quiz id and a paper id; paper_id is written by the method named String, and there is no
 * setPaperId.
 */
package duia.living.sdk.core.model;

/**
 * 测验的一些数据
 */
public class QuizzesEntity {
    private int id;
    private int paper_id;

    // 设置试卷id
    public void String(int paper_id){
        this.paper_id=paper_id;
    }

    public int getId() {
        return id;
    }

    public int getPaperId() {
        return paper_id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
