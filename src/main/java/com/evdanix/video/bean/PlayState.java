/*
 * Empty class with no fields or methods.
 */
package com.evdanix.video.bean;

public class PlayState {

}
