/*
 * Binds learning-ranking entries to ListView rows, showing at most six entries. Each row shows an
 * avatar and level icon loaded from encoded URLs, a rank shown as a medal image for 1 to 3 or as a
 * number otherwise, the username, learning time, praise count and a praise icon that depends on
 * praise status. Row views are cached in a ViewHolder stored in the view's tag.
 */
package com.evdanix.cyleria.ui.queryresult;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.LearnRankingBean;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.CommonUtils2;

import java.util.List;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import util.ViewUtils;

public class LearnRankingAdapter extends  BaseAdapter {
    private LayoutInflater inflater;
    private List<LearnRankingBean> rankings;

    public LearnRankingAdapter(Context context, List<LearnRankingBean> rankings) {
        inflater = LayoutInflater.from(context);
        this.rankings = rankings;
    }

    @Override
    public int getCount() {
        // The list is capped at six rows: with 10 entries only positions 0 to 5 are shown, while
        // with 4 entries all 4 are.
        if (rankings.size() > 6) {
            return 6;
        }
        return rankings.size();
    }

    @Override
    public Object getItem(int position) {
        return rankings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ai_view_learnrank_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With an empty picture URL the image is cleared, so a recycled row does not keep the
        // previous user's avatar.
        if (!TextUtils.isEmpty(rankings.get(position).getPicUrl())) {
            // The URL is encoded before parsing, the image is sized to the view's layout width and
            // height, and the same drawable serves as both placeholder and failure image.
            ViewUtils.loadImageWithListener(ApplicationHolder.getApplication(), holder.headImage, Uri.parse(CommonUtils2.encodeUrl(rankings.get(position).getPicUrl())),
                    holder.headImage.getLayoutParams().width, holder.headImage.getLayoutParams().height, ApplicationHolder.getApplication().getResources().getDrawable(R.drawable.ai_v489_ic_home_no_login1),
                    ApplicationHolder.getApplication().getResources().getDrawable(R.drawable.ai_v489_ic_home_no_login1)
                    , true, 35, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, new BaseControllerListener() {
                        // Every callback of this listener is empty, so load events trigger nothing
                        // here.
                        @Override
                        public void onSubmit(String id, @Nullable Object callerContext) {

                        }

                        @Override
                        public void onIntermediateImageFailed(String id, Throwable throwable) {

                        }

                        @Override
                        public void onRelease(String id) {

                        }

                        @Override
                        public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {

                        }

                        @Override
                        public void onIntermediateImageSet(String id, Object imageInfo) {

                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {

                        }
                    });
        } else {
            holder.headImage.setImageURI((Uri) null);
        }
        // An empty level icon leaves a recycled row's old icon in place.
        if (!TextUtils.isEmpty(rankings.get(position).getLevelIcon())) {
            ViewUtils.loadImage(ApplicationHolder.getApplication(), holder.levelImage,
                    Uri.parse(CommonUtils2.encodeUrl(rankings.get(position).getLevelIcon())));
        }
        // Ranks 1 to 3 swap the number for a medal image. For other ranks the image is made
        // INVISIBLE, not GONE, so it keeps its space and the row layout does not shift.
        if (rankings.get(position).getNum() == 1) {
            holder.numText.setVisibility(View.GONE);
            holder.numImage.setVisibility(View.VISIBLE);
            holder.numImage.setImageResource(R.drawable.ai_fx_p13x);
        } else if (rankings.get(position).getNum() == 2) {
            holder.numText.setVisibility(View.GONE);
            holder.numImage.setVisibility(View.VISIBLE);
            holder.numImage.setImageResource(R.drawable.ai_fx_p23x);
        } else if (rankings.get(position).getNum() == 3) {
            holder.numText.setVisibility(View.GONE);
            holder.numImage.setVisibility(View.VISIBLE);
            holder.numImage.setImageResource(R.drawable.ai_fx_p33x);
        } else {
            holder.numText.setVisibility(View.VISIBLE);
            holder.numImage.setVisibility(View.INVISIBLE);
            holder.numText.setText(rankings.get(position).getNum() + "");
        }
        // An empty username clears whatever text the recycled row had before.
        if (!TextUtils.isEmpty(rankings.get(position).getUsername())) {
            holder.nameText.setText(rankings.get(position).getUsername());
        } else {
            holder.nameText.setText("");
        }
        // The learning time is placed between the fixed label and the " h" suffix as a string.
        holder.studyTimeText.setText("学习时长 " + rankings.get(position).getLearnTime() + " h");
        holder.beatText.setText(rankings.get(position).getPraiseNum() + "");
        // A praise status of 0 selects the first icon; any other value selects the second.
        if (rankings.get(position).getPraiseStatus() == 0) {
            holder.zanImage.setImageResource(R.drawable.ai_fx_dc_w3x);
        } else {
            holder.zanImage.setImageResource(R.drawable.ai_fx_dc3x);
        }
        return convertView;
    }


    /**
     * Holds the row's views, found once per inflated row; this adapter keeps it in the view's tag.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView numImage;
        TextView numText;
        SimpleDraweeView headImage;
        TextView nameText;
        TextView studyTimeText;
        TextView beatText;
        ImageView zanImage;
        SimpleDraweeView levelImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            numImage = itemView.findViewById(R.id.ai_rank_item_numimg);
            numText = itemView.findViewById(R.id.ai_rank_item_num);
            headImage = itemView.findViewById(R.id.ai_rank_item_head);
            nameText =  itemView.findViewById(R.id.ai_rank_item_name);
            studyTimeText =  itemView.findViewById(R.id.ai_rank_item_studytime);
            beatText =  itemView.findViewById(R.id.ai_rank_item_beat);
            zanImage =  itemView.findViewById(R.id.ai_rank_item_zan);
            levelImage =  itemView.findViewById(R.id.sdv_level_biaoshi);
        }
    }
}
