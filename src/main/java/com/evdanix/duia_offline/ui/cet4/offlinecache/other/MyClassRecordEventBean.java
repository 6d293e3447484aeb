/*
 * Pairs a recording state code with a class id. The constructor sets only state, so classId is 0
 * until setClassId runs, and neither value is range-checked.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.other;

/**
 * 通知我的课程课程录制状态更改
 *    当某个课程组正在被录制的时候显示出录制中，录制完成之后，变更成已缓存
 */
public class MyClassRecordEventBean {

     private int state;  //1 正在录制中  2联网以后消失录制中，显示出已缓存
     private int classId;

     public MyClassRecordEventBean(int state){
         this.state=state;
     }

     public int getClassId(){
         return classId;
     }

     public int getState(){
         return state;
     }

     public void setClassId(int classId){
         this.classId=classId;
     }

     public void setState(int state){
         this.state=state;
     }
}
