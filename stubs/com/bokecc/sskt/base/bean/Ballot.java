package com.bokecc.sskt.base.bean;

/**
 * Stand-in for the interactive-class SDK's bean `Ballot` (a vote the teacher starts in the interactive class). The SDK and its real-time
 * video libraries are not available; the SDK's own callback sources in src/main/java name this type.
 */
public class Ballot {
}
