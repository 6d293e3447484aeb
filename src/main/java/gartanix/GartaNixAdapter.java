/*
 * Binds a list of learning-record items into one row layout for a RecyclerView, where recordType
 * decides which record class every item is and how its fields fill the row. onBindViewHolder casts
 * the item and its neighbours to that class, fills icon, texts and time, and binds a click that
 * posts the record on the event bus. It then compares the item's formatted date with the previous
 * and next items' dates to show a date header only at the start of each day group and to toggle
 * the dividers. getTypeLabel, getScoreText and formatAccuracy turn exam-bank fields into display
 * text.
 */
package gartanix;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.BbsRecordBean;
import com.evdanix.cyleria.entity.TikuRecordBeanV3;
import com.evdanix.cyleria.entity.VideoRecordingBean;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.videotransfer.entity.UploadBean;

import app.holder2.Holder;
import app.util.CommonUtils2;
import app.util.DateUtils;

import java.util.List;

public class GartaNixAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with callers through getData; every element must be of the class that recordType
     * selects, since binding casts items and their neighbours without checks and a mismatch throws
     * ClassCastException.
     */
    private List<Object> data;
    /**
     * Chooses the binding branch: 0, 1, 2 and 3 map to VideoRecordingBean, UploadBean,
     * TikuRecordBeanV3 and BbsRecordBean; any other value leaves the row's content untouched and
     * only the header and divider logic runs, with empty dates.
     */
    private int recordType;

    public GartaNixAdapter(@NonNull List<Object> data, int recordType) {
        this.recordType = recordType;
        this.data = data;
    }

    /**
     * Maps a paper type to its fixed label; 1 and 18 share one label, as do 10 and 21, and any
     * unlisted type gives an empty string.
     */
    private String getTypeLabel(int type) {
        String label = "";
        switch (type) {
            case 2:
                label = "章节练习";
                break;
            case 1:
            case 18:
                label = "作业";
                break;
            case 3:
                label = "真题试卷";
                break;
            case 5:
                label = "模拟试卷";
                break;
            case 8:
                label = "专项练习";
                break;
            case 9:
                label = "模考大赛";
                break;
            case 12:
                label = "上岸计划";
                break;

            case 10:
            case 21:
                label = "考点练习";
                break;
        }
        return label;
    }

    /**
     * Picks the bottom line for an exam-bank record by paper type: unfinished work (doStatus other
     * than 100) asks to continue; finished types in the first group show accuracy, finished types
     * 3, 5 and 9 show the score, and types outside both groups return null.
     */
    private String getScoreText(TikuRecordBeanV3 tikuRecord) {
        if (tikuRecord.getPaperType() == 1 ||
                tikuRecord.getPaperType() == 2 ||
                tikuRecord.getPaperType() == 10 ||
                tikuRecord.getPaperType() == 8 ||
                tikuRecord.getPaperType() == 12||
                tikuRecord.getPaperType() == 18 ||
                tikuRecord.getPaperType() == 21) {
            if (tikuRecord.getDoStatus() != 100) {
                return "继续做题";
            }
            // getCorrect must parse as a number or Double.parseDouble throws
            // NumberFormatException; the parsed value goes through formatAccuracy, so "42.6" is
            // shown as 43.
            return "正确率" + formatAccuracy(Double.parseDouble(tikuRecord.getCorrect())) + "%";
        } else if (tikuRecord.getPaperType() == 3 || tikuRecord.getPaperType() == 5 || tikuRecord.getPaperType() == 9) {
            if (tikuRecord.getDoStatus() != 100) {
                return "继续做题";
            } else if (tikuRecord.getPaperType() == 9 && ServerTime.getCurrentTime() < tikuRecord.getReportTime()) {
                return "查看成绩";
            }
            return "得分 " + tikuRecord.getUserScore() + "分";
        }
        return null;
    }

    /**
     * Rounds a percentage for display so that small nonzero values never show as 0 and
     * near-complete values never show as 100: above 0 but under 1.5 gives 1, and 98.5 up to under
     * 100 gives 99. Examples: 0.4 gives 1, 42.6 gives 43, 98.5 falls in the middle branch where
     * Math.round gives 99, 99.7 gives 99, 120 gives 100. A NaN matches no branch and yields an
     * empty string.
     */
    private String formatAccuracy(double accuracy) {
        String accuracyStr = "";
        if (accuracy <= 0) {
            accuracyStr = "0";
        } else if (accuracy > 0 && accuracy < 1.5) {
            accuracyStr = "1";
        } else if (accuracy >= 1.5 && accuracy <= 98.5) {
            accuracyStr = Math.round(accuracy) + "";
        } else if (accuracy >= 98.5 && accuracy < 100) {
            accuracyStr = "99";
        } else if (accuracy >= 100) {
            accuracyStr = "100";
        }
        return accuracyStr;
    }

    public List<Object> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items are inserted or removed before
        // this one.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only builds GartaNixViewHolder instances, so this cast holds for
        // holders made by this adapter.
        final GartaNixViewHolder gartaNixViewHolder = (GartaNixViewHolder) holder;
        String date = "";
        String preDate = "";
        String nextDate = "";
        if (recordType == 0) { //课程
            final VideoRecordingBean videoRecord = (VideoRecordingBean) data.get(position);
            gartaNixViewHolder.leftIcon.setImageResource(R.drawable.ai_v3_0_learning_record_course);
            gartaNixViewHolder.bottomText.setText("观看至" + DateUtils.formatDuration(videoRecord.getProgress()));
            gartaNixViewHolder.topText.setText(videoRecord.getTitle() + "-" + videoRecord.getClassNo());
            gartaNixViewHolder.middleText.setText(videoRecord.getChapterName() + " - " + videoRecord.getCourseName());
            // The Holder pairs the record with the number of its branch (0 here), so the posted
            // event carries which kind of record was tapped.
            BindingClickHelper.bindClick(gartaNixViewHolder.contentLayout, new ClickListener() {
                @Override
                public void onClick(View view) {
                    EventBusHelper.post(new Holder(videoRecord, 0));
                }
            });
            gartaNixViewHolder.timeText.setText(DateUtils.formatTime(videoRecord.getUpdateTime()));

            date = DateUtils.formatDate(videoRecord.getUpdateTime());
            // Neighbour dates feed the header and divider decisions below; the bounds checks leave
            // preDate or nextDate at their initial value at the ends of the list.
            if (position > 0) {
                preDate = DateUtils.formatDate(((VideoRecordingBean) (data.get(position - 1))).getUpdateTime());
            }
            if (position < data.size() - 1) {
                nextDate = DateUtils.formatDate(((VideoRecordingBean) (data.get(position + 1))).getUpdateTime());
            }

        } else if (recordType == 1) { //录播
            gartaNixViewHolder.leftIcon.setImageResource(R.drawable.ai_v3_0_learning_record_video);
            final UploadBean uploadBean = (UploadBean) data.get(position);
            gartaNixViewHolder.topText.setText(uploadBean.getTitle());
            gartaNixViewHolder.middleText.setText(uploadBean.getChapterName() + "-" + uploadBean.getLectureName());
            // The value returned for the stored progress and video length is divided by 1000 with
            // integer division before formatting, so 61999 becomes 61.
            int progress = VideoTransferHelper.getInstance().getVideposition(uploadBean.getProgress(), uploadBean.getVideoLength()) / 1000;
            gartaNixViewHolder.bottomText.setText("观看至" + DateUtils.formatDuration(progress));
            BindingClickHelper.bindClick(gartaNixViewHolder.contentLayout, new ClickListener() {
                @Override
                public void onClick(View view) {
                    EventBusHelper.post(new Holder(uploadBean, 1));
                }
            });
            gartaNixViewHolder.timeText.setText(DateUtils.formatTime(uploadBean.getUpdateTime()));
            date = DateUtils.formatDate(uploadBean.getUpdateTime());
            if (position > 0) {
                preDate = DateUtils.formatDate(((UploadBean) (data.get(position - 1))).getUpdateTime());
            }
            if (position < data.size() - 1) {
                nextDate = DateUtils.formatDate(((UploadBean) (data.get(position + 1))).getUpdateTime());
            }
        } else if (recordType == 2) {    //题库
            gartaNixViewHolder.leftIcon.setImageResource(R.drawable.ai_v3_0_learning_record_bank);
            final TikuRecordBeanV3 tikuRecord = (TikuRecordBeanV3) data.get(position);
            gartaNixViewHolder.topText.setText(getTypeLabel(tikuRecord.getPaperType()));
            // Middle text prefers the course name for types 1 and 18 and the mock name for type 9
            // when those strings pass isValidString, and otherwise falls back to the paper name.
            if ((tikuRecord.getPaperType() == 1 ||
                    tikuRecord.getPaperType() == 18) && CommonUtils2.isValidString(tikuRecord.getCoureName())) {
                gartaNixViewHolder.middleText.setText(tikuRecord.getCoureName());
            } else if (tikuRecord.getPaperType() == 9 && CommonUtils2.isValidString(tikuRecord.getMockName())) {
                gartaNixViewHolder.middleText.setText(tikuRecord.getMockName());
            } else {
                gartaNixViewHolder.middleText.setText(tikuRecord.getPaperName());
            }
            gartaNixViewHolder.bottomText.setText(getScoreText(tikuRecord));
            BindingClickHelper.bindClick(gartaNixViewHolder.contentLayout, new ClickListener() {
                @Override
                public void onClick(View view) {
                    EventBusHelper.post(new Holder(tikuRecord, 2));
                }
            });
            // Exam-bank times arrive as text, so the row and both neighbours parse getDoTitleTime
            // with the same pattern before formatting; the other branches use their stored times
            // directly.
            long createTime = DateUtils.parseDate(tikuRecord.getDoTitleTime(), "yyyy-MM-dd HH:mm:ss");
            gartaNixViewHolder.timeText.setText(DateUtils.formatTime(createTime));

            date = DateUtils.formatDate(createTime);
            if (position > 0) {
                preDate = DateUtils.formatDate(DateUtils.parseDate(((TikuRecordBeanV3) (data.get(position - 1))).getDoTitleTime(),
                        "yyyy-MM-dd HH:mm:ss"));
            }
            if (position < data.size() - 1) {
                nextDate = DateUtils.formatDate(DateUtils.parseDate(((TikuRecordBeanV3) (data.get(position + 1))).getDoTitleTime(),
                        "yyyy-MM-dd HH:mm:ss"));
            }
        } else if (recordType == 3) {
            gartaNixViewHolder.leftIcon.setImageResource(R.drawable.ai_v3_0_learning_record_question);
            final BbsRecordBean bbsRecord = (BbsRecordBean) data.get(position);
            gartaNixViewHolder.bottomText.setText(bbsRecord.getViewNum() + "人观看");

            gartaNixViewHolder.topText.setText(bbsRecord.getType() == 0 ? "帖子" : "问答");
            // Titles can carry inline image tags; everything from the first "<img" onward is
            // dropped, so "Why?<img src=...>" shows "Why?".
            if (CommonUtils2.isValidString(bbsRecord.getTitle()) && bbsRecord.getTitle().contains("<img")) {
                int indexEnd = bbsRecord.getTitle().indexOf("<img");
                gartaNixViewHolder.middleText.setText(bbsRecord.getTitle().substring(0, indexEnd));
            } else {
                gartaNixViewHolder.middleText.setText(bbsRecord.getTitle());
            }
            BindingClickHelper.bindClick(gartaNixViewHolder.contentLayout, new ClickListener() {
                @Override
                public void onClick(View view) {
                    EventBusHelper.post(new Holder(bbsRecord, 3));
                }
            });

            gartaNixViewHolder.timeText.setText(DateUtils.formatTime(bbsRecord.getCreate_time()));

            date = DateUtils.formatDate(bbsRecord.getCreate_time());
            if (position > 0) {
                preDate = DateUtils.formatDate(((BbsRecordBean) (data.get(position - 1))).getCreate_time());
            }
            if (position < data.size() - 1) {
                nextDate = DateUtils.formatDate(((BbsRecordBean) (data.get(position + 1))).getCreate_time());
            }
        }

        // A header appears only on the first row of each day: when this row's date matches the
        // previous row's, the header hides and the top divider shows instead. Example: dates A, A,
        // B give headers on rows 0 and 2 only.
        if (date.equals(preDate)) {
            gartaNixViewHolder.dateLayout.setVisibility(View.GONE);
            gartaNixViewHolder.topDivider.setVisibility(View.VISIBLE);
        } else {
            gartaNixViewHolder.dateLayout.setVisibility(View.VISIBLE);
            gartaNixViewHolder.dateText.setText(date);
            gartaNixViewHolder.topDivider.setVisibility(View.GONE);
        }

        // The bottom divider shows only when the next row falls on the same day, so the last row
        // of each day group has none.
        if (date.equals(nextDate)) {
            gartaNixViewHolder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            gartaNixViewHolder.bottomDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves all record types; viewType is not used.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ai_item_learning_record_new, parent, false);
        return new GartaNixViewHolder(view);
    }

    /**
     * Holds the row's views, looked up once per inflated row so that binding only sets values.
     */
    class GartaNixViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout contentLayout;
        public TextView timeText, dateText, topText, middleText, bottomText;
        public View bottomDivider, topDivider;
        public ImageView leftIcon;
        public RelativeLayout dateLayout;

        public GartaNixViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.ll_content);
            timeText = itemView.findViewById(R.id.tv_time);
            dateText = itemView.findViewById(R.id.tv_date);
            topText = itemView.findViewById(R.id.tv_top);
            middleText = itemView.findViewById(R.id.tv_middle);
            bottomText = itemView.findViewById(R.id.tv_bottom);
            bottomDivider = itemView.findViewById(R.id.view_bottom);
            leftIcon = itemView.findViewById(R.id.iv_left);
            topDivider = itemView.findViewById(R.id.view_top);
            dateLayout = itemView.findViewById(R.id.rl_date);
        }
    }
}
