/*
 * Binds CPA ranking entities to ListView rows: ranks "1", "2" and "3" show a medal image, while
 * every other rank shows its text, followed by the name and total points. Each row's ViewHolder is
 * stored in the view's tag so recycled rows skip the view lookups.
 */
package com.evdanix.cyleria.ui.queryresult;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.CPARankingEntity;

import java.util.List;

public class CpaRankingAdapter extends BaseAdapter {
    LayoutInflater inflater;
    List<CPARankingEntity> entities;

    public CpaRankingAdapter(Context context, List<CPARankingEntity> entities){
        inflater = LayoutInflater.from(context);
        this.entities = entities;
    }

    @Override
    public int getCount() {
        // Every entity gets a row; there is no cap.
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available to recycle, so one is inflated and its
        // holder is attached as the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ai_item_cpa_ranking_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CPARankingEntity rankingEntity = entities.get(position);
        // The rank is compared as a string, so "1" matches but "01" falls to the text branch. Each
        // branch sets both visibilities because a recycled row may still hold the other state.
        if (rankingEntity.getRanking().equals("1")){
            holder.rankImage.setVisibility(View.VISIBLE);
            holder.rankText.setVisibility(View.GONE);
            holder.rankImage.setImageResource(R.drawable.ai_share_query_result_1);
        }else if (rankingEntity.getRanking().equals("2")){
            holder.rankImage.setVisibility(View.VISIBLE);
            holder.rankText.setVisibility(View.GONE);
            holder.rankImage.setImageResource(R.drawable.ai_share_query_result_2);
        }else if (rankingEntity.getRanking().equals("3")){
            holder.rankImage.setVisibility(View.VISIBLE);
            holder.rankText.setVisibility(View.GONE);
            holder.rankImage.setImageResource(R.drawable.ai_share_query_result_3);
        }else {
            holder.rankImage.setVisibility(View.GONE);
            holder.rankText.setVisibility(View.VISIBLE);
            holder.rankText.setText(rankingEntity.getRanking());
        }
        // Appending "" turns the points into their string form for setText.
        holder.scoreText.setText(rankingEntity.getTotalPoints() + "");
        holder.nameText.setText(rankingEntity.getName());
        return convertView;
    }


    /**
     * Caches the row's views so getView looks them up only once per inflated row.
     */
    class ViewHolder {
        ImageView rankImage;
        TextView rankText;
        TextView nameText;
        TextView scoreText;
        TextView score2Text;
        TextView totalScoreText;


        public ViewHolder(View view) {
            rankImage = (ImageView) view.findViewById(R.id.iv_left);
            rankText = (TextView) view.findViewById(R.id.tv_ranking);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            scoreText = (TextView) view.findViewById(R.id.tv_score1);
            score2Text = (TextView) view.findViewById(R.id.tv_score2);
            totalScoreText = (TextView) view.findViewById(R.id.tv_total_score);

        }
    }

}
