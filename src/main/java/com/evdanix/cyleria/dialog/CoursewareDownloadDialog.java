/*
 * Shows a course's file list in a bottom dialog and routes taps by download record. setData
 * supplies the course, its file list, the record map and the listener, and the adapter built in
 * onActivityCreated reads these fields on every bind. Taps go through onRowClick, which opens,
 * reports progress, or deletes a stale record and asks the listener to download again. The host
 * can push new records later through FileAdapter.updateTextDownMap, which swaps the shared map and
 * redraws all rows.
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
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.dialog.OneBtTitleDialog;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.FrescoImageHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.CommonUtils2;

/**
 * Bottom dialog listing the files of a big-class lesson. A row's state comes from the lesson
 * list's download records (keyed by the file id): a finished file opens, one in progress says so,
 * a replaced one is deleted and downloaded again, any other asks the listener to download it.
 */
public class CoursewareDownloadDialog extends BaseDialogHelper {

    /**
     * The rows shown, taken from the course's big-class data list; adapter positions index
     * directly into it.
     */
    private List<CoursewareDownloadEntity> fileList;
    /**
     * File id to download record. It starts empty, can be replaced by setData or
     * updateTextDownMap, and may become null through setData.
     */
    private Map<Long, TextDownBean> textDownMap = new HashMap<>();
    private CourseBean course;
    private CoursewareClickListener listener;
    private FileAdapter adapter;

    public static CoursewareDownloadDialog newInstance() {
        CoursewareDownloadDialog dialog = new CoursewareDownloadDialog();
        // Configures the new dialog as a bottom sheet before the caller can add data or show it.
        dialog.setBottomSheet();
        return dialog;
    }

    /**
     * This can be called before or after the view exists. Before, the adapter made in
     * onActivityCreated reads the new fields. After, notifyDataSetChanged redraws the rows. It
     * returns this so the call can be chained.
     */
    public CoursewareDownloadDialog setData(CourseBean course, Map<Long, TextDownBean> textDownMap,
                                            CoursewareClickListener listener) {
        this.course = course;
        this.fileList = course.getBigClassDataList();
        this.textDownMap = textDownMap;
        this.listener = listener;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    /**
     * The adapter is created in onActivityCreated, so this returns null before then.
     */
    public FileAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ai_dialog_courseware_download, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is set at this point because createView has already inflated the layout; the
        // cancel button only dismisses the dialog.
        View view = getView();
        BindingClickHelper.throttleClick(view.findViewById(R.id.tv_cancel), new ClickListener() {
            @Override
            public void onClick(View it) {
                dismiss();
            }
        });
        RecyclerView rv = view.findViewById(R.id.rcv_mid);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter = new FileAdapter());
    }

    private TextDownBean record(CoursewareDownloadEntity entity) {
        // A null map counts as having no records, so every row then shows the download action.
        return textDownMap == null ? null : textDownMap.get(entity.getId());
    }

    private void onRowClick(final CoursewareDownloadEntity entity) {
        // There are three cases. With no record, the file is downloaded. A record with a matching
        // URL opens the file or reports progress. A record whose URL no longer matches is treated
        // as outdated.
        TextDownBean record = record(entity);
        if (record == null) {
            listener.onDownloadClick(course, entity);
        } else if (CommonUtils2.isStringEqual(record.getFileUrl(), CommonUtils2.encodeUrl(entity.getUrl()))) {
            // A downState of 1 is the finished state, the same test onBindViewHolder uses to show
            // the view label.
            if (record.getDownState() == 1) {
                // Builds an intent for scheme code 61569 carrying the file name, source 2 and the
                // local path from the record.
                Intent intent = SchemeHelper.createSchemeIntent(61569, null);
                intent.putExtra("fileName", entity.getFilename());
                intent.putExtra("source", 2);
                intent.putExtra("filePath", record.getFilePath());
                getActivity().startActivity(intent);
            } else {
                ToastUtils.showCenter("下载中...");
            }
        } else {
            // Removes the outdated record using its file path and the course's identifiers; the
            // long file id is narrowed to int for this call.
            CourseWareRecordHelper.delRecord(record.getFilePath(), course.getClassId(), (int) entity.getId(),
                    course.getChapterName(), course.getCourseName());
            // Dropping the entry makes a later tap on this row take the no-record branch and
            // download fresh.
            textDownMap.remove(entity.getId());
            // The new download is requested only after the user taps the dialog's single button.
            OneBtTitleDialog.newInstance(false, false, Gravity.CENTER)
                    .setAction("知道了")
                    .setTitle("老师更新了课件内容，需要重新缓存")
                    .setActionListener(new ClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onDownloadClick(course, entity);
                        }
                    }).show(getChildFragmentManager(), null);
        }
    }

    class FileViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView sizeView;
        TextView downloadView;
        View bottomView;
        SimpleDraweeView iconView;

        FileViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            sizeView = itemView.findViewById(R.id.tv_size);
            downloadView = itemView.findViewById(R.id.tv_download);
            iconView = itemView.findViewById(R.id.sdv_course_ware);
            bottomView = itemView.findViewById(R.id.view_bottom);
        }
    }

    public class FileAdapter extends RecyclerView.Adapter<FileViewHolder> {

        /**
         * Replaces the map that onRowClick also reads and rebinds every row, so the labels reflect
         * the new download states.
         */
        public void updateTextDownMap(Map<Long, TextDownBean> map) {
            textDownMap = map;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FileViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ai_dialog_item_coseware_download, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
            final CoursewareDownloadEntity entity = fileList.get(position);
            holder.nameView.setText(entity.getFilename());
            // The size is shown by default; a finished file overwrites it with a completed label
            // below.
            holder.sizeView.setText(entity.getFilesize());
            // The icon is hidden first because holders are recycled; otherwise a reused row could
            // keep another file's downloading icon.
            holder.iconView.setVisibility(View.GONE);
            TextDownBean record = record(entity);
            if (record == null) {
                holder.downloadView.setText("下载");
            } else if (record.getDownState() == 1) {
                holder.downloadView.setText("查看");
                holder.sizeView.setText("已完成");
            } else {
                holder.downloadView.setText("下载中");
                holder.iconView.setVisibility(View.VISIBLE);
                FrescoImageHelper.loadResourceImage(holder.iconView, R.drawable.ai_v522_item_kejian_downing);
            }
            // A click handler is set on each bind, so a recycled holder always acts on the entity
            // now at its position.
            BindingClickHelper.throttleClick(holder.downloadView, new ClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClick(entity);
                }
            });
            // The divider is hidden only under the last row; with 3 files, positions 0 and 1 show
            // it and position 2 does not.
            holder.bottomView.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            // An empty or absent file list gives zero rows.
            return CommonUtils2.isListNotEmpty(fileList) ? fileList.size() : 0;
        }
    }

    /**
     * The host implements this to start a download. It is called both for a file with no record
     * and after an outdated record has been removed and the user has confirmed.
     */
    public interface CoursewareClickListener {
        void onDownloadClick(CourseBean course, CoursewareDownloadEntity entity);
    }
}
