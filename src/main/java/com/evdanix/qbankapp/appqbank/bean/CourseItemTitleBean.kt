package com.evdanix.qbankapp.appqbank.bean

/**
 * Title row of the course list: the row type (10101 open classes, 10102 system classes, 10104 the
 * list head), the text of the right-hand link ("更多", empty for none) and the title.
 */
class CourseItemTitleBean(var type: Int, var rightTip: String?, var title: String?)
