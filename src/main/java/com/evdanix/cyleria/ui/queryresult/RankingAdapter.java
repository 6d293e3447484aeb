/*
 * Binds ranking entities to ListView rows: a medal image for ranks "1" to "3" and the rank text
 * otherwise, followed by the name, the economic score, the account score and their total, each
 * rounded half-up to one decimal place. Row views are cached in a ViewHolder stored in the view's
 * tag.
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
import com.evdanix.cyleria.entity.RankingEntity;

import java.math.BigDecimal;
import java.util.List;

public class RankingAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List<RankingEntity> entities;
    public RankingAdapter(Context context,List<RankingEntity> entities){
        inflater = LayoutInflater.from(context);
        this.entities = entities;
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ai_item_ranking_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RankingEntity rankingEntity = entities.get(position);
        // Ranks are matched as strings; each branch sets both visibilities so a recycled row
        // cannot keep the other state.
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
        double score1 = rankingEntity.getEconomic();
        String str1 = String.valueOf(score1);
        // For any finite double the string form contains a point (3 becomes "3.0"), so rounding
        // runs; NaN and infinity skip it, which matters because BigDecimal.valueOf rejects them.
        if (str1.contains(".")){
            // BigDecimal.valueOf uses the double's decimal string form, so a value stored as 2.35
            // rounds to 2.4.
            BigDecimal decimal = BigDecimal.valueOf(score1);
            score1 = decimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        // The rounded value is shown in its double form, so a whole score appears as "5.0".
        holder.economicText.setText(score1 + "");

        double score2 = rankingEntity.getAccount();
        String str2 = String.valueOf(score2);
        if (str2.contains(".")){
            // Same rounding as the economic score: 7.04 becomes 7.0.
            BigDecimal decimal = BigDecimal.valueOf(score2);
            score2 = decimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        holder.accountText.setText(score2 + "");

        // The total is summed from the unrounded scores: 1.25 and 1.25 display as 1.3 each, but
        // the total shows 2.5.
        double total = rankingEntity.getEconomic() + rankingEntity.getAccount();
        String str3 = String.valueOf(total);
        if (str3.contains(".")){
            BigDecimal decimal = BigDecimal.valueOf(total);
            total = decimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        holder.totalText.setText(total + "");
        holder.nameText.setText(rankingEntity.getName());
        return convertView;
    }


    /**
     * Caches the row's six views so each is looked up once per inflated row.
     */
    class ViewHolder {
        ImageView rankImage;
        TextView rankText;
        TextView nameText;
        TextView economicText;
        TextView accountText;
        TextView totalText;


        public ViewHolder(View view) {
            rankImage = (ImageView) view.findViewById(R.id.iv_left);
            rankText = (TextView) view.findViewById(R.id.tv_ranking);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            economicText = (TextView) view.findViewById(R.id.tv_score1);
            accountText = (TextView) view.findViewById(R.id.tv_score2);
            totalText = (TextView) view.findViewById(R.id.tv_total_score);

        }
    }
}
