/*
 * Holds one QbankVideoTitleModel, created lazily the first time it is read.
 */
package com.evdanix.qbank.videoanswer.viewmodel

import model.QbankVideoTitleModel
import com.evdanix.qbank.base.BaseViewModel

class AppProvider : BaseViewModel() {
    val mQbankVideoTitleModel: QbankVideoTitleModel by lazy {
        QbankVideoTitleModel()
    }

}
