package duia.living.sdk.core.helper.jump;

import java.io.Serializable;

/**
 * @Description: 扩展字段
 */
public class ExtraInfoBean implements Serializable {

    public long scheduleId;//那个课程
    public long scheduleChapterId;//哪个章节
    /**
     * Values follow the list in the trailing comment: 1 through 5.
     */
    public int step;//当前阶段   //1：上课     2：课间     3：课后作业   4：直播中      5：直播结束
    public String scheduleUuid;//当前直播
    public String scheduleLectureUuid;//录播顺序
    /**
     * 1 is standard, 2 is non-standard and 3 is teacher test.
     */
    public int isStandardClass;//1：标准(AI)  2：非标准(大班)   3:老师测试
    public String orderId;//订单ID
    public String pointOfAI;//大班需要课次ID和轮次ID   每阶段进入后都检查逻辑  正常上课或一次更替  完成一次更新一次
    public int courseOfAI;//科目ID    不需要
    public int defaultClassId;//最开始的进入的skuId
    public int classStudentId;

    public long baseScheduleId;//那个课程 标准
    public long baseScheduleChapterId;//哪个章节 标准
    public long baseScheduleLectureId;//成长记录 标准
    /**
     * Carried so an order can be identified across apps.
     */
    public String transNum;//跨appId之间跳转所需的订单唯一id
}
