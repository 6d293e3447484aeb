/*
 * Empty marker type with no fields; only its type carries meaning.
 */
package com.evdanix.videotransfer.entity;

public class VideoRefreshEvent {


}
