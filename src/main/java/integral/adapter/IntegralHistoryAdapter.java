/*
 * Lists the user's points history grouped by date, using the same header, divider and footer
 * scheme as the exchange list but with no type branches or clicks. Each row shows its remark and
 * points. The date header appears on the first row of a run of equal createDate values and the
 * footer on the last.
 */
package integral.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.BaseRecyclerAdapter;

import com.evdanix.integral.R;
import com.evdanix.integral.entity.UserIntegralInfoEntity;

public class IntegralHistoryAdapter extends BaseRecyclerAdapter<UserIntegralInfoEntity, IntegralHistoryAdapter.HistoryViewHolder> {

    public IntegralHistoryAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryViewHolder(inflate(R.layout.intg_item_earn_integral, parent));
    }

    @Override
    protected void onBindItem(final HistoryViewHolder holder, final int position) {
        UserIntegralInfoEntity item = data.get(position);
        // Compares with the previous row so a header appears only where a date run starts; dates
        // A, A, B show headers on rows 0 and 2.
        if(position != 0 && data.get(position - 1).getCreateDate().equals(item.getCreateDate())){
            holder.topLayout.setVisibility(View.GONE);
        }else{
            holder.topLayout.setVisibility(View.VISIBLE);
        }
        // Dashes become dots, so a yyyy-MM-dd date displays as yyyy.MM.dd; as a regex, "-" matches
        // a literal dash.
        holder.dateText.setText(item.getCreateDate().replaceAll("-", "."));
        holder.nameText.setText(item.getRemark());

        holder.earnText.setText(item.getIntegralNum() + "");
        // A row ends its run when it is the last item or the next date differs, and the size check
        // comes first so get(position + 1) stays in range. Rows that end a run get the footer
        // background instead of the divider.
        if(position == data.size() - 1 || !data.get(position + 1).getCreateDate().equals(item.getCreateDate())){
            holder.bottomBg.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        }else{
            holder.bottomBg.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout topLayout;

        TextView dateText;
        TextView nameText;
        TextView earnText;

        RelativeLayout middleLayout;

        View bottomLine;
        View bottomBg;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);

            topLayout = itemView.findViewById(R.id.rl_top_layout);
            middleLayout = itemView.findViewById(R.id.rl_middle_layout);

            dateText = itemView.findViewById(R.id.tv_data);
            nameText = itemView.findViewById(R.id.tv_name);
            earnText = itemView.findViewById(R.id.tv_earn_integral);

            bottomLine = itemView.findViewById(R.id.view_bottom_line);
            bottomBg = itemView.findViewById(R.id.view_bottom_bg);
        }
    }
}
