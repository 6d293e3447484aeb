/*
 * Has no fields or methods; an instance carries nothing beyond its type.
 */
package com.evdanix.qbank.bean.event;

public class RefreshVipEvent {
}
