/*
 * Turns a list of ClassDowningBean downloads into rows showing the course name, a progress bar, a
 * size line in megabytes, and a status colour, icon and text. A tap in edit mode flips the bean's
 * onCheck flag and calls the overridden notifyDataSetChanged, which passes the all-checked state
 * to a MyClassCacheDownloadingActivity host. Outside edit mode the tap goes to the
 * DownloadingItemClickListener. setBeans copies checked flags from the old list onto beans with
 * the same file name in the new list, so a selection survives when the list is replaced with fresh
 * bean objects. setEditMode redraws at once, while the other mutators do not.
 */
package offlinecache.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.ClassDowningBean;
import com.evdanix.duia_offline.ui.offlinecache.view.MyClassCacheDownloadingActivity;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BindingClickHelper;

import app.download4.DownloadHelper;
import androidx.core.content.ContextCompat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DownloadingCacheAdapter extends BaseAdapter {

    /**
     * Read by getView when drawing check images, and by each row's click handler at tap time.
     */
    private boolean editMode = false;

    private List<ClassDowningBean> beans;
    private Context context;


    private DownloadingItemClickListener itemClickListener;

    // 不选
    public void uncheckAll() {
        // With no list set this does nothing, and it does not redraw.
        if (beans != null) {
            for (ClassDowningBean bean : beans) {
                bean.setOnCheck(false);
            }
        }

    }

    public List<ClassDowningBean> getCheckedItems() {
        // A new list in adapter order, empty if nothing is checked or no list has been set.
        List<ClassDowningBean> checkedItems = new ArrayList<>();
        if (beans != null) {
            for (ClassDowningBean bean : beans) {
                if (bean.getOnCheck()) {
                    checkedItems.add(bean);
                }
            }
        }
        return checkedItems;
    }

    public DownloadingCacheAdapter(Context context) {
        this.context = context;
    }

    public boolean isEditMode() {
        return editMode;
    }

    // 是否已全选
    public boolean isAllChecked() {
        int allCount = 0;
        // A null list counts as not all checked; callers reach this through notifyDataSetChanged.
        if (beans == null) {
            return false;
        }
        // With 4 rows and all 4 checked this is true; with 0 rows the zero count makes it false.
        for (ClassDowningBean bean : beans) {
            if (bean.getOnCheck()) {
                allCount++;
            }
        }

        return allCount != 0 && getCount() == allCount;
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so beans reach callers through the click listener and
        // getCheckedItems instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadingViewHolder downloadingViewHolder;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row root keeps the layout
            // params from its XML and the list attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.offline_item_offline_downloading, parent, false);
            downloadingViewHolder = new DownloadingViewHolder(convertView);
            convertView.setTag(downloadingViewHolder);
        } else {
            downloadingViewHolder = (DownloadingViewHolder) convertView.getTag();
        }

        final ClassDowningBean item = beans.get(position);

        // 根据编辑模式调整 checkbox 状态
        if (editMode) {
            downloadingViewHolder.checkBox.setVisibility(View.VISIBLE);
            downloadingViewHolder.checkBox.setImageResource(item.getOnCheck() ? R.drawable.offline_cache_check : R.drawable.offline_cache_uncheck);
        } else {
            downloadingViewHolder.checkBox.setVisibility(View.GONE);
        }

        // 处理点击事件
        BindingClickHelper.bindClick(downloadingViewHolder.contentLayout, new ClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    item.setOnCheck(!item.getOnCheck());
                    DownloadingCacheAdapter.this.notifyDataSetChanged();
                } else if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, item);
                }
            }
        });

        downloadingViewHolder.courseNameText.setText(item.getCourseName());
        // Progress is the share of start in end, as a whole percent truncated by the int cast. For
        // example, start 5242880 of end 20971520 gives 25, and 1 of 3 gives 33. An end of zero or
        // less skips the division and leaves progress at 0.
        int progress = 0;
        if (item.getEnd()>0) {
            progress = (int) (item.getStart() / (double) (item.getEnd()) * 100);
        }

        // The pattern always keeps one decimal and at least one integer digit.
        DecimalFormat df = new DecimalFormat("#0.0");
        // Dividing by 1024 twice turns the values into megabytes for the label, so 5242880 of
        // 20971520 reads "5.0M/20.0M".
        double currentSize = item.getStart() / 1024.0 / 1024;
        double totalSize = item.getEnd() / 1024.0 / 1024;
        String sizeText = df.format(currentSize) + "M/" + df.format(totalSize) + "M";
        downloadingViewHolder.sizeText.setText(sizeText);
        downloadingViewHolder.progressBar.setProgress(progress);

        // Statuses 13, 300 and 500 share the orange text and pause icon. Status 100 gets grey text
        // and the time icon, and 200 gets the topic colour and the download icon. Any other value
        // sets neither, so a recycled row keeps the colour and icon it last showed.
        switch (item.getStatus()) {
            case 13:
                downloadingViewHolder.stateText.setTextColor(ContextCompat.getColor(context, R.color.cl_ff8b1a));
                downloadingViewHolder.stateIcon.setImageResource(R.drawable.offline_cache_pause);
                break;
            case 300:
                downloadingViewHolder.stateText.setTextColor(ContextCompat.getColor(context, R.color.cl_ff8b1a));
                downloadingViewHolder.stateIcon.setImageResource(R.drawable.offline_cache_pause);
                break;
            case 500:
                downloadingViewHolder.stateText.setTextColor(ContextCompat.getColor(context, R.color.cl_ff8b1a));
                downloadingViewHolder.stateIcon.setImageResource(R.drawable.offline_cache_pause);
                break;
            case 100:
                downloadingViewHolder.stateText.setTextColor(ContextCompat.getColor(context, R.color.cl_666666));
                downloadingViewHolder.stateIcon.setImageResource(R.drawable.offline_cache_time);
                break;
            case 200:
                downloadingViewHolder.stateText.setTextColor(ContextCompat.getColor(context, R.color.offline_topic_cl));
                downloadingViewHolder.stateIcon.setImageResource(R.drawable.offline_cache_download);
                break;
        }
        // The status text is set for every status, including the ones the switch leaves out.
        String stateText = DownloadHelper.unzipStatusText(item.getStatus());
        downloadingViewHolder.stateText.setText(stateText);
        //判断 cutline1 和 cutline2 的展示
        if (position+1 == getCount()){
            // Only the last row, where position + 1 equals the count, shows cutLine2; the others
            // show cutLine1. Both are set on each branch because rows are recycled.
            downloadingViewHolder.cutLine1.setVisibility(View.GONE);
            downloadingViewHolder.cutLine2.setVisibility(View.VISIBLE);
        }else{
            downloadingViewHolder.cutLine1.setVisibility(View.VISIBLE);
            downloadingViewHolder.cutLine2.setVisibility(View.GONE);
        }
        return convertView;
    }

    // 全选
    public void checkAll() {
        // Marks every bean checked without redrawing, so callers must refresh for the check images
        // and select-all text to follow.
        if (beans != null) {
            for (ClassDowningBean bean : beans) {
                bean.setOnCheck(true);
            }
        }
    }

    public void setOnItemClickListener(DownloadingItemClickListener listener) {
        this.itemClickListener = listener;
    }

    // 保留新数据中同名文件的选中状态
    public void setBeans(List<ClassDowningBean> beansTmp) {
        // Only old beans that are checked and have a non-empty file name are matched. Each match
        // sets every new bean with that file name to checked, and unchecked old beans change
        // nothing. For example, old [a checked, b unchecked] and new [a, b, c] leave only a
        // checked. beansTmp must be non-null once a list is already set, since it is walked for
        // each checked bean.
        if(beans != null){
            for(ClassDowningBean bean : beans){
                if(bean != null){
                    if(bean.getOnCheck() && !TextUtils.isEmpty(bean.getFileName())){
                        for(ClassDowningBean BBBB : beansTmp){
                            if(TextUtils.equals(bean.getFileName(),BBBB.getFileName())){
                                BBBB.setOnCheck(bean.getOnCheck());
                            }
                        }
                    }
                }
            }
        }
        // Stored by reference and not redrawn here; the first call simply stores the list.
        this.beans = beansTmp;
    }

    public void setEditMode(boolean edit) {
        this.editMode = edit;
        // Redraws at once, so check images show or hide and the host's select-all text is
        // refreshed.
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views, found once at inflation and reused through the view tag.
     */
    class DownloadingViewHolder {
        public ImageView checkBox;
        public ImageView stateIcon;
        public TextView sizeText;
        public TextView stateText;
        public TextView courseNameText;
        public ProgressBar progressBar;
        public LinearLayout contentLayout;
        View cutLine1;
        View cutLine2;

        public DownloadingViewHolder(View convertView) {
            checkBox = (ImageView) convertView.findViewById(R.id.iv_check);
            stateIcon = (ImageView) convertView.findViewById(R.id.iv_download_state);
            sizeText = (TextView) convertView.findViewById(R.id.tv_download_size);
            stateText = (TextView) convertView.findViewById(R.id.tv_download_state);
            courseNameText = (TextView) convertView.findViewById(R.id.tv_course_name);
            progressBar = (ProgressBar) convertView.findViewById(R.id.pb_downloading_progress);
            contentLayout = (LinearLayout) convertView.findViewById(R.id.rl_content_layout);
            cutLine1 = convertView.findViewById(R.id.view_cut_line1);
            cutLine2 = convertView.findViewById(R.id.view_cut_line2);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Redraws first, then passes isAllChecked to a MyClassCacheDownloadingActivity host so its
        // select-all text matches the checks.
        super.notifyDataSetChanged();
        if (context != null && context instanceof MyClassCacheDownloadingActivity) {
            ((MyClassCacheDownloadingActivity)context).setSelectAllText(isAllChecked());
        }
    }

    /**
     * Called with the tapped view and its bean, only when edit mode is off.
     */
    public interface DownloadingItemClickListener {
        void onItemClick(View target, ClassDowningBean item);
    }
}
