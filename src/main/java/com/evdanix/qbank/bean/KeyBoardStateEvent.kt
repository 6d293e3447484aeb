package com.evdanix.qbank.bean

/** Posted on the event bus when the soft keyboard of the answering screen opens (true) or closes (false). */
class KeyBoardStateEvent(val isState: Boolean)
