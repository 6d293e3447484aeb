/*
 * Empty class with no fields, methods or declared constructor.
 */
package com.evdanix.qbank.bean;

public class Test {
}
