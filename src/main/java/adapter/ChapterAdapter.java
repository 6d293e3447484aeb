/*
 * Lays out one row per lesson of the chapter the adapter holds. Progress is looked up by the
 * lesson id as an Integer, and courseware state by the same id widened to a Long. The update and
 * refresh methods swap in new maps or a new chapter and then redraw every row: a null map keeps
 * the old one, while a null chapter empties the list. Each bind wires four throttled taps that
 * post a ChapterItemClickEvent on the event bus, carrying the chapter current at tap time and this
 * adapter's type.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.entity.CourseBean;
import com.evdanix.cyleria.entity.VideoRecordingBean;
import com.evdanix.cyleria.ui.tormevel.other.ChapterItemClickEvent;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.CommonUtils2;
import app.util.DateUtils;

/**
 * The lessons of one chapter of a class (the chapter page's list for chapter type 1): name and
 * time, how far the user has watched (records keyed by the lesson id), the courseware state (the
 * download records keyed by the lesson id), and the lesson's actions. A tap posts a
 * ChapterItemClickEvent with the click type the chapter page acts on: 0 play, 1 courseware,
 * 2 homework, 3 exam points.
 */
public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.LessonHolder> {

    public interface OnGuideShowListener {
        void onGuideShow(boolean visible);
    }

    private ChapterBean chapter;
    private Map<Integer, VideoRecordingBean> recordMap;
    private Map<Long, TextDownBean> textDownMap;
    private final int type;
    private int animType;
    private OnGuideShowListener guideListener;

    public ChapterAdapter(ChapterBean chapter, Map<Integer, VideoRecordingBean> recordMap,
                          Map<Long, TextDownBean> textDownMap, int type) {
        this.chapter = chapter;
        // A null map becomes an empty one, so the lookups in onBindViewHolder never run on null; a
        // lesson id absent from the map shows no progress.
        this.recordMap = recordMap == null ? new HashMap<Integer, VideoRecordingBean>() : recordMap;
        this.textDownMap = textDownMap == null ? new HashMap<Long, TextDownBean>() : textDownMap;
        this.type = type;
    }

    /** 1 fades the rows in as they are bound; any other value shows them as they are. */
    public void setAnimType(int animType) {
        this.animType = animType;
        // Every row is rebound, so rows already on screen fade in again at once when the value is
        // 1.
        notifyDataSetChanged();
    }

    public void setOnGuideShowListener(OnGuideShowListener listener) {
        this.guideListener = listener;
        if (listener != null) {
            // The listener is answered immediately, with the row count at registration, and only
            // here; the later update and refresh methods do not call it again.
            listener.onGuideShow(getItemCount() > 0);
        }
    }

    public void updateRecords(Map<Integer, VideoRecordingBean> recordMap) {
        // A null argument keeps the previous map rather than clearing it, yet the rows are still
        // redrawn.
        if (recordMap != null) {
            this.recordMap = recordMap;
        }
        notifyDataSetChanged();
    }

    public void updateTextDownMap(Map<Long, TextDownBean> textDownMap) {
        if (textDownMap != null) {
            this.textDownMap = textDownMap;
        }
        notifyDataSetChanged();
    }

    public void updateChapter(ChapterBean chapter) {
        this.chapter = chapter;
        notifyDataSetChanged();
    }

    public void refreshData(Map<Integer, VideoRecordingBean> recordMap, Map<Long, TextDownBean> textDownMap,
                            ChapterBean chapter) {
        if (recordMap != null) {
            this.recordMap = recordMap;
        }
        if (textDownMap != null) {
            this.textDownMap = textDownMap;
        }
        // Unlike the maps, the chapter is taken even when null, which leaves zero rows.
        this.chapter = chapter;
        notifyDataSetChanged();
    }

    private List<CourseBean> courses() {
        // Null for a missing chapter; getItemCount turns that into zero rows.
        return chapter == null ? null : chapter.getCourseList();
    }

    @Override
    public long getItemId(int position) {
        // The lesson id serves as the stable id, which RecyclerView uses only when stable ids are
        // turned on.
        return courses().get(position).getCourseId();
    }

    @Override
    public int getItemCount() {
        List<CourseBean> list = courses();
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public LessonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LessonHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ai_item_chapter_lesson, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LessonHolder holder, int position) {
        final CourseBean course = courses().get(position);
        holder.name.setText(course.getCourseName());
        // The time line appears only when there is a date, written as the date, a space, then
        // start-end (for example the date followed by 19:00-21:00). INVISIBLE rather than GONE
        // keeps its space, so rows keep the same height.
        if (CommonUtils2.isValidString(course.getCourseDate())) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(course.getCourseDate() + " " + course.getCourseStartTime() + "-" + course.getCourseEndTime());
        } else {
            holder.time.setVisibility(View.INVISIBLE);
        }
        VideoRecordingBean record = recordMap.get(course.getCourseId());
        if (record != null) {
            holder.record.setVisibility(View.VISIBLE);
            // A saved record shows the studied-up-to label with the progress formatted by
            // DateUtils.formatDuration; with no record for the lesson id, the line is hidden.
            holder.record.setText("已学习到" + DateUtils.formatDuration(record.getProgress()));
        } else {
            holder.record.setVisibility(View.GONE);
        }
        // The courseware button shows for a PDF link or a big-class flag of Boolean.TRUE;
        // Boolean.TRUE.equals treats a null flag as false.
        boolean hasCourseware = CommonUtils2.isValidString(course.getPdfUrl())
                || Boolean.TRUE.equals(course.getHasBigClassData());
        holder.courseware.setVisibility(hasCourseware ? View.VISIBLE : View.GONE);
        // The cast is needed because the map's keys are Long: a boxed Integer id would never equal
        // them, and every lesson would read as not downloaded.
        TextDownBean download = textDownMap.get((long) course.getCourseId());
        // With no download record the button reads courseware, with state 1 it reads view
        // courseware, and with any other state it reads downloading.
        holder.courseware.setText(download == null ? "课件" : download.getDownState() == 1 ? "查看课件" : "下载中");
        holder.homework.setVisibility(CommonUtils2.isValidString(course.getTestPaperId()) ? View.VISIBLE : View.GONE);
        holder.examPoint.setVisibility(CommonUtils2.isValidString(course.getExamPoints()) ? View.VISIBLE : View.GONE);

        // The listeners are set again on every bind, so a recycled row posts the lesson it now
        // shows.
        click(holder.itemView, course, 0);
        click(holder.courseware, course, 1);
        click(holder.homework, course, 2);
        click(holder.examPoint, course, 3);

        // Any animType other than 1 leaves the row as bound, with no fade.
        if (animType == 1) {
            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(300);
            holder.itemView.startAnimation(fade);
        }
    }

    private void click(View view, final CourseBean course, final int clickType) {
        BindingClickHelper.throttleClick(view, new ClickListener() {
            @Override
            public void onClick(View v) {
                // chapter is read when the row is tapped, not when it is bound, so after
                // updateChapter a tap carries the new chapter.
                EventBusHelper.post(new ChapterItemClickEvent(course, chapter, clickType, type));
            }
        });
    }

    static class LessonHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;
        final TextView record;
        final TextView courseware;
        final TextView homework;
        final TextView examPoint;

        LessonHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_lesson_name);
            time = itemView.findViewById(R.id.tv_lesson_time);
            record = itemView.findViewById(R.id.tv_lesson_record);
            courseware = itemView.findViewById(R.id.tv_lesson_courseware);
            homework = itemView.findViewById(R.id.tv_lesson_homework);
            examPoint = itemView.findViewById(R.id.tv_lesson_exam_point);
        }
    }
}
