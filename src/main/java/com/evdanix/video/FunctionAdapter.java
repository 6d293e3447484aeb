/*
 * Shows the head of a list of NavigatEntity items as image tiles in a RecyclerView, using two
 * holder types chosen by the item title. getItemViewType returns 1 for titles equal to "吐槽" and 0
 * for any other title, and onCreateViewHolder inflates the matching layout. bindItem then loads
 * the item's image into that holder, with a placeholder picked by holder type or content code.
 * getItemCount caps how many items are shown, based on the app type from VideoManager, so only the
 * first entries of the inherited items list are ever bound.
 */
package com.evdanix.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.video.bean.NavigatEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util3.ImageUtils;
import app.util3.VideoManager;
import config.AppConfig;
import id.BaseListAdapter;

public class FunctionAdapter extends BaseListAdapter<NavigatEntity,RecyclerView.ViewHolder> {
    private Context context;

    public FunctionAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Items whose content equals AppConfig.exportMode or AppConfig.currentPage get no image
        // load at all. getContent must be non-null, since equals is called on it.
        if (!this.items.get(position).getContent().equals(AppConfig.exportMode)&&!this.items.get(position).getContent().equals(AppConfig.currentPage)){
            if (holder instanceof TucaoViewHolder){
                // Tucao holders use sple_6_3x as both the placeholder and the failure drawable,
                // and the image is requested at the view's current width and height.
                ImageUtils.displayImage(context, ((TucaoViewHolder) holder).image, ImageUtils.getImageUri(items.get(position).getImageUrl()), ((TucaoViewHolder) holder).image.getWidth(), ((TucaoViewHolder) holder).image.getHeight(), this.context.getResources().getDrawable(R.drawable.sple_6_3x), this.context.getResources().getDrawable(R.drawable.sple_6_3x),false,0,0,0);
            }else if ("106".equals(this.items.get(position).getContent())){
                // Content code "106" gets sple_1_3x and "107" gets sple_3_3x as placeholder and
                // failure drawable. Both are checked only after the Tucao holder test.
                ImageUtils.displayImage(context, ((NavigationViewHolder) holder).image, ImageUtils.getImageUri(items.get(position).getImageUrl()), ((NavigationViewHolder) holder).image.getWidth(), ((NavigationViewHolder) holder).image.getHeight(), this.context.getResources().getDrawable(R.drawable.sple_1_3x), this.context.getResources().getDrawable(R.drawable.sple_1_3x),false,0,0,0);
            }else if ("107".equals(this.items.get(position).getContent())){
                ImageUtils.displayImage(context, ((NavigationViewHolder) holder).image, ImageUtils.getImageUri(items.get(position).getImageUrl()), ((NavigationViewHolder) holder).image.getWidth(), ((NavigationViewHolder) holder).image.getHeight(), this.context.getResources().getDrawable(R.drawable.sple_3_3x), this.context.getResources().getDrawable(R.drawable.sple_3_3x),false,0,0,0);
            }else {
                // Any other content code loads the URL string directly through displayImageByUrl,
                // with no placeholder drawables.
                ImageUtils.displayImageByUrl(this.context, ((NavigationViewHolder) holder).image, ImageUtils.getImageUri(items.get(position).getImageUrl()).toString());
            }
        }
    }

    @Override
    public int getItemCount() {
        int size=items.size();
        // App type 24 caps the list at two items, and any other type caps it at three. For
        // example, five items under type 24 give 2, and a single item gives 1 under either type.
        if (VideoManager.getInstance().getAppType()== 24){
            return size>2?2:size;
        }else {
            return size>3?3:size;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is decided by the title text, so getTitle must return non-null for every
        // shown position.
        if (this.items.get(position).getTitle().equals("吐槽")){
            return 1;
        }else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==0){
            // Inflating with a null parent means the root layout params from the item layout are
            // not applied to the row.
            return new NavigationViewHolder(LayoutInflater.from(context).inflate(R.layout.video_item_functionnavigation,null));
        }else {
            return new TucaoViewHolder(LayoutInflater.from(context).inflate(R.layout.video_item_functiontucao,null));
        }
    }


    class NavigationViewHolder extends  RecyclerView.ViewHolder{
        SimpleDraweeView image;
        public NavigationViewHolder(View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.sv_function);

        }}

    class TucaoViewHolder extends  RecyclerView.ViewHolder{
        SimpleDraweeView image;
        public TucaoViewHolder(View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.sv_function);

        }
    }

}
