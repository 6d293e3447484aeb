/*
 * Lists downloaded courseware entries, with optional chapter header rows and a multi-select mode
 * used for deletion. Selection lives on each TextDownBean as selectState, 1 for selected and 0
 * otherwise. The enter, exit, select-all and clear methods rewrite that state for every item and
 * then refresh the list. deleteSelected removes the chosen entries from the database, from storage
 * and from the shared list, and moves chapter headers forward so each chapter stays labelled.
 */
package app.offline.cache;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppStorage;
import app.util.CommonUtils2;
import app.util.FileUtil;

import com.evdanix.duia_offline.R;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.ProgressFrameLayout;

import database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class CachedCourseAdapter extends BaseAdapter {
    /**
     * Fetched from the database session on the first deletion and reused afterwards.
     */
    TextDownBeanDao beanDao = null;
    private List<TextDownBean> items;
    private boolean selectMode;
    private Context context;
    private boolean selectAllFlag = false;

    public CachedCourseAdapter(List<TextDownBean> items) {
        this.items = items;
        context = ApplicationHolder.getApplication();
    }

    /**
     * Leaves select mode and unchecks every item, so a later re-entry starts with nothing checked.
     * Returns the same list instance it holds.
     */
    public List<TextDownBean> exitSelectMode() {
        selectMode = false;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelectState(0);
            }
        }
        notifyDataSetChanged();
        return items;
    }

    public List<TextDownBean> deleteSelected() {
        List<TextDownBean> deleteItems = new ArrayList<>();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getSelectState() == 1) {
                    deleteItems.add(items.get(i));
                    // 被删除的条目带有章节标题时，把标题交给下一条
                    if (CommonUtils2.isValidString(items.get(i).getChapterHeader())) {
                        // The handoff chains. Say A carries the header and A and B are both
                        // selected: B receives the header at A's step, then passes it to C when B
                        // is removed. A removed last item has no successor, so its header is
                        // dropped with it.
                        if (items.size() > i + 1) {
                            items.get(i + 1).setChapterHeader(items.get(i + 1).getChapterName());
                            items.get(i + 1).setHeaderId(items.get(i + 1).getChapterId());
                        }
                    }
                }
            }

            // Each entry is deleted from the DAO first. Then its file and its derived cache file
            // are removed by path.
            for (int i = 0; i < deleteItems.size(); i++) {
                if (beanDao == null) {
                    beanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
                }
                beanDao.delete(deleteItems.get(i));
                AppStorage.deleteFileByPath(deleteItems.get(i).getFilePath());
                AppStorage.deleteFileByPath(FileUtil.getCacheFilePath(deleteItems.get(i).getFilePath()));
            }
            // removeAll mutates the held list in place, so any caller holding the same reference
            // sees the removal.
            items.removeAll(deleteItems);
            // The prompt appears only when nothing was selected. The list is refreshed either way.
            if (deleteItems.size() == 0) {
                ToastUtils.showCenterText("请选择需要删除的内容！");
            }
            notifyDataSetChanged();
        }
        return items;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Shows the content when there is at least one item and the empty-cache placeholder otherwise,
     * then refreshes the rows.
     */
    public void updateEmptyView(ProgressFrameLayout layout, boolean notify) {
        if (items != null && items.size() > 0) {
            layout.showContent();
        } else {
            layout.showEmpty(R.drawable.offline_cache_empty_download, "暂无缓存", "", null);
        }

        notifyDataSetChanged();
    }

    public List<TextDownBean> selectAll() {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelectState(1);
            }
        }
        notifyDataSetChanged();
        return items;
    }

    /**
     * Only swaps the reference; the caller must refresh the adapter for the new items to appear.
     */
    public void setItems(List<TextDownBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        CourseViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.offline_item_addoffline_cache, null);
            holder = new CourseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CourseViewHolder) convertView.getTag();
        }

        // getView assumes i is within items. A null entry still gets the courseware icon but keeps
        // the recycled row's texts.
        TextDownBean entity = items.get(i);
        holder.stateText.setVisibility(View.GONE);
        if (entity != null) {
            // The header row is shown only for beans with a valid header string, which is why
            // deleteSelected hands headers on to the next entry.
            if (CommonUtils2.isValidString(entity.getChapterHeader())) {
                holder.chapterLayout.setVisibility(View.VISIBLE);
                holder.chapterText.setText(entity.getChapterHeader());
            } else {
                holder.chapterLayout.setVisibility(View.GONE);
            }
            // Check icons are visible only in select mode, with the checked image for selectState
            // 1.
            if (selectMode) {
                holder.checkIcon.setVisibility(View.VISIBLE);

                if (entity.getSelectState() == 1) {
                    holder.checkIcon.setImageResource(R.drawable.offline_cache_check);
                } else {
                    holder.checkIcon.setImageResource(R.drawable.offline_cache_uncheck);
                }
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
            holder.nameText.setText(entity.getCourseName());
        }
        holder.playIcon.setImageResource(R.drawable.offline_cache_courseware);
        return convertView;
    }

    /**
     * Enters select mode with every item unchecked.
     */
    public List<TextDownBean> enterSelectMode() {
        selectMode = true;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelectState(0);
            }
        }
        notifyDataSetChanged();
        return items;
    }

    /**
     * Unchecks every item but stays in select mode.
     */
    public List<TextDownBean> clearSelection() {

        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelectState(0);
            }
        }
        notifyDataSetChanged();
        return items;
    }

    /**
     * Caches the row's views in the convertView tag so recycled rows skip the lookups.
     */
    class CourseViewHolder {
        public TextView nameText;
        public TextView stateText;
        public TextView chapterText;
        public LinearLayout chapterLayout;
        public ImageView checkIcon, playIcon;

        public CourseViewHolder(View convertView) {
            nameText = (TextView) convertView.findViewById(R.id.tv_course_name);
            stateText = (TextView) convertView.findViewById(R.id.tv_download_state);
            chapterText = (TextView) convertView.findViewById(R.id.tv_chapter_name);
            checkIcon = (ImageView) convertView.findViewById(R.id.iv_check);
            playIcon = (ImageView) convertView.findViewById(R.id.icon_kj);
            chapterLayout = (LinearLayout) convertView.findViewById(R.id.ll_chapter_layout);
        }
    }
}
