/*
 * Builds an off-screen Android view of a mock exam ranking for sharing. createView stores the
 * ranking bean, QR content and mode, then inflates the layout; bindViews finds the children and
 * fills a RecyclerView with ranks four to six. It also picks one of two footers by the user's own
 * rank, and ends with bindRankItems, which fills up to three podium slots. The root is then forced
 * to 818 by 1455 pixels. The bean's full ranking list and own ranking must be non-null, because
 * both are read without checks.
 */
package app.report.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evdanix.qbank.R;
import com.evdanix.qbank.adpater.report.QbankMockRankListShareAdapter;
import com.evdanix.qbank.api.QbankConfig;
import com.evdanix.qbank.api.UserInfoHelper;
import com.evdanix.qbank.bean.report.MockRankBean;
import com.google.zxing.WriterException;

import java.util.List;

import app.player2.NumberFormatUtils;
import app.player2.QrCodeHelper;
import app.player2.TimeFormatUtil;
import app.player2.UrlHelper;

/**
 * 排行榜界面分享做成view
 */
public class RankShareView {
    /**
     * Holds the layout from the latest inflateView call; each call replaces it.
     */
    private View rootView;
    Context context;

    private MockRankBean rankBean;
    private String qrContent;
    /**
     * Here only the value 1 gives the mock contest title; any other value, including 2, gives the
     * estimate title.
     */
    private int mode = 1;

    public RankShareView(Context context) {
        this.context = context;
    }

    /**
     * The fields are set before inflateView, because bindViews reads all three while binding.
     */
    public View createView(MockRankBean rankBean, String qrContent, int mode) {
        this.rankBean = rankBean;
        this.qrContent = qrContent;
        this.mode = mode;
        inflateView();
        // Fixed 818 by 1455 pixel size for the share image.
        measureAndLayout(rootView, 818, 1455);
        return rootView;
    }

    TextView titleName, appName;
    TextView nickname, time, grade, rank;
    ImageView headImage, qrImage, qrImage2, vipTag;
    RelativeLayout bottomLayout1, bottomLayout2;
    ImageView rankHead1, rankHead2, rankHead3;
    TextView rankNickname1, rankNickname2, rankNickname3;
    TextView rankTime1, rankTime2, rankTime3;
    ImageView rankVip1, rankVip2, rankVip3;
    ImageView rankLocation1, rankLocation2, rankLocation3;

    RecyclerView rankList;
    QbankMockRankListShareAdapter adapter;
    TextView skuName;

