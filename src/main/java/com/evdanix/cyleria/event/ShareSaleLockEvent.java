package com.evdanix.cyleria.event;

/**
 *
 * 当前班级售罄事件处理
 */

public class ShareSaleLockEvent {
}
