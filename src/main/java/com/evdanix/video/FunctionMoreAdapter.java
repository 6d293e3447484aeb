/*
 * Binds NavigatEntity items to rows with an image and a title in a RecyclerView, showing at most
 * four of them. Each row loads its image from the item URL, sets the title text, and hides its
 * divider on the last row shown.
 */
package com.evdanix.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.video.bean.NavigatEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util3.ImageUtils;
import id.BaseListAdapter;

public class FunctionMoreAdapter extends BaseListAdapter<NavigatEntity,FunctionMoreAdapter.FunctionMoreViewHolder> {
    private Context context;

    public FunctionMoreAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindItem(FunctionMoreViewHolder holder, int position) {
        ImageUtils.displayImageByUrl(context,holder.image,items.get(position).getImageUrl());
        holder.title.setText(items.get(position).getTitle());
        // The divider is hidden at position 3, the last of the four rows that can show. It is also
        // hidden on the list's final item when there are fewer than four. For example, with three
        // items, positions 0 and 1 show the divider and 2 hides it.
        if (position==3||position==items.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else {
            // The divider is set visible explicitly because holders are recycled, and a reused row
            // may still carry a hidden divider.
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public FunctionMoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(context).inflate(R.layout.video_item_functionmore,null);
        return new FunctionMoreViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Caps the count at four, so items past index 3 are never bound.
        return items.size()>4?4:items.size();
    }


    class FunctionMoreViewHolder extends  RecyclerView.ViewHolder{
        SimpleDraweeView image;
        TextView title;
        FrameLayout divider;
        public FunctionMoreViewHolder(View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.sv_functionitem);
            title=itemView.findViewById(R.id.tv_function);
            divider=itemView.findViewById(R.id.fl_div);
        }
    }

}
