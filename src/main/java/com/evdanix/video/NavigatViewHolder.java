/*
 * Holds the title text view and huayiaoImage of one navigation row. Both are looked up once when
 * the row view is created, so NavigatAdapter can bind them without more lookups.
 */
package com.evdanix.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class NavigatViewHolder extends RecyclerView.ViewHolder {

    TextView titleView;
    ImageView huayiaoImage;


    public NavigatViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_navigat_title);
        huayiaoImage = (ImageView) itemView.findViewById(R.id.iv_navigat_huayiao);
    }
}
