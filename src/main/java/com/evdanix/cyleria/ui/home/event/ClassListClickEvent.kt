package com.evdanix.cyleria.ui.home.event

/**
 * A click on the class list: the row position, its item and the click type the list handles.
 */
data class ClassListClickEvent(val position: Int, val entity: Any?, val type: Int)
