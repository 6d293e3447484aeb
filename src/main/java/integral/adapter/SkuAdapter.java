/*
 * Shows the SkuEntity items in data, one row per SKU, with its name. The selected flag and text
 * colour both come from isSelect. A tap hands the row's position and entity to the listener's
 * onSkuSelected. The adapter never changes isSelect itself, so the mark only moves after the
 * listener updates the entities and the list is rebound.
 */
package integral.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.integral.ItemChangeListener;
import app.util.BaseRecyclerAdapter;

import com.evdanix.integral.R;
import com.evdanix.integral.entity.SkuEntity;

/**
 * Right list of the SKU picker: the SKUs (classes) of the selected group; the selected SKU is
 * marked, a click reports the SKU to the listener.
 */
public class SkuAdapter extends BaseRecyclerAdapter<SkuEntity, SkuAdapter.SkuViewHolder> {

    private final Context context;
    private final ItemChangeListener listener;

    public SkuAdapter(Context context, ItemChangeListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SkuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SkuViewHolder(inflate(R.layout.intg_item_sku, parent));
    }

    @Override
    protected void onBindItem(SkuViewHolder holder, final int position) {
        // The item and position are captured at bind time; the click listener set below reports
        // these, not the row's current place.
        final SkuEntity item = data.get(position);
        holder.nameText.setText(item.getName());
        holder.nameText.setSelected(item.isSelect());
        // There are two colours: intg_sku_selected for the chosen SKU and intg_sku_normal for the
        // others.
        holder.nameText.setTextColor(context.getResources().getColor(item.isSelect() ? R.color.intg_sku_selected : R.color.intg_sku_normal));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps do nothing.
                if (listener != null) {
                    listener.onSkuSelected(position, item);
                }
            }
        });
    }

    /**
     * Holds just the name view, so it is found once per row rather than on every bind.
     */
    static class SkuViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        SkuViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_sku_name);
        }
    }
}
