package com.evdanix.qbank.ui.report

import android.content.Context
import app.report.PaperReportViewModel
import com.evdanix.qbank.api.QbankIntentBuilder

/**
 * Opens the report's paper in wrong-question analysis (analysis type 2: only the questions answered
 * wrong), the counterpart of PaperReportViewModel.startAnalysis (type 1, every question).
 */
fun PaperReportViewModel.startErrorAnalysis(baseContext: Context, paperId: String, userPaperId: String?, paperSource: Int, classType: Int, classInfo: HashMap<*, *>?) {
    val builder = QbankIntentBuilder(baseContext, paperSource, 100)
    builder.setPaperId(paperId)
    if (classType > 0) {
        builder.setClassId(classType)
    }
    if (classInfo != null && classInfo.isNotEmpty()) {
        builder.setClassInfo(classInfo)
    }
    builder.setAnalysisType(2).setUserPaperId(userPaperId!!).launch()
}
