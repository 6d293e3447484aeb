/*
 * Turns a list of CacheDownBean entries for finished caches into rows, each with a cover image, a
 * name and a line counting cached files. cacheType decides which counts are shown, and for types 3
 * to 6 it also loads a local cover drawable; types 3, 4 and 6 also replace the name. A tap in edit
 * mode flips the bean's onCheck flag and calls the overridden notifyDataSetChanged, which passes
 * the all-checked state to an OfflineCacheActivity host through updateSelectAllText. setBeans and
 * setEditMode only store values, so callers must redraw after using them.
 */
package offlinecache.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.CacheDownBean;
import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.FrescoImageHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.CommonUtils2;
import app.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class FinishedCacheAdapter extends BaseAdapter {

    private boolean editMode = false;

    private List<CacheDownBean> beans;
    private Context context;

    private FinishedItemClickListener itemClickListener;

    // 不选
    public void uncheckAll() {
        // With no list set this does nothing, and it does not redraw.
        if (beans != null) {
            for (CacheDownBean bean : beans) {
                bean.setOnCheck(false);
            }
        }
    }

    public List<CacheDownBean> getCheckedItems() {
        // A new list in adapter order, empty if nothing is checked or no list has been set.
        List<CacheDownBean> checkedItems = new ArrayList<>();
        if (beans != null) {
            for (CacheDownBean bean : beans) {
                if (bean.getOnCheck()) {
                    checkedItems.add(bean);
                }
            }
        }
        return checkedItems;
    }

    // 是否已全选
    public boolean isAllChecked() {
        // Expects a non-null list from setBeans. An empty list returns false, and with 5 rows all
        // 5 must be checked for true.
        int allCouts = 0;
        for (CacheDownBean bean : beans) {
            if (bean.getOnCheck()) {
                allCouts++;
            }
        }

        return allCouts != 0 && getCount() == allCouts;
    }

    // 切换全选状态
    public boolean toggleAllChecked() {
        // With any row unchecked, every row becomes checked and true is returned; when all are
        // already checked, every row is cleared and false is returned. With no list nothing
        // changes and true is returned. No redraw happens here.
        boolean currentAllChecked = false;
        if (beans != null) {
            currentAllChecked = isAllChecked();
            for (CacheDownBean bean : beans) {
                bean.setOnCheck(!currentAllChecked);
            }
        }
        return !currentAllChecked;
    }

    public FinishedCacheAdapter(Context context) {
        this.context = context;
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
        FinishedViewHolder finishedViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.offline_item_finish_download, parent, false);
            finishedViewHolder = new FinishedViewHolder(convertView);
            convertView.setTag(finishedViewHolder);
        } else {
            finishedViewHolder = (FinishedViewHolder) convertView.getTag();
        }

        final CacheDownBean item = beans.get(position);

        // 第一项不显示分割线
        if (position == 0) {
            finishedViewHolder.divider.setVisibility(View.GONE);
        } else {
            finishedViewHolder.divider.setVisibility(View.VISIBLE);
        }

        // 根据编辑模式调整 checkbox 状态
        if (editMode) {
            finishedViewHolder.checkBox.setVisibility(View.VISIBLE);
            finishedViewHolder.checkBox.setImageResource(item.getOnCheck() ? R.drawable.offline_cache_check : R.drawable.offline_cache_uncheck);
        } else {
            finishedViewHolder.checkBox.setVisibility(View.GONE);
        }


        // Rebound on each bind with this row's bean, so a recycled row acts on the bean it now
        // shows.
        BindingClickHelper.bindClick(finishedViewHolder.contentLayout, new ClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    item.setOnCheck(!item.getOnCheck());
                    FinishedCacheAdapter.this.notifyDataSetChanged();
                } else if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, item);
                }
            }
        });

        // Without a valid image string the cover is cleared so a recycled view shows no old image.
        if (CommonUtils2.isValidString(item.getItemImg())) {
            // The cover address is built by UrlUtils.buildEncodedUrl from the item's image value
            // and the image base URL.
            FrescoImageHelper.loadImage(finishedViewHolder.cover, UrlUtils.buildEncodedUrl(item.getItemImg(), ApiUrls.getTuBaseUrl()));
        } else {
            finishedViewHolder.cover.setController(null);
        }

        // A null name shows as the text "null" because of the string concatenation.
        finishedViewHolder.nameText.setText("" + item.getItemName());

        // Type 1 sums four counts, so 2 textbooks, 5 videos, 1 course and 3 tk items show
        // "已缓存：11个文件". Types 1 and 2 keep the URL cover and the item's own name.
        if (item.getCacheType() == 1) {
            int contentSize = item.getCountTextbook() + item.getCountVideo() + item.getCountCourse() + item.getCountTk();
            finishedViewHolder.detailText.setText("已缓存：" + contentSize + "个文件");
        } else if (item.getCacheType() == 2) {
            finishedViewHolder.detailText.setText("已缓存：" + item.getCountVideo() + "个文件");
        } else if (item.getCacheType() == 3) {
            // 3  模考大赛
            FrescoImageHelper.loadResourceImage(finishedViewHolder.cover, R.drawable.offline_cache_mock_cover);
            // The local cover requested just above comes after the URL cover request, and this
            // fixed title replaces the item name set earlier.
            finishedViewHolder.nameText.setText("模考大赛");
            finishedViewHolder.detailText.setText("已缓存：" + item.getCountCourse() + "个文件");
        }
        else if (item.getCacheType() == 4) {
            // 4  电子教材
            FrescoImageHelper.loadResourceImage(finishedViewHolder.cover, R.drawable.offline_cache_integral_cover);
            finishedViewHolder.nameText.setText(item.getSkuName() + "电子教材");
            finishedViewHolder.detailText.setText("已缓存：" + item.getCountTextbook() + "个文件");
        }
        else if (item.getCacheType() == 5) {
            // 5  题库
            FrescoImageHelper.loadResourceImage(finishedViewHolder.cover, R.drawable.offline_cache_tk_sku_ed);
            // Type 5 counts only textbooks and keeps the item's own name.
            int allCount = item.getCountTextbook();
            // At zero the detail text is cleared, so a recycled row does not keep another row's text.
            if (allCount > 0){
                finishedViewHolder.detailText.setText("已缓存：" + allCount + "个文件");
            } else {
                finishedViewHolder.detailText.setText("");
            }
        }
        else if (item.getCacheType() == 6) {
            // 6  名师有约
            FrescoImageHelper.loadResourceImage(finishedViewHolder.cover, R.drawable.offline_cache_teacher_cover);
            // As with types 3 and 4, the fixed name and local cover replace what was set earlier.
            // A type outside 1 to 6 leaves the detail text as the recycled row last had it.
            finishedViewHolder.nameText.setText("名师有约");
            finishedViewHolder.detailText.setText("已缓存：" + item.getCountCourse() + "个文件");
        }
        return convertView;
    }

    public void setOnItemClickListener(FinishedItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setBeans(List<CacheDownBean> beans) {
        // Stored by reference and not redrawn; call notifyDataSetChanged afterwards.
        this.beans = beans;
    }

    public void setEditMode(boolean edit) {
        // Only stores the flag; check images appear or vanish on the next redraw.
        this.editMode = edit;
    }

    @Override
    public void notifyDataSetChanged() {
        // Redraws first, then passes isAllChecked, which needs a non-null list, to an
        // OfflineCacheActivity host.
        super.notifyDataSetChanged();
        if (context != null && context instanceof OfflineCacheActivity) {
            ((OfflineCacheActivity)context).updateSelectAllText(isAllChecked());
        }
    }

    /**
     * Caches a row's child views, found once at inflation and reused through the view tag.
     */
    class FinishedViewHolder {
        public SimpleDraweeView cover;
        public TextView nameText;
        public TextView detailText;
        public ImageView checkBox;
        public View divider;
        public RelativeLayout contentLayout;

        public FinishedViewHolder(View convertView) {
            divider = convertView.findViewById(R.id.view_driving);
            cover = (SimpleDraweeView) convertView.findViewById(R.id.sdv_class_bg);
            nameText = (TextView) convertView.findViewById(R.id.tv_classname);
            detailText = (TextView) convertView.findViewById(R.id.tv_cache_detail);
            checkBox = (ImageView) convertView.findViewById(R.id.iv_check);
            contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_content_layout);
        }
    }

    /**
     * Called with the tapped view and its bean, only when edit mode is off.
     */
    public interface FinishedItemClickListener {
        void onItemClick(View target, CacheDownBean item);
    }
}
