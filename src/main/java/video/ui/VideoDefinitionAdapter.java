/*
 * List adapter that shows one row per video URL entry, labelled by its definition level. One
 * position is marked as selected, and getView colours that row and shows its background.
 * setSelectedPosition only stores the index, so rows change only when getView runs again, for
 * example after the caller asks the adapter to redraw.
 */
package video.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.video.R;
import com.evdanix.video.bean.VideoUrlBean;

import java.util.List;

/**
 * 选择清晰度的adapter
 */

public class VideoDefinitionAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private List<VideoUrlBean> items;

    private Context context;

    /**
     * Index of the highlighted row. A value outside the list highlights nothing.
     */
    private int selectedPosition;

    public VideoDefinitionAdapter(Context context,List<VideoUrlBean> items,int selectedPosition) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.items = items;
        this.selectedPosition=selectedPosition;
    }

    /**
     * Maps definition codes 1–4 to labels. Any other code falls back to the same label as 2, e.g.
     * code 7 shows "高清".
     */
    private String definitionName(VideoUrlBean bean){
        String definitionName="高清";

        switch (bean.getVideoDefinition()){
            case 1:
                definitionName="标清";
                break;
            case 2:
                definitionName="高清";
                break;
            case 3:
                definitionName="超清";
                break;
            case 4:
                definitionName="原画";
                break;
        }
        return definitionName;
    }

    public void setSelectedPosition(int position){
        selectedPosition=position;
    }

    @Override
    public int getCount() {
        // The list must not be null, and it is used as given, so outside changes show up on the
        // next redraw.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views are cached in a holder on the tag; recycled rows
        // reuse that holder.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.video_item_def, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.tvDef = (TextView) convertView.findViewById(R.id.tv_def);
            viewHolder.rlBg = (RelativeLayout) convertView.findViewById(R.id.rl_bg_def);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.tvDef = (TextView) convertView.findViewById(R.id.tv_def);
            viewHolder.rlBg = (RelativeLayout) convertView.findViewById(R.id.rl_bg_def);
        }

        viewHolder.tvDef.setText(definitionName(items.get(position)));

        // Both branches set colour and visibility, because a recycled row keeps the state of the
        // row it showed before. Without the else parts an old highlight would reappear on other
        // rows.
        if(position==selectedPosition){
            viewHolder.tvDef.setTextColor(context.getResources().getColor(R.color.video_main));
        }else{
            viewHolder.tvDef.setTextColor(context.getResources().getColor(R.color.white));
        }

        if(position!=selectedPosition){
            viewHolder.rlBg.setVisibility(View.GONE);
        }else{
            viewHolder.rlBg.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class ViewHolder{
        TextView tvDef;
        RelativeLayout rlBg;
    }
}
