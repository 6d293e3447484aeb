/*
 * Callbacks through which the fragment receives loaded lists, section names, and empty or error
 * states.
 */
package com.evdanix.cyleria.ui_new.report.view

interface LearnReportView {
    fun setNameMap(nameMap: HashMap<Int, String>)
    fun onDataLoaded(list: List<Any>, index: Int, isFirst: Boolean, isRefresh: Boolean)
    fun emptyView()
    fun showErrorIfEmpty()
}
