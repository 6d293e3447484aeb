package com.evdanix.cyleria.ui.home.event

/**
 * An ended class was deleted from the user's list.
 */
data class DelPastClassEvent(val classId: Long)
