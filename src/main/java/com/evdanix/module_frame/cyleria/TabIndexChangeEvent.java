package com.evdanix.module_frame.cyleria;

/**
 * 自定义事件  切换tab index
 */

public class TabIndexChangeEvent {

}
