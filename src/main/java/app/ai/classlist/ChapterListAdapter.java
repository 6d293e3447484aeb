/*
 * Feeds a list view with offline-cache rows in one of two modes. Mode 1 shows CourseBean items
 * grouped under chapter headers; any other mode shows TeacherDialogueBean items under one fixed
 * header. Both modes use the same row layout and ViewHolder2. Each row's status label comes from
 * DownloadHelper.unzipStatusText, and its colour comes from the download state code. The mode
 * fixed at construction decides which list getCount, getItem and getView read, so the other list
 * may be null.
 */
package app.ai.classlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.CourseBean;
import com.evdanix.module_frame.cyleria.TeacherDialogueBean;

import java.util.ArrayList;
import java.util.List;

import app.download4.DownloadHelper;
import androidx.core.content.ContextCompat;
import app.util.CommonUtils2;

public class ChapterListAdapter extends BaseAdapter {

    private Context context;
    private List<CourseBean> courseList;
    private int mode;
    private List<TeacherDialogueBean> teacherList;

    public ChapterListAdapter(Context c, int mode, List<CourseBean> data, List<TeacherDialogueBean> teacherList) {
        this.context = c;
        this.courseList = data;
        this.mode = mode;
        this.teacherList = teacherList;
    }

    /**
     * Returns the course list as stored, or a new empty list when none was given, so callers can
     * iterate without a null check. Items added to that empty list are not kept.
     */
    public List<CourseBean> getCourseList() {
        return courseList == null ? new ArrayList<CourseBean>() : courseList;
    }

    @Override
    public int getCount() {
        // Only the list chosen by mode is counted. A list that CommonUtils2.isListNotEmpty rejects
        // counts as zero rows.
        int count = 0;
        if (mode == 1) {
            count = CommonUtils2.isListNotEmpty(courseList) ? courseList.size() : 0;
        } else {
            count = CommonUtils2.isListNotEmpty(teacherList) ? teacherList.size() : 0;
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        Object item = null;
        if (mode == 1) {
            item = courseList.get(i);
        } else {
            item = teacherList.get(i);
        }
        return item;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder2 viewHolder;
        // Inflates once per fresh row and stores its ViewHolder2 as the view's tag. Later calls
        // that reuse the view skip the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ai_item_addoffline_cache, null);
            viewHolder = new ViewHolder2(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) view.getTag();
        }

        if (mode == 1) {
            CourseBean model = courseList.get(i);
            // A null entry gives a hidden row and skips all binding.
            if (model == null) {
                view.setVisibility(View.GONE);
                return view;
            } else {
                view.setVisibility(View.VISIBLE);
                // A chapter header is shown only where the chapter id differs from the row above.
                // Example: chapter ids 5, 5, 7 give row 0 a header without the top line, row 1 no
                // header, and row 2 a header with the top line. A null previous entry also hides
                // the header.
                if (i > 0) {
                    CourseBean preModel = courseList.get(i - 1);
                    if (preModel != null) {
                        if (model.getChapterId() == preModel.getChapterId()) {
                            viewHolder.chapterLayout.setVisibility(View.GONE);
                        } else {
                            viewHolder.topLine.setVisibility(View.VISIBLE);
                            viewHolder.chapterLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewHolder.chapterLayout.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.topLine.setVisibility(View.GONE);
                    viewHolder.chapterLayout.setVisibility(View.VISIBLE);
                }

                viewHolder.chapterName.setText(model.getChapterName());
                viewHolder.courseName.setText(model.getCourseName());

                // unzipStatusText may return empty text, and then the row shows no status label.
                int downState = model.getDown_state();
                String downloadStateStr = DownloadHelper.unzipStatusText(downState);
                if (TextUtils.isEmpty(downloadStateStr)) {
                    //无下载状态
                    viewHolder.downloadState.setTextColor(ContextCompat.getColor(context, R.color.cl_666666));
                } else {
                    viewHolder.downloadState.setTextColor(ContextCompat.getColor(context, R.color.cl_19ae66));
                }
                // The final colour depends on the state code: 200 gives cl_19ae66, 300 gives
                // cl_ff8b1a, and any other code gives cl_666666. This replaces the colour set just
                // above.
                int downColorInt;
                switch (downState) {
                    case 200:
                        downColorInt = ContextCompat.getColor(context, R.color.cl_19ae66);
                        break;
                    case 300:
                        downColorInt = ContextCompat.getColor(context, R.color.cl_ff8b1a);
                        break;
                    default:
                        downColorInt = ContextCompat.getColor(context, R.color.cl_666666);
                        break;
                }
                viewHolder.downloadState.setTextColor(downColorInt);
                viewHolder.downloadState.setText(downloadStateStr);
            }
        } else {
            // All teacher rows sit under one header, so only row 0 shows chapterLayout and hides
            // the top line.
            TeacherDialogueBean teacherDialogueBean = teacherList.get(i);
            if (i == 0) {
                viewHolder.topLine.setVisibility(View.GONE);
                viewHolder.chapterLayout.setVisibility(View.VISIBLE);
            }else{
                viewHolder.chapterLayout.setVisibility(View.GONE);
            }

            // The header text is the same for every teacher row; only the name and the download
            // state vary.
            viewHolder.chapterName.setText("佳课有约");
            viewHolder.courseName.setText(teacherDialogueBean.getName());

            // The status label and its colour follow the same state-code rules as course rows:
            // 200, 300, then everything else.
            int downState =  teacherDialogueBean.getDownState();
            String downloadStateStr = DownloadHelper.unzipStatusText(downState);
            if (TextUtils.isEmpty(downloadStateStr)) {
                //无下载状态
                viewHolder.downloadState.setTextColor(ContextCompat.getColor(context, R.color.cl_666666));
            } else {
                viewHolder.downloadState.setTextColor(ContextCompat.getColor(context, R.color.cl_19ae66));
            }
            int downColorInt;
            switch (downState) {
                case 200:
                    downColorInt = ContextCompat.getColor(context, R.color.cl_19ae66);
                    break;
                case 300:
                    downColorInt = ContextCompat.getColor(context, R.color.cl_ff8b1a);
                    break;
                default:
                    downColorInt = ContextCompat.getColor(context, R.color.cl_666666);
                    break;
            }
            viewHolder.downloadState.setTextColor(downColorInt);
            viewHolder.downloadState.setText(downloadStateStr);
        }

        return view;
    }

    /**
     * Holds the row's child views, found once when the row is inflated and reused on every rebind.
     */
    class ViewHolder2 {

        public LinearLayout chapterLayout;
        public TextView chapterName;
        public TextView courseName;
        public TextView downloadState;
        private RelativeLayout contentLayout;
        public View topLine;

        public ViewHolder2(View view) {
            chapterLayout = (LinearLayout) view.findViewById(R.id.ll_chapter_layout);
            chapterName = (TextView) view.findViewById(R.id.tv_chapter_name);
            courseName = (TextView) view.findViewById(R.id.tv_course_name);
            downloadState = (TextView) view.findViewById(R.id.tv_download_state);
            topLine = view.findViewById(R.id.top_line);
            contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
        }
    }

}
