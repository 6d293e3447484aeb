package com.evdanix.qbank.bean

/** Sticky event: the id of the question the answering screen moved to, for the material pager to follow. */
class CurrentTitleIdVo(val titleId: Long)
