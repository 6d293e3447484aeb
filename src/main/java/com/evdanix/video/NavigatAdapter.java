/*
 * Binds NavigatEntity items to title rows in a RecyclerView, using NavigatViewHolder for each row
 * and showing every item. Each item's isSelect flag switches the title between the selected and
 * normal colours, and shows or hides the holder's huayiaoImage.
 */
package com.evdanix.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.video.bean.NavigatEntity;

import id.BaseListAdapter;

public class NavigatAdapter extends BaseListAdapter<NavigatEntity, NavigatViewHolder> {
    private Context context;

    public NavigatAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindItem(NavigatViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).getTitle());
        // Both branches set the colour and the image visibility, so a recycled row never keeps the
        // look of the item it held before.
        if (items.get(position).isSelect()) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.navigat_title_sel_tv_color));
            holder.huayiaoImage.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.navigat_title_nor_tv_color));
            holder.huayiaoImage.setVisibility(View.GONE);
        }
    }

    @Override
    public NavigatViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View itemView = LayoutInflater.from(context).inflate(R.layout.video_view_contentnavigt_item,null);
        return new NavigatViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();

    }

}
