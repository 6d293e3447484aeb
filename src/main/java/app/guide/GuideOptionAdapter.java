/*
 * Shows guide options in a RecyclerView, one inflated item_option_sku row each, and reports taps
 * on a row's button to a registered listener. setOptions swaps in the list and redraws, and
 * onBindViewHolder sets the name and a click handler that logs an analytics event and calls the
 * listener. One click timestamp is shared by all rows, so the one-second gap applies across the
 * whole list.
 */
package app.guide;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.guide.R;
import com.evdanix.guide.bean.GuideTotalBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideOptionAdapter extends RecyclerView.Adapter<GuideOptionAdapter.OptionViewHolder> {
    private Context context = null;
    private List<GuideTotalBean.OptionsBean> options = new ArrayList<>();
    /**
     * Shared by every row's click handler; it starts at 0, so the first click passes once the
     * device has been up more than a second.
     */
    private long lastClickTime = 0;

    public GuideOptionAdapter(Context context){
        this.context = context;
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView descView;
        ImageButton closeButton;
        SimpleDraweeView imageView;

        public OptionViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_sku_name);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            closeButton = (ImageButton) itemView.findViewById(R.id.btn_container);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.im_sku);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, final int position) {
        holder.nameView.setText(options.get(position).getOption());
        holder.closeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // elapsedRealtime counts wall time since boot, so the 1000 ms gap is measured in
                // real time.
                long nowTime = SystemClock.elapsedRealtime();
                // A click passes only when more than 1000 ms have gone by since the last click on
                // any row.
                if(nowTime - lastClickTime > 1000){
                    // Even positions log the first event and odd ones the second, so the event
                    // depends on where the row sits, not on the option itself.
                    if(position % 2 == 0){
                        MobclickAgent.onEvent(context, "Graphic_Design_button");
                    }else{
                        MobclickAgent.onEvent(context, "Interior_design_button");
                    }
                    // Passes the option at the bound position together with that position as
                    // lastOptionIndex.
                    listener.onOptionClick(options.get(position), position);
                }
                // Updated even when a click is dropped, so steady taps under a second apart keep
                // blocking: clicks at 5000, 5600 and 6400 ms let only the first through, as 6400 -
                // 5600 = 800.
                lastClickTime = nowTime;
            }
        });
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_sku, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public interface OnOptionClickListener{
        void onOptionClick(GuideTotalBean.OptionsBean option, int lastOptionIndex);
    }

    private OnOptionClickListener listener = null;

    public void setOnOptionClickListener(OnOptionClickListener onOptionClickListener){
        this.listener = onOptionClickListener;
    }

    public void setOptions(List<GuideTotalBean.OptionsBean> options){
        // Keeps the caller's list reference itself, then redraws every row.
        this.options = options;
        notifyDataSetChanged();
    }
}
