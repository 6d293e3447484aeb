/*
 * Renders a list of AbsServiceNew entries as course service tiles in a RecyclerView, each inflated
 * from one shared layout. The adapter keeps the caller's list; getItemCount reads its size, and
 * onBindViewHolder fills the icon, name and two optional indicator icons, or hides the tile root
 * when the entry is not to be shown. Entries that are AbsHasStatusServiceNew drive the indicators
 * from their own flags, while plain entries get both indicators hidden. Taps on a visible tile go
 * to the OnItemClickListener given at construction.
 */
package com.evdanix.cyleria.ui_new.course_home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.ui.mycertificate.bean.OnItemClickListener;
import com.evdanix.cyleria.ui_new.course_home.service_type.AbsHasStatusServiceNew;
import com.evdanix.cyleria.ui_new.course_home.service_type.AbsServiceNew;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BindingClickHelper;

import app.util.CommonUtils2;

import java.util.List;

public class CourseServiceAdapter extends RecyclerView.Adapter<CourseServiceAdapter.ViewHolder> {
    /**
     * The caller's list itself, with no copy made here, so later edits to it are seen on the next
     * count or bind.
     */
    private List<AbsServiceNew> mDataArrayList;
    private Context mContext;
    /**
     * Invoked with no null check, so it must be set before any visible tile is tapped.
     */
    private OnItemClickListener itemListener;

    public CourseServiceAdapter(Context context, List<AbsServiceNew> result, OnItemClickListener listener) {
        this.mContext = context;
        this.itemListener = listener;
        this.mDataArrayList = result;
    }

    /**
     * 获取数据的数量
     */
    @Override
    public int getItemCount() {
        // Returns zero unless CommonUtils2 accepts the list as non-empty, so size() is called only
        // on a list it accepts.
        return CommonUtils2.isListNotEmpty(mDataArrayList) ? mDataArrayList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the layout params resolve against the
        // RecyclerView while leaving attachment to it.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ai_item_course_service_item, parent, false), viewType);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so an entry's id shifts when entries before it are
        // inserted or removed.
        return position;
    }

    /**
     * 所有条目使用同一种viewtype
     */
    @Override
    public int getItemViewType(int i) {
        // The 1 reaches each ViewHolder as its viewType, because onCreateViewHolder receives the
        // value returned here.
        return 1;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AbsServiceNew entity = mDataArrayList.get(position);
        // A hidden entry only gets its root set to GONE; its other child views keep whatever the
        // recycled holder last showed.
        if (entity.isShow()) {
            // Visibility is restored because this holder may have been recycled from a hidden
            // entry.
            holder.ctl_service_item_root.setVisibility(View.VISIBLE);
            holder.iv_item_service.setImageResource(entity.getDrawableRes());
            holder.tv_item_service.setText(entity.getName());
            // Both indicator icons are set in every branch, so a recycled holder never carries
            // icons over from a previous entry.
            if (entity instanceof AbsHasStatusServiceNew) {
                AbsHasStatusServiceNew hasStatusEntity = (AbsHasStatusServiceNew) entity;
                if (hasStatusEntity.isRightIcon()) {
                    holder.iv_item_service_right_icon.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_item_service_right_icon.setVisibility(View.GONE);
                }
                // Only a status of exactly 1 shows the state icon; for example 0 or 2 hide it.
                if (hasStatusEntity.getStatus() == 1) {
                    holder.iv_item_service_state.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_item_service_state.setVisibility(View.GONE);
                }
            } else {
                holder.iv_item_service_right_icon.setVisibility(View.GONE);
                holder.iv_item_service_state.setVisibility(View.GONE);
            }
            // The click is rebound on every bind, so the listener captures this call's position
            // and entity; only v_service_replace is wired, not the whole root.
            BindingClickHelper.bindClick(holder.v_service_replace, new ClickListener() {
                @Override
                public void onClick(View v) {
                    // The constant 5 is passed as the third argument for every tile from this
                    // adapter.
                    itemListener.OnItemClick(position, entity, 5);
                }
            });
        } else {
            holder.ctl_service_item_root.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binding does no view
     * lookups.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        View ctl_service_item_root;
        View v_service_replace;
        ImageView iv_item_service;
        ImageView iv_item_service_state;
        ImageView iv_item_service_right_icon;
        TextView tv_item_service;
        View view;
        /**
         * Set from onCreateViewHolder, so it is always 1 here.
         */
        int viewType;

        public ViewHolder(View view, int viewType) {
            super(view);
            this.view = view;
            this.viewType = viewType;
            ctl_service_item_root = view.findViewById(R.id.ctl_service_item_root);
            v_service_replace = view.findViewById(R.id.v_service_replace);
            iv_item_service = view.findViewById(R.id.iv_item_service);
            iv_item_service_state = view.findViewById(R.id.iv_item_service_state);
            iv_item_service_right_icon = view.findViewById(R.id.iv_item_service_right_icon);
            tv_item_service = view.findViewById(R.id.tv_item_service);
        }
    }
}
