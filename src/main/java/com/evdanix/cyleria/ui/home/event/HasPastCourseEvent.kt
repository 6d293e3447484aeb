/*
 * Event carrying one flag that tells whether past courses exist; as a data class, it compares by
 * that value.
 */
package com.evdanix.cyleria.ui.home.event

data class HasPastCourseEvent(var hasPast: Boolean)
