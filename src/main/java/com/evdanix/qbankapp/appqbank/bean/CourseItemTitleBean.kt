package com.evdanix.qbankapp.appqbank.bean

/**
 * A title row of the course list (type 10104 flash sale, 10101 open classes, 10102 class packages):
 * its title and the optional tip on its right ("更多").
 */
data class CourseItemTitleBean(
    val type: Int,
    val rightTip: String,
    val title: String
)
