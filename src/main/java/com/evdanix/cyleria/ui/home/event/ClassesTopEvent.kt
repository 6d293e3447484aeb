package com.evdanix.cyleria.ui.home.event

/**
 * The pinned classes changed; the class list is drawn again in the new order.
 */
class ClassesTopEvent
