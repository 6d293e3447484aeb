package com.bokecc.sskt.base.bean;

/**
 * Stand-in for the interactive-class SDK's bean `BrainStom` (a brainstorm question the teacher starts). The SDK and its real-time
 * video libraries are not available; the SDK's own callback sources in src/main/java name this type.
 */
public class BrainStom {
}
