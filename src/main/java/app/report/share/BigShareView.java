/*
 * Builds an off-screen Android view that shows a user's mock exam summary for sharing. createView
 * stores the data, QR content and mode in fields, then inflateView inflates the layout and hands
 * it to bindViews. bindViews finds the child views, draws the QR code and calls bindData, which
 * fills the texts and starts the image loads. Last, measureAndLayout forces the root to a fixed
 * 818 by 1455 pixel size. The fields must be set before inflation, because binding reads them.
 */
package app.report.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evdanix.qbank.R;
import com.evdanix.qbank.api.QbankConfig;
import com.evdanix.qbank.api.UserInfoHelper;
import com.evdanix.qbank.bean.report.MockBigDataVo;
import com.google.zxing.WriterException;

import app.player2.NumberFormatUtils;
import app.player2.QrCodeHelper;
import app.player2.TimeFormatUtil;
import app.player2.UrlHelper;
import common.CourseHelper;

/**
 * 报告界面分享做成view
 */
public class BigShareView {
    /**
     * Holds the layout from the latest inflateView call; each call replaces it.
     */
    private View rootView;
    Context context;

    TextView titleName, appName;
    TextView nickname, userNum, avgTime, avgScore, maxScore, mockName;
    ImageView headImage, qrImage, vipIcon, describeIcon, qrLeftIcon;

    private MockBigDataVo data;
    private String qrContent;
    /**
     * Only the value 2 picks the estimate title and icons in bindData; 1 or any other value gives
     * the mock contest set.
     */
    private int mode = 1;

    public BigShareView(Context context) {
        this.context = context;
    }

    /**
     * data must not be null, because bindData reads it without a check; the returned root already
     * has its final size.
     */
    public View createView(MockBigDataVo data, String qrContent, int mode) {
        this.data = data;
        this.qrContent = qrContent;
        this.mode = mode;
        inflateView();
        // Inflation must come first, since layout works on the view that inflateView stores in
        // rootView.
        measureAndLayout(rootView, 818, 1455);
        return rootView;
    }

    /**
     * Glide requests are asynchronous, so the avatar and VIP images arrive after this method
     * returns; the placeholder shows until then.
     */
    private void bindData() {
        // The avatar skips the disk cache and is cropped to a circle.
        Glide.with(context).load(UrlHelper.buildUrl(UserInfoHelper.instance.getAvatar()))
                .placeholder(R.drawable.nqbank_mock_share_def_head_pic).diskCacheStrategy(DiskCacheStrategy
                .NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(headImage);
        String vipUrl = UrlHelper.buildUrl(CourseHelper.getLevelIcon(context));
        // The VIP icon is made visible only for app id 1 with a non-null URL; otherwise its
        // visibility stays as the layout sets it.
        if (QbankConfig.instance.getAppId() == 1 && vipUrl != null) {
            vipIcon.setVisibility(View.VISIBLE);
            Glide.with(context).load(vipUrl).into(vipIcon);
        }
        nickname.setText(UserInfoHelper.instance.getUserNick());
        // Appending an empty string makes setText receive text rather than a number.
        userNum.setText(data.getUserNum() + "");
        avgTime.setText(TimeFormatUtil.formatMinutesSeconds(data.getAvgTime()));
        avgScore.setText(NumberFormatUtils.formatNumber(data.getAvgScore()));
        maxScore.setText(NumberFormatUtils.formatNumber(data.getMaxScore()));
        mockName.setText(data.getMockName());
        appName.setText(AppUtils.getAppName());
        skuName.setText(QbankConfig.instance.getUserName());
        // Mode 2 swaps the title and both icons to the estimate variants; every other mode uses
        // the mock contest ones.
        if(mode ==2){
            titleName.setText("考试估分");
            describeIcon.setImageResource(R.drawable.nqbank_mock_share_f1_d2x_estimate);
            qrLeftIcon.setImageResource(R.drawable.nqbank_mock_share_f1_ts2x_estimate);
        }else{
            titleName.setText("模考大赛");
            describeIcon.setImageResource(R.drawable.nqbank_mock_share_f1_d2x);
            qrLeftIcon.setImageResource(R.drawable.nqbank_mock_share_f1_ts2x_mock);
        }
    }

    /**
     * Filled in bindData with the user name from the config.
     */
    TextView skuName;

    /**
     * All lookups must finish before bindData runs, because bindData writes into these fields.
     */
    private void bindViews(View view) {
        headImage = view.findViewById(R.id.iv_head);
        appName = view.findViewById(R.id.tv_app_name);
        mockName = view.findViewById(R.id.tv_moke_name);
        userNum = view.findViewById(R.id.tv_all_people);
        avgTime = view.findViewById(R.id.tv_dev_time);
        avgScore = view.findViewById(R.id.tv_dev_grade);
        maxScore = view.findViewById(R.id.tv_max_grade);
        qrImage = view.findViewById(R.id.iv_qr);
        nickname = view.findViewById(R.id.tv_nickname);
        vipIcon = view.findViewById(R.id.tv_nickname_vip);
        skuName = view.findViewById(R.id.tv_sku_name);
        titleName = view.findViewById(R.id.tv_title_name);
        describeIcon = view.findViewById(R.id.iv_describe_icon);
        qrLeftIcon = view.findViewById(R.id.iv_qr_left_icon);

        // The QR code is a 171 by 171 pixel bitmap of the share URL built from qrContent, the user
        // id and the app id. If encoding throws, the trace is printed, the image stays as in the
        // layout, and binding still goes on.
        try {
            qrImage.setImageBitmap(QrCodeHelper.createQrBitmap(QrCodeHelper.getShareUrl(qrContent,
                    QbankConfig.instance.getUserId(), QbankConfig.instance.getAppId()), 171, 171));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        bindData();
    }

    /**
     * Inflates with a null parent, so the root's own layout parameters are not applied. The exact
     * measure in measureAndLayout sets the size instead.
     */
    public void inflateView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.nqbank_mock_rank_big_share_view,
                null);
        bindViews(rootView);
    }

    /**
     * Sizes a detached view: a first layout gives it bounds, then an exact measure and a final
     * layout at the measured size. With 818 and 1455, both specs are EXACTLY, so the measured size
     * is 818 by 1455.
     */
    private static void measureAndLayout(View view, int width, int height) {
        view.layout(0, 0, width, height);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

}
