/*
 * Lazily created single holder for list paging state (receiver mode, page number, change flag) and
 * a LiveData of WrongTopicNewsetEntity; resetData restores every field to its starting value.
 */
package com.evdanix.qbank.bean.livedata

import androidx.lifecycle.MutableLiveData
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity

class ListLiveDataManager private constructor() {
    var mReceiver = RECEIVER_LIST
    var mPageNum = 1
    var isChange = false
    var mListLiveData = MutableLiveData<WrongTopicNewsetEntity>()

    fun resetData(){
        mReceiver = RECEIVER_LIST
        mPageNum = 1
        isChange = false
        // A new LiveData object is created rather than cleared, so observers still attached to the
        // old object receive nothing posted to the new one.
        mListLiveData = MutableLiveData()
    }

    companion object {

        private var listLiveDatamamager: ListLiveDataManager? = null
        const val RECEIVER_LIST = 1
        const val RECEIVER_ANSWER = 2
        val instance: ListLiveDataManager
            get() {
                if (listLiveDatamamager == null) {
                    listLiveDatamamager = ListLiveDataManager()
                }
                return listLiveDatamamager!!
            }
    }



}
