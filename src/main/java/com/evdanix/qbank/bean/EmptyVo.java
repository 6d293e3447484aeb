/*
 * Serializable class with no fields or methods, so an instance carries no data.
 */
package com.evdanix.qbank.bean;

import java.io.Serializable;

public class EmptyVo implements Serializable {
}
