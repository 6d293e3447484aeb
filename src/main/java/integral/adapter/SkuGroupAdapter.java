/*
 * Shows the SkuGroupEntity items in data, one row per group, with its name. isSelect sets the
 * text's selected state, its colour and the row background. A tap hands position and entity to the
 * listener's onGroupClicked. No flag is changed here, so the marked row only moves once the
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
import com.evdanix.integral.entity.SkuGroupEntity;

/**
 * Left list of the SKU picker: one row per group (profession); the selected group is marked, a
 * click reports the group to the listener.
 */
public class SkuGroupAdapter extends BaseRecyclerAdapter<SkuGroupEntity, SkuGroupAdapter.GroupViewHolder> {

    private final Context context;
    private final ItemChangeListener listener;

    public SkuGroupAdapter(Context context, ItemChangeListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder(inflate(R.layout.intg_item_sku_group, parent));
    }

    @Override
    protected void onBindItem(GroupViewHolder holder, final int position) {
        // The position captured here is the one at bind time; a click reports it even if the list
        // has shifted since.
        final SkuGroupEntity item = data.get(position);
        holder.nameText.setText(item.getName());
        holder.nameText.setSelected(item.isSelect());
        holder.nameText.setTextColor(context.getResources().getColor(item.isSelect() ? R.color.intg_sku_selected : R.color.intg_sku_normal));
        // Only the group list paints the row background as well, using intg_sku_group_selected_bg
        // and intg_sku_group_bg.
        holder.itemView.setBackgroundResource(item.isSelect() ? R.color.intg_sku_group_selected_bg : R.color.intg_sku_group_bg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener leaves rows inert.
                if (listener != null) {
                    listener.onGroupClicked(position, item);
                }
            }
        });
    }

    /**
     * Caches the name view so the lookup happens once per created row.
     */
    static class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        GroupViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_sku_group_name);
        }
    }
}
