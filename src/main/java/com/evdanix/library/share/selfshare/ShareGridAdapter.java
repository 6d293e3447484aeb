/*
 * Supplies the share grid with one tile per SharePlatform, showing the platform's name and either
 * a custom drawable or a resource icon. Tiles reuse recycled views and keep their icon and text
 * views in a holder stored as the view tag, so the lookups happen once per inflated view. The list
 * must be non-null, because getCount reads its size directly.
 */
package com.evdanix.library.share.selfshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.library.share.R;

import java.util.List;

public class ShareGridAdapter extends BaseAdapter {

    List<SharePlatform> platforms;
    private Context context;

    public ShareGridAdapter(Context context, List<SharePlatform> platforms) {
        this.context = context;
        this.platforms = platforms;
    }

    @Override
    public int getCount() {
        return platforms.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * The id is the position itself, which matches the index the grid's click listener reports.
     */
    @Override
    public long getItemId(int positon) {
        return positon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.duia_share_lv_self_share_item, parent, false);
            holder = new ViewHolder2();
            holder.icon = convertView.findViewById(R.id.iv_share_icon);
            holder.text = convertView.findViewById(R.id.iv_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // A platform's drawable, when set, takes precedence over its icon resource id.
        if (platforms.get(position).getDrawable() != null) {
            holder.icon.setImageDrawable(platforms.get(position).getDrawable());
        } else {
            holder.icon.setImageResource(platforms.get(position).getPlatform_icon());
        }
        holder.text.setText(platforms.get(position).getPlatform());

        return convertView;
    }

    class ViewHolder2 {
        ImageView icon;
        TextView text;
    }
}
