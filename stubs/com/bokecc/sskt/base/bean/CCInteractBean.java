package com.bokecc.sskt.base.bean;

/**
 * Stand-in for the interactive-class SDK's bean `CCInteractBean` (what joining a room answers). The
 * SDK and its real-time video libraries are not available; the SDK's own join request in
 * src/main/java returns it.
 */
public class CCInteractBean {
}
