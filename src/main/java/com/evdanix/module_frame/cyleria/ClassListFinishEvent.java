/*
 * Empty class with no state; an instance carries only its type.
 */
package com.evdanix.module_frame.cyleria;

public class ClassListFinishEvent {
}
