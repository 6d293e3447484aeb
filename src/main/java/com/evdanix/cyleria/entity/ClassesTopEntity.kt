/*
 * Data class holding one replaceable list of Int ids, with generated equality and copy.
 */
package com.evdanix.cyleria.entity

data class ClassesTopEntity(var classStudentIdList: List<Int>)
