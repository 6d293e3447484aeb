package com.evdanix.mock.other;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.mock.entity.ClassMockExamRecordBean;
import com.evdanix.mock.entity.ClassMockExamsBean;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix_mock.R;

import java.util.Map;

import app.mock3.AnswerPageNavigator;
import app.util.DateUtils;

/**
 * One row of the mock exam list (the row view's tag): the exam's name and time, its state from the
 * user's record (start, continue, report) and its courseware (download or open, through a
 * {@link ClickCourseWareEvent} the list screen handles). The selected row is marked.
 */
public class MockExamHelper {

    private final FragmentActivity activity;
    private final View itemView;
    private final int selectedPosition;
    private final ClickListener clickListener;
    private final TextView nameText;
    private final TextView timeText;
    private final TextView stateText;
    private final TextView coursewareText;

    public MockExamHelper(FragmentActivity activity, View itemView, int selectedPosition, ClickListener clickListener) {
        this.activity = activity;
        this.itemView = itemView;
        this.selectedPosition = selectedPosition;
        this.clickListener = clickListener;
        this.nameText = itemView.findViewById(R.id.tv_mock_exam_name);
        this.timeText = itemView.findViewById(R.id.tv_mock_exam_time);
        this.stateText = itemView.findViewById(R.id.tv_mock_exam_state);
        this.coursewareText = itemView.findViewById(R.id.tv_mock_exam_courseware);
    }

    /**
     * @param downMap    downloaded courseware by exam id
     * @param mockIndex  which mock series the list shows (passed to the answer page)
     * @param showHint   whether the row shows the red envelope tip of live classes
     */
    public void setMockExamData(MockExamHelper holder, final ClassMockExamsBean bean, boolean isFirst,
                                Map<Long, TextDownBean> downMap, int mockIndex, boolean showHint, int classId) {
        holder.nameText.setText(bean.getName());
        holder.timeText.setText(DateUtils.formatTime(bean.getExamStartTime(), "yyyy-MM-dd HH:mm")
                + " - " + DateUtils.formatTime(bean.getExamEndTime(), "yyyy-MM-dd HH:mm"));
        holder.itemView.setSelected(isFirst && selectedPosition >= 0);

        final ClassMockExamRecordBean record = bean.getClassMockExamRecordBean();
        String state = "立即考试";
        if (record != null) {
            if (record.getG() == 2 || record.getG() == 4) {
                state = "继续考试";
            } else if (record.getG() == 100) {
                state = "查看报告";
            }
        }
        holder.stateText.setText(state);
        holder.stateText.setOnClickListener(v -> {
            if (record == null) {
                AnswerPageNavigator.startClassAnswerPage(String.valueOf(bean.getPaperId()), 0, "", bean.getId(),
                        bean.getExamEndTime(), mockIndex);
            } else {
                AnswerPageNavigator.startClassAnswerPage(record.getB(), record.getG(), record.getH(), bean.getId(),
                        bean.getExamEndTime(), mockIndex);
            }
        });

        TextDownBean down = downMap == null ? null : downMap.get((long) bean.getId());
        holder.coursewareText.setVisibility(bean.getPptUrl() == null || bean.getPptUrl().isEmpty() ? View.GONE : View.VISIBLE);
        holder.coursewareText.setText(down == null ? "下载课件" : down.getDownState() == 1 ? "查看课件" : "下载中");
        holder.coursewareText.setOnClickListener(v -> EventBusHelper.post(new ClickCourseWareEvent(bean, 0)));

        if (showHint && clickListener != null) {
            holder.itemView.setOnClickListener(clickListener::onClick);
        }
    }
}
