/*
 * Shows a bottom sheet listing a course's downloadable courseware files, where each row's button
 * starts a download, opens a finished file, or asks for a fresh download when the stored copy's
 * address no longer matches. The course must be supplied through bindCourse or setCourse, because
 * FileAdapter reads fileList and course straight from the dialog's fields. onActivityCreated
 * creates the adapter and keeps it in a field so setCourse can refresh the rows later. The actual
 * download is left to the FileClickListener given in bindCourse, which the rows call with the
 * course and the entity.
 */
package com.evdanix.cyleria.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.CourseBean;
import com.evdanix.cyleria.entity.CoursewareDownloadEntity;
import com.evdanix.cyleria.hepler.CourseWareRecordHelper;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.dialog.OneBtTitleDialog;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.FrescoImageHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import app.download4.DownloadHelper;
import app.util.CommonUtils2;

import java.util.List;

public class CoursePastDownPdfDialog extends BaseDialogHelper {

    /**
     * Filled from the course's getBigClassDataList and read by the adapter for both the row count
     * and each row's content.
     */
    public List<CoursewareDownloadEntity> fileList;
    public FileAdapter adapter;
    public CourseBean course;
    public FileClickListener listener;

    public static CoursePastDownPdfDialog newInstance() {
        CoursePastDownPdfDialog dialog = new CoursePastDownPdfDialog();
        dialog.setBottomSheet();
        return dialog;
    }

    public void setCourse(CourseBean course) {
        this.course = course;
        // The adapter exists only after onActivityCreated; before that there is nothing to notify,
        // and the adapter reads this list when it is created.
        this.fileList = course.getBigClassDataList();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns this for chaining and does not notify the adapter, so it suits calls made before the
     * dialog is shown; it is the only place that sets listener.
     */
    public CoursePastDownPdfDialog bindCourse(CourseBean course, FileClickListener listener) {
        this.course = course;
        this.fileList = course.getBigClassDataList();
        this.listener = listener;
        return this;
    }

    @Override
    public View createView(Context mContext, LayoutInflater inflater,
                              ViewGroup container) {
        return inflater.inflate(R.layout.ai_dialog_courseware_download, container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        BindingClickHelper.throttleClick(view.findViewById(R.id.tv_cancel), new ClickListener() {
            @Override
            public void onClick(View it) {
                dismiss();
            }
        });

        RecyclerView rv = view.findViewById(R.id.rcv_mid);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Kept in the field so that setCourse can call notifyDataSetChanged on it.
        rv.setAdapter(adapter = new FileAdapter());
    }

    /**
     * Caches one row's views; bottomView is the view that is hidden on the last row.
     */
    class FileViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView sizeView;
        public TextView downloadView;
        public View bottomView;
        public SimpleDraweeView iconView;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            sizeView = itemView.findViewById(R.id.tv_size);
            downloadView = itemView.findViewById(R.id.tv_download);
            iconView = itemView.findViewById(R.id.sdv_course_ware);
            bottomView = itemView.findViewById(R.id.view_bottom);
        }
    }

    public class FileAdapter extends RecyclerView.Adapter<FileViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
            // For an empty list or a null entry the method returns early, leaving whatever the
            // recycled holder showed before.
            if (!CommonUtils2.isListNotEmpty(fileList) || fileList.get(position) == null)
                return;
            final CoursewareDownloadEntity entity = fileList.get(position);
            holder.sizeView.setText(entity.getFilesize());
            holder.nameView.setText(entity.getFilename());

            // A negative downState means no download record exists, so the listener is asked to
            // download; otherwise the stored download url is compared with the current url after
            // encoding.
            BindingClickHelper.throttleClick(holder.downloadView, new ClickListener() {

                @Override
                public void onClick(View v) {
                    if (entity.getDownState() >= 0) {
                        if (CommonUtils2.isStringEqual(entity.getDownUrl(), CommonUtils2.encodeUrl(entity.getUrl()))) {
                            // Completion is judged by comparing DownloadHelper's status text for
                            // the state; any other status only shows a toast.
                            if ("已完成".equals(DownloadHelper.cacheStatusText(entity.getDownState()))) {
                                // The viewer intent carries the file name, a source of 2 and the
                                // local path of the downloaded file.
                                Intent intent = SchemeHelper.createSchemeIntent(61569, null);
                                intent.putExtra("fileName", entity.getFilename());
                                intent.putExtra("source", 2);
                                intent.putExtra("filePath", entity.getDownFile());
                                getActivity().startActivity(intent);
                            } else {
                                ToastUtils.showCenter("下载中...");
                            }
                        } else {
                            // A mismatched url means the local copy is outdated: its record is
                            // deleted at once, then a one-button dialog is shown, and only tapping
                            // its action calls the listener to download again.
                            CourseWareRecordHelper.delRecord(entity.getDownFile(),
                                    course.getClassId(), (int) entity.getId(),
                                    course.getChapterName(), course.getCourseName());
                            OneBtTitleDialog.newInstance(false, false, Gravity.CENTER)
                                    .setAction("知道了")
                                    .setTitle("老师更新了课件内容，需要重新缓存")
                                    .setActionListener(new ClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            listener.onFileClick(course, entity);
                                        }
                                    }).show(getChildFragmentManager(), null);
                        }
                    } else {
                        listener.onFileClick(course, entity);
                    }
                }
            });


            // Reset on every bind because holders are recycled; only the downloading branch below
            // makes the icon visible again.
            holder.iconView.setVisibility(View.GONE);
            if (entity.getDownState() >= 0) {
                // Any non-negative state other than 5 is shown as downloading with the downloading
                // icon; state 5 shows the view label and replaces the size text.
                if (entity.getDownState() != 5) {
                    holder.downloadView.setText("下载中");
                    holder.iconView.setVisibility(View.VISIBLE);
                    FrescoImageHelper.loadResourceImage(holder.iconView, R.drawable.ai_v522_item_kejian_downing);
                } else {
                    holder.downloadView.setText("查看");
                    holder.sizeView.setText("已完成");
                }
            } else {
                holder.downloadView.setText("下载");
            }


            // With 3 files lastIndex is 2, so only the third row hides bottomView; both branches
            // set visibility so recycled holders do not keep an old value.
            int lastIndex = fileList.size() - 1;
            View bottomView = holder.bottomView;
            if (position == lastIndex) {
                bottomView.setVisibility(View.GONE);
            } else {
                bottomView.setVisibility(View.VISIBLE);
            }

        }

        @NonNull
        @Override
        public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ai_dialog_item_coseware_download, parent, false);
            return new FileViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives 0 rows, so onBindViewHolder is not reached in that case.
            return CommonUtils2.isListNotEmpty(fileList) ? fileList.size() : 0;
        }
    }

    /**
     * Called by the rows with the course and the chosen file, both for a first download and after
     * an outdated record was deleted.
     */
    public interface FileClickListener {
        public void onFileClick(CourseBean course, CoursewareDownloadEntity entity);
    }
}
