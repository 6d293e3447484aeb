/*
 * Turns a list of ClassDownedBean rows into list views, showing a chapter header only where a
 * row's chapter name differs from the row above. In edit mode each row shows a check image. A tap
 * then flips that bean's onCheck flag and calls the overridden notifyDataSetChanged, which redraws
 * the list and, when the context is a MyClassCacheActivity, passes it the current all-checked
 * state. Outside edit mode a tap goes to the DownedItemClickListener instead. Selection lives on
 * the beans themselves, and setBeans and setEditMode only store values, so callers must redraw
 * after using them.
 */
package offlinecache.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.MyClassCacheActivity;
import com.evdanix.module_frame.offline.ClassDownedBean;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BindingClickHelper;

import java.util.ArrayList;
import java.util.List;

public class DownedCacheAdapter extends BaseAdapter {

    /**
     * Read inside each row's click handler at tap time, so a change affects what taps do even
     * before the rows are redrawn.
     */
    private boolean editMode = false;

    /**
     * Held by reference as passed to setBeans; check flags are set on these shared bean objects.
     */
    private List<ClassDownedBean> beans;
    private Context context;

    private DownedItemClickListener itemClickListener;

    // 不选
    public void uncheckAll() {
        // With no list set this does nothing; it never redraws, so callers refresh afterwards for
        // the check images to change.
        if (beans != null) {
            for (ClassDownedBean bean : beans) {
                bean.setOnCheck(false);
            }
        }

    }

    public List<ClassDownedBean> getCheckedItems() {
        // A new list in adapter order, empty when nothing is checked or no list has been set.
        List<ClassDownedBean> checkedItems = new ArrayList<>();
        if (beans != null) {
            for (ClassDownedBean bean : beans) {
                if (bean.getOnCheck()) {
                    checkedItems.add(bean);
                }
            }
        }
        return checkedItems;
    }

    public DownedCacheAdapter(Context context) {
        this.context = context;
    }

    public boolean isEditMode() {
        return editMode;
    }

    // 是否已全选
    public boolean isAllChecked() {
        // Expects a non-null list from setBeans, since the loop has no null check.
        int allCount = 0;
        for (ClassDownedBean bean : beans) {
            if (bean.getOnCheck()) {
                allCount++;
            }
        }

        // An empty list reports false; with 3 rows, 3 checked gives true and 2 checked gives
        // false.
        return allCount != 0 && getCount() == allCount;
    }

    // 切换全选状态
    public boolean toggleAllChecked() {
        // If every row is checked, all are cleared; otherwise all are checked, so with 2 of 3
        // checked all 3 become checked and true is returned. The return value is the new state.
        // With no list it returns true and changes nothing. It does not redraw.
        boolean currentAllChecked = false;
        if (beans != null) {
            currentAllChecked = isAllChecked();
            for (ClassDownedBean bean : beans) {
                bean.setOnCheck(!currentAllChecked);
            }
        }
        return !currentAllChecked;
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DownedViewHolder downedViewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the inflater does not apply the layout params of the
            // row's XML root.
            convertView = LayoutInflater.from(context).inflate(R.layout.offline_item_addoffline_cache, null);
            downedViewHolder = new DownedViewHolder(convertView);
            convertView.setTag(downedViewHolder);
        } else {
            downedViewHolder = (DownedViewHolder) convertView.getTag();
        }

        final ClassDownedBean item = beans.get(position);
        // A null entry hides the row; the view may be recycled, so non-null rows set it visible
        // again.
        if (item==null){
            convertView.setVisibility(View.GONE);
            return convertView;
        }
        convertView.setVisibility(View.VISIBLE);
        //隐藏第一个头部Top  当不需要顶线的时候隐藏展示
        if (position > 0) {
            // With chapters A, A, B the rows show a header without a top line, then no header,
            // then a header with a top line; a null previous row or a null previous chapter name
            // also hides the header.
            ClassDownedBean lastitem = beans.get(position - 1);
            if (lastitem == null || lastitem.getChapterName() == null || lastitem.getChapterName().equals(item.getChapterName())) {
                downedViewHolder.chapterLayout.setVisibility(View.GONE);

            } else {
                downedViewHolder.topLine.setVisibility(View.VISIBLE);
                downedViewHolder.chapterLayout.setVisibility(View.VISIBLE);

            }
        } else {
            //隐藏第一个头部Top
            downedViewHolder.topLine.setVisibility(View.GONE);
            downedViewHolder.chapterLayout.setVisibility(View.VISIBLE);
        }
        // 根据编辑模式调整 checkbox 状态
        if (editMode) {
            downedViewHolder.checkBox.setVisibility(View.VISIBLE);
            downedViewHolder.checkBox.setImageResource(item.getOnCheck() ? R.drawable.offline_cache_check : R.drawable.offline_cache_uncheck);
        } else {
            downedViewHolder.checkBox.setVisibility(View.GONE);
        }


        downedViewHolder.chapterNameText.setText(item.getChapterName());
        downedViewHolder.courseNameText.setText(item.getCourseName());

        // Rebound on every bind and captures this row's bean, so a recycled view acts only on the
        // bean it now shows.
        BindingClickHelper.bindClick(downedViewHolder.contentLayout, new ClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    item.setOnCheck(!item.getOnCheck());
                    // Goes through the override below, so the check image redraws and the host's
                    // select-all text is updated.
                    DownedCacheAdapter.this.notifyDataSetChanged();
                } else if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, item);
                }
            }
        });

        return convertView;
    }

    public void setOnItemClickListener(DownedItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setBeans(List<ClassDownedBean> beans) {
        // Does not redraw; call notifyDataSetChanged after replacing the list.
        this.beans = beans;
    }

    public void setEditMode(boolean edit) {
        // Only stores the flag; check images appear or vanish on the next redraw.
        this.editMode = edit;
    }

    /**
     * Caches a row's child views, found once at inflation and reused through the view tag.
     */
    class DownedViewHolder {
        public TextView chapterNameText;
        public TextView courseNameText;
        public TextView stateText;
        public LinearLayout chapterLayout;
        public ImageView checkBox;
        public View topLine;

        private RelativeLayout contentLayout;

        public DownedViewHolder(View convertView) {
            chapterLayout = (LinearLayout) convertView.findViewById(R.id.ll_chapter_layout);
            chapterNameText = (TextView) convertView.findViewById(R.id.tv_chapter_name);
            courseNameText = (TextView) convertView.findViewById(R.id.tv_course_name);
            stateText = (TextView) convertView.findViewById(R.id.tv_download_state);
            topLine = convertView.findViewById(R.id.top_line);
            contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            checkBox = (ImageView) convertView.findViewById(R.id.iv_check);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Redraws first and then reports isAllChecked, so each call through this method keeps the
        // host's select-all text in step with the checks.
        super.notifyDataSetChanged();
        if (context != null && context instanceof MyClassCacheActivity) {
            ((MyClassCacheActivity)context).setSelectAllText(isAllChecked());
        }
    }

    /**
     * Receives the tapped row's view and its bean, only when edit mode is off.
     */
    public interface DownedItemClickListener {
        void onItemClick(View target, ClassDownedBean item);
    }


}
