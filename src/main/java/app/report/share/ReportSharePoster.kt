/*
 * Builds a share poster view for an exam report. createView stores the report and mock type and
 * inflates the layout. bindViews then looks up the child views and builds the QR content string
 * from the report's userPaperId, the user id and the sku id, and bindData fills every view. Each
 * createView call inflates a new root and drops the references to views from an earlier call.
 */
package app.report.share

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.player2.QrCodeHelper
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.evdanix.qbank.R
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.ui.report.view.QbankDashboardView
import androidx.core.content.ContextCompat

class ReportSharePoster(private var mContext: Context) {
    companion object {
    }

    private var backgroundView: ImageView? = null

    private var paperNameView: TextView? = null

    private var dashboardView: QbankDashboardView? = null

    private var rankingView: TextView? = null

    private var timeView: TextView? = null

    private var pointCountView: TextView? = null

    private var titleNumView: TextView? = null

    private var qrView: ImageView? = null

    private var report: ReportEntity? = null

    private var rootView: View? = null

    private var qrContent: String? = null

    /**
     * In bindData, 1 selects the mock background and any other value selects the other background.
     */
    private var mockType: Int = 1

    fun createView(report: ReportEntity?,mockType:Int): View? {
        this.report = report
        this.mockType=mockType
        inflateView()
        return rootView
    }

    /**
     * The layout is inflated with a null parent, so the root is not attached anywhere. The caller
     * receives it through createView and must add or render it itself.
     */
    fun inflateView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.nqbank_report_share_poster_view, null)
        bindViews(rootView)
    }

    private fun bindViews(view: View?) {
        RequestOptions.bitmapTransform(CircleCrop())
        backgroundView = view?.findViewById(R.id.nqbank_poster_share_iv_bg)
        paperNameView = view?.findViewById(R.id.nqbank_poster_share_tv_paper_name)
        dashboardView = view?.findViewById(R.id.nqbank_poster_share_qdv)
        rankingView = view?.findViewById(R.id.nqbank_poster_share_tv_ranking)
        timeView = view?.findViewById(R.id.nqbank_poster_share_tv_time)
        pointCountView = view?.findViewById(R.id.nqbank_poster_share_tv_point_num)
        titleNumView = view?.findViewById(R.id.nqbank_poster_share_tv_title_num)
        qrView = view?.findViewById(R.id.nqbank_poster_share_iv_qr)
        // This is built before bindData runs because bindData encodes the string into the QR
        // bitmap. A null report puts the text null into the string.
        qrContent = "https://mp.api.example/tiku?moduler=1&model=3&mokao=true" +
                "&userPaperId=${report?.userPaperId}&pageType=9" +
                "&is_share=true&userId=${UserInfoHelper.getUserId()}&skuId=${QbankConfig.getSkuId()}"

        bindData()
    }

    private fun bindData() {
        if (mockType==1){
            backgroundView?.setImageResource(R.drawable.nqbank_poster_share_mock_bg)
        }else {
            backgroundView?.setImageResource(R.drawable.nqbank_poster_share_gufen_bg)
        }
        paperNameView?.text = report?.name
        dashboardView?.setLargeTextStyle(50f,ContextCompat.getColor(mContext,R.color.qbank_c_317eff))
        dashboardView?.setSmallTextStyle(12f,ContextCompat.getColor(mContext,R.color.qbank_c_317eff))
        dashboardView?.setArcColor(ContextCompat.getColor(mContext,R.color.qbank_c_d6e5ff))
        dashboardView?.setProgressColor(ContextCompat.getColor(mContext,R.color.qbank_c_317eff))
        dashboardView?.setProgressAnimTime(0)
        dashboardView?.setValues(report?.correct!!,report?.score!!)
        // String templates print null for any missing field, so a report without a ranking shows
        // the word null.
        rankingView?.text = "排名${report?.ranking} 共${report?.totleNum}"
        // If totleTime is null, the let block is skipped and the text ends with null.
        timeView?.text = "刷题用时 ${report?.totleTime?.let { formatDuration(it) }}"
        pointCountView?.text = "${report?.pointCount}"
        titleNumView?.text = "${report?.count}"
        qrView?.setImageBitmap(QrCodeHelper.createQrBitmap(qrContent,300,300))
    }

    /**
     * Treats time as seconds and renders mm:ss, padding each part below 10 with a zero. For
     * example, 125 gives minute 2 and second 5, so 02:05. Minutes are not capped, so 6000 gives
     * 100:00.
     */
    fun formatDuration(time: Long): String {
        var builder = StringBuilder()
        val minute = time / 60
        val second = time % 60
        if (minute < 10) {
            builder.append("0")
        }
        builder.append(minute)
        builder.append(":")
        if (second < 10) {
            builder.append("0")
        }
        builder.append(second)
        return builder.toString()
    }



}
