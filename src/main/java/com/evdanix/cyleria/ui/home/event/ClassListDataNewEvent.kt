package com.evdanix.cyleria.ui.home.event

import com.evdanix.module_frame.cyleria.ClassListBean

/**
 * The class list just loaded, and whether the user also has ended classes.
 */
data class ClassListDataNewEvent(val classList: List<ClassListBean>?, val hasPastClass: Boolean)
