/*
 * Binds limited-time exchange items from the BaseRecyclerAdapter data list. Each row shows the
 * commodity name, a Fresco cover, and a time badge whose text and background depend on the
 * activity state and execute time. Tapping a row hands its position and item to the
 * ItemUpdateListener given at construction.
 */
package integral.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.integral.ItemUpdateListener;
import app.util.BaseRecyclerAdapter;
import app.util.DateUtils;

import com.evdanix.integral.R;
import com.evdanix.integral.entity.IntegralBuyExecuteEntity;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class BuyExecuteAdapter extends BaseRecyclerAdapter<IntegralBuyExecuteEntity, BuyExecuteAdapter.BuyExecuteViewHolder> {

    Context context;

        /**
         * Receives row taps; onClick calls it directly, so it must be non-null.
         */
        ItemUpdateListener listener;
    public BuyExecuteAdapter(Context context,ItemUpdateListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BuyExecuteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BuyExecuteViewHolder(inflate(R.layout.item_intg_center_limitbuy_item, parent));
    }

    @Override
    protected void onBindItem(BuyExecuteViewHolder holder, final int position) {

        final IntegralBuyExecuteEntity item = data.get(position);
        // A null entry binds nothing and gets no click handler.
        if (item == null)return;
        holder.nameText.setText(item.getCommodityName());
        // An empty or missing picUrl yields an empty URI; otherwise the path is joined to the base
        // URL with "/".
        String pic = TextUtils.isEmpty(item.getPicUrl()) ? "" : ApiUrls.getTuBaseUrl() +"/"+ item.getPicUrl();
        holder.coverImage.setImageURI(pic);
        // With no execute time or an unknown state, the time label is left blank.
        holder.timeText.setText("");
        holder.timeText.setBackground(null);
        // Only a positive execute time produces a badge; zero or a negative value keeps the blank
        // reset above.
        if (item.getExecuteTime() > 0) {
            String currTime;
            // The pattern yields 16 characters in the shape yyyy-MM-dd HH:mm. If formatting
            // throws, a fixed string of the same shape keeps the substring(11) calls below in
            // range.
            try {
                currTime = DateUtils.longToString(item.getExecuteTime(), "yyyy-MM-dd HH:mm");
            } catch (Exception e) {
                e.printStackTrace();
                currTime = "2019-12-12 12:00";
            }
            // State 2 gets the red badge with a fixed label and no time. States 1 and 3 use the
            // transparent badge, and any other state keeps the blank reset.
            if (item.getActivityState() == 2) {
                holder.timeText.setBackground(context.getResources().getDrawable(R.drawable.intg_shape_30_red_bg));
                holder.timeText.setText("火爆兑换中");
            } else if (item.getActivityState() == 1) {

                holder.timeText.setBackground(context.getResources().getDrawable(R.drawable.intg_shape_30_trans_bg));
                // substring(11) drops the "yyyy-MM-dd " prefix and keeps HH:mm. Any time that
                // DateUtils.isToday rejects gets the next-day prefix, whether it falls tomorrow or
                // later.
                if(DateUtils.isToday(item.getExecuteTime())){
                    holder.timeText.setText("今日"+currTime.substring(11, currTime.length()));
                }else {
                    holder.timeText.setText("明日"+currTime.substring(11, currTime.length()));
                }


            }else if(item.getActivityState() == 3){

                holder.timeText.setText("兑换结束");
                holder.timeText.setBackground(context.getResources().getDrawable(R.drawable.intg_shape_30_trans_bg));
            }
        }
        // position is captured at bind time, so the listener receives the index from the last
        // bind, not a live adapter position.
        BindingClickHelper.throttleClick(holder.itemView, new ClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemUpdated(position,item);
            }
        });
    }

    class BuyExecuteViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        SimpleDraweeView coverImage;
        TextView timeText;
        public BuyExecuteViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_intg_sw_name);
            coverImage = itemView.findViewById(R.id.iv_intg_sw_bg);
            timeText = itemView.findViewById(R.id.tv_executeTime);
        }
    }
}
