/*
 * Carries one int action code for service handling; the class constants list the known codes, and
 * each constant has a distinct value.
 */
package com.evdanix.cyleria.event;

public class MyServiceEvent {
    //掉线服务期\重修期
    public final static int SERVICE_ACTION_DROPOUT = 6684688;
    public final static int SERVICE_ACTION_RESTUDY = 6684704;
    //班级转换
    public final static int SERVICE_ACTION_SWITCH = 6684720;
    //休学
    public final static int SERVICE_ACTION_CLOSE = 6684736;
    public final static int SERVICE_ACTION_NOTICE = 6684752;
    public final static int SERVICE_ACTION_EVALUATE= 6684768;
    //投诉
    public final static int SERVICE_ACTION_COMPLAINT= 6684784;
    public final static int SERVICE_ACTION_CHECK = 6684816;
    //申请休学/转换
    public final static int SERVICE_ACTION_AUDIT = 6684800;
    //专属服务
    public final static int SERVICE_ACTION_EXCLUSIVE = 6684960;
    //选考期
    public final static int SERVICE_ACTION_EXTENSION = 6684976;

    //积分免单、分期减免券专用
    public final static int SERVICE_ACTION_INTEGRAL  = 6684944;
    public final static int SERVICE_QUERY_RESULTS  = 6684928;
    //畅学期支付完成
    public final static int SERVICE_ACTION_RESTUDY_TO_PAY = 6684705;



    /**
     * Public and mutable. The constructor accepts any int without checking it against the
     * constants, so a value that matches no constant passes through unchanged and the receiver
     * decides what to do with it.
     */
    public int action;
    public MyServiceEvent(int action) {
        this.action = action;

    }
}
