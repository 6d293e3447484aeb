/*
 * Binds the user's task list: each row shows a name, a remark, an optional type label and a status
 * button whose look depends on getUserTaskStatus. Rows with enabledShow 0 collapse their content
 * and skip the rest of binding. Taps on the status button send the bound position and item to the
 * ItemUpdateListener, which decides what each status means.
 */
package integral.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.integral.ItemUpdateListener;
import app.util.BaseRecyclerAdapter;
import app.util.CommonUtils2;

import com.evdanix.integral.R;
import com.evdanix.integral.entity.UserTaskEntity;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BindingClickHelper;

public class TaskAdapter extends BaseRecyclerAdapter<UserTaskEntity, TaskAdapter.TaskViewHolder> {

    private ItemUpdateListener listener;

    public TaskAdapter(Context context, ItemUpdateListener listener) {
        super(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskViewHolder(inflate(R.layout.intg_item_task, parent));
    }

    @Override
    protected void onBindItem(final TaskViewHolder holder, final int position) {
        final UserTaskEntity item = data.get(position);

        // With enabledShow 0 the content is hidden and the method returns, so no text, status or
        // click handler is bound for that row. Any other value shows the content again, because a
        // recycled holder may have been hidden earlier.
        if(item.getEnabledShow() ==0){
            holder.contentLayout.setVisibility(View.GONE);
            return;
        }else {
            holder.contentLayout.setVisibility(View.VISIBLE);
        }

        // Only taskType 1 shows the type label.
        if(item.getTaskType() == 1){
            holder.typeText.setVisibility(View.VISIBLE);
        }else {
            holder.typeText.setVisibility(View.GONE);
        }
        bindTaskStatus(item, holder,position);
        holder.nameText.setText(item.getTaskName());
        holder.remarkText.setText(item.getRemark());
    }

    /**
     * Maps status to the button look: 0 is green filled with the green coin and the point count, 1
     * is a green outline with no coin and the claim text, and 2 is gray with the gray coin and the
     * count. Any other status changes nothing, so the holder keeps its previous look.
     */
    private void bindTaskStatus(final UserTaskEntity item, TaskViewHolder holder, final int position) {
        int status = item.getUserTaskStatus();
        if(status == 0){
            holder.stateLayout.setBackgroundResource(R.drawable.intg_shape_14_green_bg);
            holder.coinIcon.setVisibility(View.VISIBLE);
            holder.coinIcon.setImageResource(R.drawable.intg_integral_center_jinbi_green);
            holder.integralText.setText(item.getIntegralNum()+"");
            holder.integralText.setTextColor(CommonUtils2.getDimen(R.color.intg_center_bg));
        }else if(status == 1){
            holder.stateLayout.setBackgroundResource(R.drawable.intg_shape_14_green_stroke_bg);
            holder.coinIcon.setVisibility(View.GONE);
            holder.integralText.setText("领取");
            holder.integralText.setTextColor(CommonUtils2.getDimen(R.color.cl_ffffff));
        }else if(status == 2){
            holder.stateLayout.setBackgroundResource(R.drawable.intg_shape_14_gray_bg);
            holder.coinIcon.setVisibility(View.VISIBLE);
            holder.coinIcon.setImageResource(R.drawable.intg_integral_center_jinbi_gray);
            holder.integralText.setText(item.getIntegralNum()+"");
            holder.integralText.setTextColor(CommonUtils2.getDimen(R.color.cl_909399));
        }
        // The click is bound for every status, including 2, and the listener receives the position
        // captured at this bind.
        BindingClickHelper.throttleClick(holder.stateLayout, new ClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemUpdated(position,item);
            }
        });
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout contentLayout;

        TextView nameText;
        TextView remarkText;
        TextView typeText;

        TextView integralText;
        ImageView coinIcon;
        LinearLayout stateLayout;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);

            contentLayout = itemView.findViewById(R.id.rl_content_layout);
            nameText = itemView.findViewById(R.id.tv_task_name);
            remarkText = itemView.findViewById(R.id.tv_task_remark);
            typeText = itemView.findViewById(R.id.tv_task_type);

            integralText = itemView.findViewById(R.id.tv_integral_num);
            stateLayout = itemView.findViewById(R.id.rl_integral_state);
            coinIcon = itemView.findViewById(R.id.iv_jinbi);
        }
    }
}
