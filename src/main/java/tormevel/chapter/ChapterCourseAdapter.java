/*
 * Binds one chapter's courses into a RecyclerView. The rows are an upgrade row first when the
 * chapter is not bought, then one row per course, then a footer row. getItemCount, getItemViewType
 * and getCourse all derive positions from the same count rule, so a course row's list index is its
 * position, or its position minus one when the upgrade row is present. Each course row is reset,
 * then bindCourseHomework picks a homework state, and bindHomeworkStatus or bindCompletedHomework
 * paints the label, progress text, ring and background. Clicks post ChapterItemClickEvent objects
 * on the event bus; clicks on the ring fetch a report and show WorkReportDialog.
 */
package tormevel.chapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.dialog.WorkReportDialog;
import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.entity.CourseBean;
import com.evdanix.cyleria.hepler.TormeVelHelper;
import com.evdanix.cyleria.view.AiReportCircularProgressView;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.qbank_transfer.bean.AiInfoEntity;
import com.evdanix.qbank_transfer.bean.ReportPopEntity;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.qbank_transfer.QbankCallback;
import com.evdanix.cyleria.ui.tormevel.other.ChapterItemClickEvent;

import app.util.CommonUtils2;
import app.util.DateUtils;

import java.util.ArrayList;

/**
 * 描述：课程列表之课程适配器
 */
public class ChapterCourseAdapter extends RecyclerView.Adapter<ChapterCourseAdapter.CourseViewHolder> {
    /**
     * Source of every row; a null chapter or an empty course list makes the list show zero rows.
     */
    private ChapterBean chapter;
    /**
     * Taken from the parent in onCreateViewHolder and cast to AppCompatActivity by the report
     * click callbacks to reach the fragment manager, so the list must be hosted in an
     * AppCompatActivity or those casts throw.
     */
    Context context;
    /**
     * Passed through unchanged into every ChapterItemClickEvent this adapter posts.
     */
    private int chapterType;
    /**
     * Toast text shown when either report request reports an error.
     */
    private String errorMessage = "获取数据异常，请稍后再试";
    /**
     * Off by default, so animateProgress does nothing and rings keep whatever they last showed
     * until enableProgressAnimation turns it on.
     */
    boolean progressAnimating = false;

    /**
     * Turns ring animation on and rebinds every row, so the visible rings animate to their values.
     */
    public void enableProgressAnimation() {
        progressAnimating = true;
        notifyDataSetChanged();
    }

    public ChapterCourseAdapter(ChapterBean chapter, int chapterType) {
        this.chapter = chapter;
        this.chapterType = chapterType;
    }

    /** Shows a refreshed copy of the chapter (new progress and states). */
    public void updateChapter(ChapterBean chapter) {
        this.chapter = chapter;
        notifyDataSetChanged();
    }

