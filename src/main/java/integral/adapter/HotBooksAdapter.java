/*
 * Binds popular e-book entries: each row shows the name, a Fresco cover built from the base URL,
 * and the price from getMoney. Tapping a row passes the bound position and item to the
 * ItemUpdateListener given to the constructor.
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

import com.evdanix.integral.R;
import com.evdanix.integral.entity.IntegralHotBooksEntity;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class HotBooksAdapter extends BaseRecyclerAdapter<IntegralHotBooksEntity, HotBooksAdapter.HotBooksViewHolder> {

    ItemUpdateListener listener;
    public HotBooksAdapter(Context context,ItemUpdateListener listener) {
        super(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public HotBooksViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HotBooksViewHolder(inflate(R.layout.item_intg_center_hotbooks_item,parent));
    }

    @Override
    protected void onBindItem(HotBooksViewHolder holder, final int position) {
        final IntegralHotBooksEntity item = data.get(position);
        // A null entry binds nothing and gets no click handler.
        if (item == null)return;
        holder.nameText.setText(item.getName());
        // An empty picUrl gives an empty URI; otherwise the URI is the base URL, then "/", then
        // the path.
        String iconUrl = TextUtils.isEmpty(item.geteBookPicUrl()) ? "" : ApiUrls.getTuBaseUrl() +"/"+ item.geteBookPicUrl();
        // The placeholder is set before setImageURI, so an empty URI or a slow load shows the
        // default hot-book cover.
        holder.coverImage.getHierarchy().setPlaceholderImage(R.drawable.intg_center_icon_default_hot);

        holder.coverImage.setImageURI(iconUrl);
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

    class HotBooksViewHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        SimpleDraweeView coverImage;
        TextView moneyText;
        public HotBooksViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_intg_hotBooks_name);
            coverImage = itemView.findViewById(R.id.iv_intg_hotBooks_bg);
            moneyText = itemView.findViewById(R.id.tv_intg_hotBooks_num);
        }
    }
}
