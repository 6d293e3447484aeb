/*
 * Shows download tasks in progress. Each row has a title, state text and icon, a size line and a
 * progress bar, plus a check icon in select mode. Every bind attaches a fresh listener to the task
 * that redraws progress and pause state live. The listener is guarded by the progress bar tag, so
 * a recycled row ignores updates for a task it no longer shows. Selection lives on each task's
 * selected flag. A row tap either toggles that flag and posts selection events, or toggles the
 * download itself through the CacheManager singleton.
 */
package app.offline.cache;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.download4.DownloadHelper;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.DownloadingEventBean;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.ProgressFrameLayout;

import androidx.core.content.ContextCompat;
import app.util.NetworkUtils2;

import download.CacheManager;

import textdownload.DownloadListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OfflineDownloadAdapter extends BaseAdapter {
    /**
     * Rebuilt from the tasks on each tap that selects a row, to test whether every task is now
     * selected.
     */
    List<TextDownTaskInfo> selectedTasks = new ArrayList<>();
    private List<TextDownTaskInfo> tasks;
    private boolean selectMode = false;
    private Context context;

    public OfflineDownloadAdapter(Context context, CacheManager cacheManager, List<TextDownTaskInfo> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    /**
     * Clears every selected flag without refreshing; callers redraw through setSelectMode or
     * notifyDataSetChanged.
     */
    public void unselectAll() {
        if (tasks != null) {
            for (TextDownTaskInfo entity : tasks) {
                entity.setSelected(false);
            }
        }
    }

    /**
     * Builds a new list of the currently flagged tasks in list order. A missing task list gives an
     * empty result.
     */
    public List<TextDownTaskInfo> getSelectedTasks() {
        List<TextDownTaskInfo> result = new ArrayList<>();
        if (tasks != null) {
            for (TextDownTaskInfo entity : tasks) {
                if (entity.isSelected()) {
                    result.add(entity);
                }
            }
        }

        return result;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    @Override
    public int getCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        DownloadViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.offline_item_offline_downloading, viewGroup, false);
            holder = new DownloadViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DownloadViewHolder) convertView.getTag();
        }

        TextDownTaskInfo downloadingCourse = tasks.get(i);
        if (selectMode) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.checkIcon.setImageResource(downloadingCourse.isSelected() ? R.drawable.offline_cache_check : R.drawable.offline_cache_uncheck);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        // Each bind installs a new listener on the task. The tag checks inside it keep a row that
        // has since been rebound to another position from being drawn with this task's updates.
        downloadingCourse.setListener(new DownloadListener() {
            @Override
            public void onProgress(long doneSize, long totalSize) {
                // Progress is the truncated percentage: 3 MB done of 8 MB gives 37, and a total of
                // 0 keeps it at 0. Sizes are shown in MB with one decimal, so 1572864 bytes prints
                // as 1.5M.
                if ((Integer) holder.progressBar.getTag() == i) {
                    int progress = 0;
                    if (totalSize > 0) {
                        progress = (int) ((double) doneSize / totalSize * 100);
                    }
                    DecimalFormat df = new DecimalFormat("#0.0");
                    holder.sizeText.setText(df.format(doneSize / 1024.0 / 1024.0) + "M/" + df.format(totalSize / 1024.0 / 1024.0) + "M");
                    holder.progressBar.setProgress(progress);
                    holder.stateIcon.setImageResource(R.drawable.offline_cache_download);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }

            @Override
            public void onFinish(Object o) {

            }

            @Override
            public void onPause() {
                super.onPause();
                // A pause recolours only the state text and icon, leaving the size and progress as
                // last drawn.
                if ((Integer) holder.progressBar.getTag() == i) {
                    holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.cl_ff8b1a));
                    holder.stateIcon.setImageResource(R.drawable.offline_cache_pause);
                }
            }

            @Override
            public void onCancel() {

            }
        });

        BindingClickHelper.bindClick(holder.itemView, new ClickListener() {
            @Override
            public void onClick(View view) {
                if (selectMode) {
                    // In select mode a tap flips the task's flag and redraws only this row's check
                    // icon. Deselecting always posts event 6. Selecting posts event 7 only when
                    // the rebuilt selection covers every task.
                    if (downloadingCourse.isSelected()) {
                        downloadingCourse.setSelected(false);
                        EventBusHelper.register(new DownloadingEventBean(6));
                    } else {
                        downloadingCourse.setSelected(true);
                        selectedTasks.clear();
                        for (int i = 0; i < tasks.size(); i++) {

                            if (tasks.get(i).isSelected()) {
                                selectedTasks.add(tasks.get(i));
                            }
                        }
                        if (selectedTasks.size() == tasks.size()) {
                            EventBusHelper.register(new DownloadingEventBean(7));
                        }
                    }
                    holder.checkIcon.setImageResource(downloadingCourse.isSelected() ? R.drawable.offline_cache_check : R.drawable.offline_cache_uncheck);
                } else {
                    // Outside select mode a tap does nothing without a CacheManager instance and
                    // shows a toast when the network is down. Otherwise it toggles the task and
                    // posts event 10.
                    if (CacheManager.getInstance() == null) return;

                    if (!NetworkUtils2.isNetworkAvailable(context)) {
                        //没有网络
                        ToastUtils.showCenter("当前网络不可用");
                        return;
                    }

                    CacheManager.getInstance().toggleTask(downloadingCourse);
                    EventBusHelper.register(new DownloadingEventBean(10));
                }
            }
        });

        // State 0 uses grey text and the time icon, 1 uses the topic colour with the download
        // icon, and 2 to 4 use the pause look. Any other state keeps the colours left on the
        // recycled row. The label comes from DownloadHelper for every state.
        holder.nameText.setText(downloadingCourse.getTitle());

        // States 2, 3 and 4 look the same.
        if (0 == downloadingCourse.getState()) {
            holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.cl_666666));
            holder.stateIcon.setImageResource(R.drawable.offline_cache_time);
        }
        if (1 == downloadingCourse.getState()) {
            holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.offline_topic_cl));
            holder.stateIcon.setImageResource(R.drawable.offline_cache_download);

        }
        if (2 == downloadingCourse.getState()) {
            holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.offline_pause_cl));
            holder.stateIcon.setImageResource(R.drawable.offline_cache_pause);
        }
        if (3 == downloadingCourse.getState()) {
            holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.offline_pause_cl));
            holder.stateIcon.setImageResource(R.drawable.offline_cache_pause);
        }
        if (4 == downloadingCourse.getState()) {
            holder.stateText.setTextColor(ContextCompat.getColor(context, R.color.offline_pause_cl));
            holder.stateIcon.setImageResource(R.drawable.offline_cache_pause);
        }
        String stateText = DownloadHelper.cacheStatusText(downloadingCourse.getState());
        holder.stateText.setText(stateText);

        // Uses the same progress and size formula as the listener, applied to the task's stored
        // sizes, so the row is correct before any callback arrives.
        int progress = 0;
        if (downloadingCourse.getTotalSize() > 0) {
            progress = (int) ((double) downloadingCourse.getDownloadedSize() / downloadingCourse.getTotalSize() * 100);
        }
        DecimalFormat df = new DecimalFormat("#0.0");
        double doneSize = downloadingCourse.getDownloadedSize() / 1024.0 / 1024.0;
        double totalSize = downloadingCourse.getTotalSize() / 1024.0 / 1024.0;
        holder.sizeText.setText(df.format(doneSize) + "M/" + df.format(totalSize) + "M");
        holder.progressBar.setProgress(progress);
        // The tag is set last and records which position this row now shows. The listeners compare
        // against it before drawing.
        holder.progressBar.setTag(i);

        return convertView;
    }

    /**
     * Shows content for a non-empty task list and the empty-cache placeholder otherwise, then
     * refreshes.
     */
    public void updateEmptyView(ProgressFrameLayout layout, boolean notify) {
        if (tasks != null && tasks.size() > 0) {
            layout.showContent();
        } else {
            layout.showEmpty(R.drawable.offline_cache_empty_download, "暂无缓存", "", null);
        }

        notifyDataSetChanged();
    }

    /**
     * Flags every task without refreshing the rows.
     */
    public void selectAll() {
        if (tasks != null) {
            for (TextDownTaskInfo entity : tasks) {
                entity.setSelected(true);
            }
        }
    }

    /**
     * Switching mode redraws every row so check icons appear or disappear.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * itemView keeps the whole row so taps can be bound to it.
     */
    class DownloadViewHolder {
        public TextView nameText;
        public ProgressBar progressBar;
        public TextView sizeText;
        public TextView stateText;
        public ImageView stateIcon, checkIcon;
        public View itemView;

        public DownloadViewHolder(View convertView) {
            checkIcon = (ImageView) convertView.findViewById(R.id.iv_check);
            stateIcon = (ImageView) convertView.findViewById(R.id.iv_download_state);
            sizeText = (TextView) convertView.findViewById(R.id.tv_download_size);
            stateText = (TextView) convertView.findViewById(R.id.tv_download_state);
            nameText = (TextView) convertView.findViewById(R.id.tv_course_name);
            progressBar = (ProgressBar) convertView.findViewById(R.id.pb_downloading_progress);
            this.itemView = convertView;
        }
    }
}
