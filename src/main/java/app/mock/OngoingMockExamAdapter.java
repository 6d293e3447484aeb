/*
 * RecyclerView adapter for open class mock exams. Each row shows a title and teacher image, plus
 * up to two blocks: an exam block and a live-class block. Which blocks appear depends on the paper
 * id and the authority user id. Two helpers pick the status text and also load the matching icon
 * into the given image as a side effect, and bindItem joins that text with formatted dates. Row
 * clicks are throttled and hand the bound bean to the listener. The item list and inflation helper
 * come from BaseRecyclerAdapter.
 */
package app.mock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.mock3.BaseRecyclerAdapter;
import app.util.DateUtils;
import app.util.UrlUtils;

import com.evdanix.mock.entity.ClassMockExamRecordBean;
import com.evdanix.mock.entity.OpenMockExamListBean;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.FrescoImageHelper;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix_mock.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class OngoingMockExamAdapter extends BaseRecyclerAdapter<OpenMockExamListBean, OngoingMockExamAdapter.OngoingViewHolder> {
    /**
     * Called with the row's bean on each throttled click; it is not null-checked before use.
     */
    OngoingExamClickListener listener;

    public interface OngoingExamClickListener {
        void onExamClick(OpenMockExamListBean bean);
    }

    public OngoingMockExamAdapter(Context context,OngoingExamClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Before the exam start, measured by server time, gives the waiting text and time icon.
     * Otherwise the record's status decides. With no record, or a status other than 2, 4 or 100,
     * the default start-now text and icon stay.
     */
    private String resolveActionText(OpenMockExamListBean bean, SimpleDraweeView sdvImg) {
        String statusTxt = "立即考试";
        int url = R.drawable.mock_banji_mock_ksks;
        long nowDate = ServerTime.getCurrentTime();
        if (nowDate < bean.getExamStartTime()) {
            url = R.drawable.mock_banji_mock_time;
            statusTxt = "等待考试";
        } else {
            ClassMockExamRecordBean classMockExamRecordBean = bean.getClassMockExamRecord();
            if (classMockExamRecordBean != null) {
                //状态 2、4：继续考试
                if (classMockExamRecordBean.getG() == 2
                        || classMockExamRecordBean.getG() == 4) {
                    url = R.drawable.mock_banji_mock_ksks;
                    statusTxt = "继续考试";
                } else if (classMockExamRecordBean.getG() == 0) {
                    //状态 0：保持立即考试

                } else if (classMockExamRecordBean.getG() == 100) {
                    //状态 100：查看报告
                    url = R.drawable.mock_banji_mock_ckbg;
                    statusTxt = "查看报告";
                }
            }
        }
        // The icon is loaded on every path, including the default, so a recycled row never keeps
        // an older exam icon.
        FrescoImageHelper.loadImage(sdvImg, url);
        return statusTxt;
    }

    /**
     * Maps states 0, 1 and 2 to a text and icon. Any other state returns an empty string and
     * leaves the image as it was.
     */
    private String resolveStateText(OpenMockExamListBean bean, SimpleDraweeView sdvImg) {
        String statusTxt = "";
        if (bean.getStates() == 0) {
            FrescoImageHelper.loadImage(sdvImg, R.drawable.mock_banji_mock_zbwks);
            statusTxt = "未开始";
        } else if (bean.getStates() == 1) {
            FrescoImageHelper.loadResourceImage(sdvImg, R.drawable.mock_banji_mock_zbz);
            statusTxt = "直播中";
        } else if (bean.getStates() == 2) {
            FrescoImageHelper.loadImage(sdvImg, R.drawable.mock_banji_mock_living);
            statusTxt = "回放";
        }
        return statusTxt;
    }

    @Override
    protected void bindItem(OngoingViewHolder holder, int position) {
        // The bean is captured at bind time, and the click listener below uses that same object.
        OpenMockExamListBean bean = items.get(position);
        holder.titleView.setText(bean.getName());
        FrescoImageHelper.loadImage(holder.teacherImage, UrlUtils.buildEncodedUrl(bean.getSmallImg()));

        // Without a paper the live block is hidden. The exam-block views are reused for live-class
        // info only when an authority user is set, and otherwise both blocks are hidden. For
        // example, paperId 0 with authorityUserId 5 shows the state text, class date as MM-dd and
        // class start time in the exam block.
        if (bean.getPaperId() == 0) {
            holder.livingLayout.setVisibility(View.GONE);
            if (bean.getAuthorityUserId() == 0) {
                holder.mockLayout.setVisibility(View.GONE);
            } else {
                holder.mockLayout.setVisibility(View.VISIBLE);
                holder.timeView.setText(resolveStateText(bean, holder.stateImage) +
                        " " + DateUtils.formatDate(bean.getClassDate(), "MM-dd") +
                        " " + bean.getClassStartTime());
            }
        } else {
            // With a paper, the exam block always shows the action text and exam start as MM-dd
            // HH:mm. The live block appears only when an authority user is set.
            holder.mockLayout.setVisibility(View.VISIBLE);
            holder.timeView.setText(resolveActionText(bean,holder.stateImage) + " " + DateUtils.formatDate(bean.getExamStartTime(), "MM-dd HH:mm"));
            if (bean.getAuthorityUserId() == 0) {
                holder.livingLayout.setVisibility(View.GONE);
            } else {
                holder.livingLayout.setVisibility(View.VISIBLE);
                holder.liveTimeView.setText(resolveStateText(bean, holder.liveStateImage) +
                        " " + DateUtils.formatDate(bean.getClassDate(), "MM-dd") +
                        " " + bean.getClassStartTime());
            }
        }
        // The listener is set again on every bind, so a recycled row reports its current bean
        // rather than an earlier one.
        BindingClickHelper.throttleClick(holder.contentLayout, new ClickListener(){
            @Override
            public void onClick(android.view.View view) {
                listener.onExamClick(bean);
            }
        });
    }

    @NonNull
    @Override
    public OngoingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder wraps a freshly inflated row, with the parent passed for layout.
        return new OngoingViewHolder(inflateItemView(R.layout.mock_item_mock_on_going, parent));
    }

    /**
     * Looks up the row's views once so rebinding only sets data.
     */
    class OngoingViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView timeView;
        TextView liveTimeView;
        SimpleDraweeView teacherImage;
        RelativeLayout contentLayout;
        SimpleDraweeView stateImage;
        SimpleDraweeView liveStateImage;
        LinearLayout mockLayout;
        LinearLayout livingLayout;

        public OngoingViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_mock_name);
            timeView = itemView.findViewById(R.id.tv_mock_time);
            liveTimeView = itemView.findViewById(R.id.tv_living_time);
            teacherImage = itemView.findViewById(R.id.sdv_teacher);
            contentLayout = itemView.findViewById(R.id.rl_content_layout);
            stateImage = itemView.findViewById(R.id.sdv_mock_state);
            liveStateImage = itemView.findViewById(R.id.sdv_living_state);
            mockLayout = itemView.findViewById(R.id.ll_mock);
            livingLayout = itemView.findViewById(R.id.ll_living);
        }
    }
}