    private void bindViews(View view) {
        RequestOptions.bitmapTransform(new CircleCrop());
        appName = view.findViewById(R.id.tv_app_name);
        skuName = view.findViewById(R.id.tv_sku_name);
        titleName = view.findViewById(R.id.tv_title_name);
        rank = view.findViewById(R.id.tv_rank);
        headImage = view.findViewById(R.id.iv_head);
        nickname = view.findViewById(R.id.tv_nickname);
        time = view.findViewById(R.id.tv_time);
        grade = view.findViewById(R.id.tv_grade);

        rankHead1 = view.findViewById(R.id.iv_rank_head_1);
        rankHead2 = view.findViewById(R.id.iv_rank_head_2);
        rankHead3 = view.findViewById(R.id.iv_rank_head_3);
        rankNickname1 = view.findViewById(R.id.tv_nickname_1);
        rankNickname2 = view.findViewById(R.id.tv_nickname_2);
        rankNickname3 = view.findViewById(R.id.tv_nickname_3);
        rankVip1 = view.findViewById(R.id.tv_nickname_vip_1);
        rankVip2 = view.findViewById(R.id.tv_nickname_vip_2);
        rankVip3 = view.findViewById(R.id.tv_nickname_vip_3);
        rankTime1 = view.findViewById(R.id.tv_time_1);
        rankTime2 = view.findViewById(R.id.tv_time_2);
        rankTime3 = view.findViewById(R.id.tv_time_3);
        rankLocation1 = view.findViewById(R.id.iv_location_1);
        rankLocation2 = view.findViewById(R.id.iv_location_2);
        rankLocation3 = view.findViewById(R.id.iv_location_3);

        vipTag = view.findViewById(R.id.iv_vip_tag);
        bottomLayout1 = view.findViewById(R.id.rl_bottom_1);
        qrImage = view.findViewById(R.id.iv_qr);
        bottomLayout2 = view.findViewById(R.id.rl_bottom_2);
        qrImage2 = view.findViewById(R.id.iv_qr_2);
        rankList = view.findViewById(R.id.rv_rank_list);
        // A LinearLayoutManager built from a context alone lays rows out vertically.
        rankList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new QbankMockRankListShareAdapter();
        rankList.setAdapter(adapter);
        appName.setText(AppUtils.getAppName());
        skuName.setText(QbankConfig.instance.getUserName());
        // mode is set in createView before inflateView, so it is already known here.
        titleName.setText(mode == 1 ? "模考大赛" : "考试估分");

        // Entries 0 to 2 fill the three fixed top slots and entries 3 to 5, as many as there are,
        // go to the list.
        int count = rankBean.getAllRanking().size();
        // subList shares storage with the ranking list. For example, 10 entries give entries 3 to
        // 5, 4 entries give only entry 3, and 2 entries give an empty list, because both bounds
        // clamp to 2.
        List<MockRankBean.AllRankingBean> data = rankBean.getAllRanking().subList(Math.min(3, count), Math.min(6, count));
        adapter.setNewData(data);

        // A rank of 6 or better already appears among the shown entries, so the separate row for
        // the user is hidden and only the alternate QR footer shows. Beyond 6 the user's own row
        // is filled in.
        if (rankBean.getMyRanking().getRanking() <= 6) {
            bottomLayout1.setVisibility(View.GONE);
            bottomLayout2.setVisibility(View.VISIBLE);
            // The same 171 by 171 pixel QR code, drawn into the second footer's image. On failure
            // the trace is printed and binding goes on.
            try {
                qrImage2.setImageBitmap(QrCodeHelper.createQrBitmap(QrCodeHelper.getShareUrl(qrContent,
                        QbankConfig.instance.getUserId(), QbankConfig.instance.getAppId()),
                        171, 171));
            } catch (WriterException e) {
                e.printStackTrace();
            }
        } else {
            // Rank 7 or worse: the footer with the user's own row is shown and filled.
            bottomLayout1.setVisibility(View.VISIBLE);
            bottomLayout2.setVisibility(View.GONE);
            // The empty string turns the rank into text, so setText does not treat it as a
            // resource id.
            rank.setText("" + rankBean.getMyRanking().getRanking());
            // The user's own avatar skips the disk cache but is not cropped to a circle, unlike
            // the podium avatars.
            Glide.with(context).load(UrlHelper.buildUrl(rankBean.getMyRanking().getHeadUrl()))
                    .placeholder(R.drawable.nqbank_mock_share_def_head_pic).diskCacheStrategy(DiskCacheStrategy
                    .NONE).into(headImage);
            nickname.setText(rankBean.getMyRanking().getUserName());
            time.setText(TimeFormatUtil.formatMinutesSeconds(rankBean.getMyRanking().getTotalTime()));
            // The formatted score gets the suffix 分, for example "88分".
            grade.setText(NumberFormatUtils.formatNumber(rankBean.getMyRanking().getScore()) + "分");
            String vipUrl = UrlHelper.buildUrl(rankBean.getMyRanking().getLevelIcon());
            // The VIP tag shows only for app id 1 with a non-null URL; otherwise it is hidden
            // explicitly.
            if (QbankConfig.instance.getAppId() == 1 && vipUrl != null) {
                Glide.with(context).load(vipUrl).into(vipTag);
                vipTag.setVisibility(View.VISIBLE);
            } else {
                vipTag.setVisibility(View.GONE);
            }


            // QR code for the first footer, built from the same inputs as the one for the second
            // footer.
            try {
                qrImage.setImageBitmap(QrCodeHelper.createQrBitmap(QrCodeHelper.getShareUrl(qrContent,
                        QbankConfig.instance.getUserId(), QbankConfig.instance.getAppId()),
                        171, 171));
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        // The podium is bound in both branches, after the footers are set.
        bindRankItems();
    }

    /**
     * Fills the three fixed podium slots from entries 0, 1 and 2; slots without an entry stay
     * empty. Each slot shows time and score joined by four spaces, for example "12:30    95分".
     */
    private void bindRankItems() {
        // Each size check stops binding once the list runs out. With two entries, for example, the
        // return before slot three leaves its views as the layout defines them.
        if (rankBean.getAllRanking().size() < 1) return;
        rankNickname1.setText(rankBean.getAllRanking().get(0).getUserName());
        Glide.with(context).load(UrlHelper.buildUrl(rankBean.getAllRanking().get(0).getHeadUrl()))
                .placeholder(R.drawable.nqbank_mock_share_def_head_pic).diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(rankHead1);
        rankTime1.setText(TimeFormatUtil.formatMinutesSeconds(rankBean.getAllRanking().get(0).getTotalTime()) + "    " +
                NumberFormatUtils.formatNumber(rankBean.getAllRanking().get(0).getScore()) +
                "分");
        String vipUrl = UrlHelper.buildUrl(rankBean.getAllRanking().get(0).getLevelIcon());
        if (QbankConfig.instance.getAppId() == 1 && vipUrl != null) {
            Glide.with(context).load(vipUrl).into(rankVip1);
            rankVip1.setVisibility(View.VISIBLE);
        } else {
            rankVip1.setVisibility(View.GONE);
        }
        // The user id is turned into text and parsed as a long. Text that is not numeric throws
        // NumberFormatException. The location marker shows only on the slot holding the current
        // user.
        if (Long.parseLong(UserInfoHelper.instance.getUserId() + "") ==
                rankBean.getAllRanking().get(0).getUserId()) {
            rankLocation1.setVisibility(View.VISIBLE);
        } else {
            rankLocation1.setVisibility(View.GONE);
        }


        // With exactly one entry, binding ends here after slot one.
        if (rankBean.getAllRanking().size() < 2) return;
        rankNickname2.setText(rankBean.getAllRanking().get(1).getUserName());
        Glide.with(context).load(UrlHelper.buildUrl(rankBean.getAllRanking().get(1).getHeadUrl()))
                .placeholder(R.drawable.nqbank_mock_share_def_head_pic).diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(rankHead2);
        rankTime2.setText(TimeFormatUtil.formatMinutesSeconds(rankBean.getAllRanking().get(1).getTotalTime()) + "    " +
                NumberFormatUtils.formatNumber(rankBean.getAllRanking().get(1).getScore()) +
                "分");
        String vipUrl2 = UrlHelper.buildUrl(rankBean.getAllRanking().get(1).getLevelIcon());
        if (QbankConfig.instance.getAppId() == 1 && vipUrl2 != null) {
            Glide.with(context).load(vipUrl2).into(rankVip2);
            rankVip2.setVisibility(View.VISIBLE);
        } else {
            rankVip2.setVisibility(View.GONE);
        }

        // Same current-user test as slot one, applied to entry 1.
        if (Long.parseLong(UserInfoHelper.instance.getUserId() + "") ==
                rankBean.getAllRanking().get(1).getUserId()) {
            rankLocation2.setVisibility(View.VISIBLE);
        } else {
            rankLocation2.setVisibility(View.GONE);
        }


        // With exactly two entries, binding ends here, before slot three.
        if (rankBean.getAllRanking().size() < 3) return;
        rankNickname3.setText(rankBean.getAllRanking().get(2).getUserName());
        Glide.with(context).load(UrlHelper.buildUrl(rankBean.getAllRanking().get(2).getHeadUrl()))
                .placeholder(R.drawable.nqbank_mock_share_def_head_pic).diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(rankHead3);
        rankTime3.setText(TimeFormatUtil.formatMinutesSeconds(rankBean.getAllRanking().get(2).getTotalTime()) + "    " +
                NumberFormatUtils.formatNumber(rankBean.getAllRanking().get(2).getScore()) +
                "分");
        String vipUrl3 = UrlHelper.buildUrl(rankBean.getAllRanking().get(2).getLevelIcon());
        if (QbankConfig.instance.getAppId() == 1 && vipUrl3 != null) {
            Glide.with(context).load(vipUrl3).into(rankVip3);
            rankVip3.setVisibility(View.VISIBLE);
        } else {
            rankVip3.setVisibility(View.GONE);
        }

        // Same current-user test, applied to entry 2.
        if (Long.parseLong(UserInfoHelper.instance.getUserId() + "") ==
                rankBean.getAllRanking().get(2).getUserId()) {
            rankLocation3.setVisibility(View.VISIBLE);
        } else {
            rankLocation3.setVisibility(View.GONE);
        }

    }

    /**
     * Inflates with a null parent, so the root's layout parameters are ignored. measureAndLayout
     * sets the size afterwards.
     */
    public void inflateView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.nqbank_mock_rank_list_share_view,
                null);
        bindViews(rootView);
    }

    /**
     * A first layout gives the detached view bounds, then an exact measure and a final layout at
     * the measured size. With 818 and 1455 the measured size equals both.
     */
    private static void measureAndLayout(View view, int width, int height) {
        view.layout(0, 0, width, height);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

}
