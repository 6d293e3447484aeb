/*
 * Binds knowledge and VIP redemption items. The cover is a local drawable picked by matching
 * keywords in the item's name, and the price comes from getMoney. Tapping a row reports its
 * position and item to the ItemUpdateListener.
 */
package integral.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.integral.ItemUpdateListener;
import app.util.BaseRecyclerAdapter;

import com.evdanix.integral.R;
import com.evdanix.integral.entity.IntegralKnowledgeVip;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class KnowledgeVipAdapter extends BaseRecyclerAdapter<IntegralKnowledgeVip, KnowledgeVipAdapter.KnowledgeVipViewHolder> {

    ItemUpdateListener listener;
    public KnowledgeVipAdapter(Context context,ItemUpdateListener listener) {
        super(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public KnowledgeVipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new KnowledgeVipViewHolder(inflate(R.layout.item_intg_center_knowledge_item, parent));
    }

    @Override
    protected void onBindItem(KnowledgeVipViewHolder holder, final int position) {
        final IntegralKnowledgeVip item = data.get(position);
        // A null entry binds nothing and gets no click handler.
        if (item == null)return;
        holder.nameText.setText(item.getName());

        // Checks run in order and the first match wins, so a name containing "专题课" gets that icon
        // even if it also contains a VIP phrase. Names that match none get the default icon.
        // getName must not be null.
        if(item.getName().contains("专题课")){
            holder.coverImage.setActualImageResource(R.drawable.intg_center_icon_zt);
        }else if(item.getName().contains("1天VIP")){
            holder.coverImage.setActualImageResource(R.drawable.intg_center_icon_vip1day);
        }else if(item.getName().contains("3天VIP")){
            holder.coverImage.setActualImageResource(R.drawable.intg_center_icon_vip3day);
        }else if(item.getName().contains("7天VIP")){
            holder.coverImage.setActualImageResource(R.drawable.intg_center_icon_vip7day);
        }else {
            holder.coverImage.setActualImageResource(R.drawable.intg_center_icon_default);
        }


        // Concatenating with "" converts the money value to text before it is set.
        holder.moneyText.setText(item.getMoney()+"");
        // The listener gets the position captured at this bind together with the item.
        BindingClickHelper.throttleClick(holder.itemView, new ClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemUpdated(position,item);
            }
        });
    }

    class KnowledgeVipViewHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        SimpleDraweeView coverImage;
        TextView moneyText;
        public KnowledgeVipViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_intg_knowledge_name);
            coverImage = itemView.findViewById(R.id.iv_intg_knowledge_bg);
            moneyText = itemView.findViewById(R.id.tv_intg_knowledge_num);
        }
    }
}