    /**
     * Ids are row positions, so a course's id shifts by one when an upgrade row is added in front
     * of it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Type 1 is the row just past the last course, which uses the footer layout; type 2 is the
     * first row of an unbought chapter, the upgrade row. An empty or null course list produces
     * neither.
     */
    @Override
    public int getItemViewType(int position) {
        // Footer is tested first, so the last row is always the footer; e.g. an unbought chapter
        // with one course has 3 rows: 0 upgrade, 1 course, 2 footer.
        if (chapter != null && CommonUtils2.isListNotEmpty(chapter.getCourseList())
                && position == getItemCount() - 1) {
            return 1;
        } else if (chapter != null && CommonUtils2.isListNotEmpty(chapter.getCourseList())
                && !chapter.isChapterIsBuy() && position == 0) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public ChapterCourseAdapter.CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saves the parent context for the click callbacks; the view type picks the layout: 1
        // footer, 2 upgrade, anything else a course row.
        Context context = parent.getContext();
        this.context = context;
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_item_lesson_footer_layout, parent, false);
            return new CourseViewHolder(view);
        }
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_item_lesson_upgrade_layout, parent, false);
            return new CourseViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_item_lesson_layout_work2, parent, false);
        return new CourseViewHolder(view);
    }

    /**
     * Looks up the same ids in every layout; findViewById returns null for an id the inflated
     * layout lacks, and onBindViewHolder touches only footerLayout on upgrade rows and nothing on
     * footer rows.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {
        TextView lessonName;
        TextView classType;
        View saleLock;
        TextView lessonTime;
        RelativeLayout playLayout;
        private RelativeLayout footerLayout;
        RelativeLayout contentLayout;
        AiReportCircularProgressView reportProgress;
        TextView progressText;
        TextView examPointText;
        FrameLayout waveLayout;

        public CourseViewHolder(View itemView) {
            super(itemView);
            lessonName = itemView.findViewById(R.id.tv_lesson_name);
            classType = itemView.findViewById(R.id.tv_class_type);
            saleLock = itemView.findViewById(R.id.view_sale_lock);
            lessonTime = itemView.findViewById(R.id.tv_lesson_time);
            playLayout = itemView.findViewById(R.id.rl_play);
            contentLayout = itemView.findViewById(R.id.rl_content_layout);
            reportProgress = itemView.findViewById(R.id.ai_report_progress);
            progressText = itemView.findViewById(R.id.tv_progress);
            examPointText = itemView.findViewById(R.id.tv_exam_point);
            waveLayout = itemView.findViewById(R.id.rl_wave);
            footerLayout = itemView.findViewById(R.id.rl_upgrade);
        }
    }

    @Override
    public void onBindViewHolder(final ChapterCourseAdapter.CourseViewHolder holder, final int position) {
        // Footer rows carry no data and are left as inflated.
        if (getItemViewType(position) == 1) {
            return;
        }
        if (chapter == null) {
            return;
        }
        // The upgrade row only wires its button: a throttled slow click posts an event with the
        // chapter and code 4, with no course.
        if (getItemViewType(position) == 2) {
            BindingClickHelper.throttleSlowClick(holder.footerLayout, new ClickListener() {
                @Override
                public void onClick(View v) {
                    EventBusHelper.post(new ChapterItemClickEvent(chapter, 4, chapterType));
                }
            });
            return;
        }
        // Only course rows get here, so getCourse can map the position to a list index.
        final CourseBean course = getCourse(position);

        // The sale lock shows only when courseUnlock is exactly "1".
        if (CommonUtils2.isValidString(course.getCourseUnlock())
                && "1".equals(course.getCourseUnlock())) {
            holder.saleLock.setVisibility(View.VISIBLE);
        } else {
            holder.saleLock.setVisibility(View.GONE);
        }

        holder.lessonName.setText(course.getCourseName());
        // The date is parsed as yyyy-MM-dd and followed by the start and end times. Without a date
        // the label goes INVISIBLE rather than GONE, so it still takes up its space in the row.
        if (CommonUtils2.isValidString(course.getCourseDate())) {
            holder.lessonTime.setVisibility(View.VISIBLE);
            holder.lessonTime.setText(DateUtils.formatDate(DateUtils.parseDate(course.getCourseDate(), "yyyy-MM-dd"))
                    + "·" + course.getCourseStartTime() + "-" + course.getCourseEndTime());
        } else {
            holder.lessonTime.setVisibility(View.INVISIBLE);
        }

        // Holders are recycled, so the ring, play button and background, text colour and exam-point
        // label are reset before bindCourseHomework sets them for this course.
        animateProgress(holder.reportProgress, 0);
        holder.playLayout.setVisibility(View.VISIBLE);
        holder.playLayout.setBackgroundResource(R.drawable.ai_shape_radius_19_cyleria_list);
        holder.classType.setTextColor(CommonUtils2.getColor(R.color.cl_604830));
        holder.examPointText.setVisibility(View.GONE);
        bindCourseHomework(holder, course);

        //报告点击
        BindingClickHelper.throttleClick(holder.waveLayout, new ClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the ring does nothing while homework status is 0. A paper status of
                // "100" loads the report pop for doTestPaperId. Otherwise the course's exam point
                // ids, with spaces stripped, load AI info, and with no ids the dialog opens with
                // just the course name and AI status.
                if (course.getHomeworkStatus() != 0) {
                    if (course.getDoTestPaperStatus() != null && course.getDoTestPaperStatus().equals("100")) {
                        String examPointsId = course.getDoTestPaperId();
                        QbankTransferHelper.getInstance().getReportPop(examPointsId, new QbankCallback<ReportPopEntity>() {
                            @Override
                            public void onSuccess(ReportPopEntity reportPopEntity) {
                                FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
                                WorkReportDialog.Companion.newInstance().showWithReport(course.getCourseName(), reportPopEntity, course.getAiStatus(), fm, "");

                            }

                            @Override
                            public void onError() {
                                ToastUtils.showCenter(errorMessage);
                            }
                        });
                    } else {
                        String examPointsId = TormeVelHelper.getExamPointIds(course.getExamPoints()).replaceAll(" ", "");
                        if (CommonUtils2.isValidString(examPointsId)) {
                            QbankTransferHelper.getInstance().getAiInfos(examPointsId, new QbankCallback<ArrayList<AiInfoEntity>>() {
                                @Override
                                public void onSuccess(ArrayList<AiInfoEntity> aiInfoEntities) {
                                    FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
                                    WorkReportDialog.Companion.newInstance().showWithAiInfos(course.getCourseName(), aiInfoEntities, course.getAiStatus(), fm, "");
                                }

                                @Override
                                public void onError() {
                                    ToastUtils.showCenter(errorMessage);
                                }
                            });
                        } else {
                            FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
                            WorkReportDialog.Companion.newInstance().showForCourse(course.getCourseName(), course.getAiStatus(), fm, "");
                        }
                    }
                }
            }
        });

        // The play button and the row body post the same event, code 2, carrying both course and
        // chapter.
        BindingClickHelper.throttleClick(holder.playLayout, new ClickListener() {
            @Override
            public void onClick(View v) {
                EventBusHelper.post(new ChapterItemClickEvent(course, chapter, 2, chapterType));
            }
        });

        BindingClickHelper.throttleClick(holder.contentLayout, new ClickListener() {
            @Override
            public void onClick(View v) {
                EventBusHelper.post(new ChapterItemClickEvent(course, chapter, 2, chapterType));
            }
        });
    }

    /**
     * Turns a percentage into whole-number text. Values strictly between 0 and 1.5 show "1" and
     * values from 98.5 up to below 100 show "99", so a nonzero score never reads 0 and an
     * imperfect one never reads 100. For example, 0.4 gives "1", 42.5 gives "43" through
     * Math.round, 99.7 gives "99" and 120 gives "100". A NaN matches no branch and returns an
     * empty string.
     */
    private String formatAccuracy(double accuracy) {
        String ans = "";
        if (accuracy <= 0) {
            ans = "0";
        } else if (accuracy > 0 && accuracy < 1.5) {
            ans = "1";
        } else if (accuracy >= 1.5 && accuracy < 98.5) {
            ans = Math.round(accuracy) + "";
        } else if (accuracy >= 98.5 && accuracy < 100) {
            ans = "99";
        } else if (accuracy >= 100) {
            ans = "100";
        }
        return ans;
    }

    /**
     * Chooses the status code handed to bindHomeworkStatus: -2 not uploaded, -1 not started, 2 or
     * 0 in progress, 100 completed; AI courses with homework status 3 go straight to
     * bindCompletedHomework.
     */
    private void bindCourseHomework(CourseViewHolder holder, CourseBean course) {
        // Homework status 0 is the not-uploaded state, which also hides the play button.
        if (course.getHomeworkStatus() == 0) {
            bindHomeworkStatus(-2, 0, holder);
            return;
        }

        // Defaults: -1 marks accuracy as missing and is replaced by 0 before display; a paper
        // status left at 0 renders as in progress.
        int accuracy = -1;
        int doTestPaperStatus = 0;
        // Both parses share one try, so a bad accuracy leaves the paper status at 0. A null or
        // non-numeric paper status makes parseInt throw but keeps an accuracy already parsed.
        // Either failure is only logged.
        try {
            if (CommonUtils2.isValidString(course.getAccuracy())) {
                accuracy = Integer.parseInt(course.getAccuracy());
            }

            doTestPaperStatus = Integer.parseInt(course.getDoTestPaperStatus());
        } catch (Exception e) {
            Log.e("ChapterCourse", "作业正确率转换异常-" + course.getChapterName() + "-" + course.getCourseName() + "-" + course.getAccuracy()
            );

        }
        // AI courses need exam points; with none they fall through to the not-uploaded state at
        // the end.
        if (course.getAiStatus() == 1) {
            if (course.getExamPointsNum() > 0) {
                holder.examPointText.setVisibility(View.VISIBLE);
                holder.examPointText.setText(course.getExamPointsNum() + "考点");
                // Without a paper id the homework has not been started, code -1.
                if (!CommonUtils2.isValidString(course.getDoTestPaperId())) {
                    bindHomeworkStatus(-1, 0, holder);
                    return;
                }
                // Homework status 3 shows the accuracy ring; any other nonzero status shows
                // continue.
                if (course.getHomeworkStatus() == 3) {
                    if (accuracy != -1) {
                        bindCompletedHomework(accuracy, holder);
                    } else {
                        bindCompletedHomework(0, holder);
                    }
                } else {
                    bindHomeworkStatus(2, 0, holder);
                }
                return;
            }
        } else {
            // Non-AI courses use the paper status directly; e.g. status "100" and accuracy "87"
            // fill the ring to 87 with the text 正确率 87%. With no test paper id they fall through
            // to -2.
            if (CommonUtils2.isValidString(course.getTestPaperId())) {
                if (accuracy != -1) {
                    bindHomeworkStatus(doTestPaperStatus, accuracy, holder);
                } else {
                    bindHomeworkStatus(doTestPaperStatus, 0, holder);
                }
                return;
            }
        }
        bindHomeworkStatus(-2, 0, holder);
    }


    /**
     * Paints the label, progress text and ring for a status code: 100 completed, 2 or 0 continue
     * on a yellow background, -2 not uploaded with the play button hidden, any other value not
     * started on grey; every code except 100 sets the ring to 0.
     */
    private void bindHomeworkStatus(int status, double accuracy, final CourseViewHolder holder) {
        // Shown first so a recycled holder gets its play button back; only -2 hides it again.
        holder.playLayout.setVisibility(View.VISIBLE);
        if (status == 100) {
            holder.reportProgress.setBackColor((R.color.cl_f3ecd4));
            holder.reportProgress.setProgColor(R.color.cl_cb982a);
            bindCompletedHomework(accuracy, holder);
        } else if (status == 2 || status == 0) {
            holder.classType.setText("继续作业");
            holder.progressText.setTextColor(0xFF604830);
            holder.progressText.setText("继续");
            holder.reportProgress.setBackColor((R.color.cl_f3ecd4));
            animateProgress(holder.reportProgress, 0);
            holder.waveLayout.setBackgroundResource(R.drawable.ai_schedule_circle_progress_yellow);
        } else {
            if (status == -2) {
                holder.progressText.setText("未上传");
                holder.classType.setText("未上传");
                holder.playLayout.setVisibility(View.GONE);
            } else {
                holder.progressText.setText("未做题");
                holder.classType.setText("开始作业");
            }
            holder.reportProgress.setBackColor((R.color.cl_f8f8f8));
            holder.progressText.setTextColor(0xFF999999);
            animateProgress(holder.reportProgress, 0);
            holder.waveLayout.setBackgroundResource(R.drawable.ai_schedule_round_progress_gray);
        }
    }

    /**
     * Fills the ring to the accuracy cast to int, so 87.9 would draw 87 while the text, rounded by
     * formatAccuracy, reads 88%.
     */
    private void bindCompletedHomework(double accuracy, CourseViewHolder holder) {
        holder.reportProgress.setBackColor((R.color.cl_f3ecd4));
        holder.reportProgress.setProgColor(R.color.cl_cb982a);
        holder.classType.setText("作业解析");
        holder.progressText.setTextColor(0xFF604830);
        holder.progressText.setText("正确率\n" + formatAccuracy(accuracy) + "%");
        animateProgress(holder.reportProgress, (int) accuracy);
        holder.waveLayout.setBackgroundResource(R.drawable.ai_schedule_circle_progress_yellow);
    }

    /**
     * Runs a 500 ms animation only after enableProgressAnimation; until then the ring is not set
     * at all, not even to 0.
     */
    private void animateProgress(AiReportCircularProgressView reportProgress, int progress) {
        if (progressAnimating) {
            reportProgress.animateProgress(progress, 500L);
        }
    }

    /**
     * Requires a non-null chapter with courses. When the count is courses plus one (bought, footer
     * only) the position is the index. Otherwise the upgrade row sits at 0 and the index is
     * position minus one; e.g. unbought with 3 courses gives 5 rows, and position 1 maps to course
     * 0.
     */
    public CourseBean getCourse(int position) {
        CourseBean item;
        if (getItemCount() - 1 == chapter.getCourseList().size()) {
            //footView补位
            item = chapter.getCourseList().get(position);
        } else {
            item = chapter.getCourseList().get(position - 1);
        }
        return item;
    }


    @Override
    public int getItemCount() {
        // One extra row for the footer, and one more for the upgrade row of an unbought chapter;
        // with no chapter or no courses there are 0 rows, footer included.
        if (chapter != null && CommonUtils2.isListNotEmpty(chapter.getCourseList())) {
            if (chapter.isChapterIsBuy()) {
                return chapter.getCourseList().size() + 1;
            } else {
                return chapter.getCourseList().size() + 2;
            }
        }
        return 0;
    }

    /**
     * Same effect as updateChapter: replaces the chapter and redraws every row, recomputing the
     * count and row types.
     */
    public void setChapter(ChapterBean chapter) {
        this.chapter = chapter;
        notifyDataSetChanged();
    }
}
