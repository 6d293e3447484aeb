/*
 * Feeds a RecyclerView an endless, looping strip of user rows. Each row shows a shortened
 * nickname, a circular avatar loaded with Glide, and either a fixed label (mode 1) or a randomly
 * generated amount. The data list is wrapped by modulo, so the same few entries repeat as the user
 * scrolls.
 */
package integral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evdanix.integral.R;
import com.evdanix.integral.entity.AutoPullVo;
import com.evdanix.tool_core.helper.ApiUrls;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

public class AutoPullAdapter extends RecyclerView.Adapter<AutoPullAdapter.AutoPullViewHolder>{

    private final Context context;
    private final List<AutoPullVo> list;

    /**
     * Chooses the row label on each bind: 1 gives the fixed exchange label and any other value
     * gives the random amount. Changing it affects only rows bound afterwards.
     */
    public int mode;

    public AutoPullAdapter(Context context,List<AutoPullVo> list,int mode) {
        this.context = context;
        this.list = list;
        this.mode = mode;
    }

    @Override
    public AutoPullViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.intg_item_autopull_ticket_user, parent, false);
        return new AutoPullViewHolder(view);
    }

    /**
     * Draws a fresh value in [0, 3) on every call, so the same row shows a different amount each
     * time it is rebound. Values up to 0.5 become "0.5". Above that, "#.##" keeps at most two
     * decimals and drops trailing zeros, so 2.347 gives "2.35" and 1.5 gives "1.5".
     */
    private String randomAmount(){
        Random random = new Random();
        double v = random.nextDouble() * 3;
        DecimalFormat decimalFormat=new DecimalFormat("#.##");
        String amount;
        if (v > .5) {
            amount = decimalFormat.format(v);
        }else {
            amount = "0.5";
        }
        return amount;
    }

    /**
     * Keeps the first four characters, so a six-character name is cut to four; shorter names pass
     * through unchanged. The name must not be null.
     */
    private String shortenNickName(String name){
        if (name.length() > 4) {
            name = name.substring(0,4);
        }
        return name;
    }

    @Override
    public void onBindViewHolder(AutoPullViewHolder holder, int position) {
        // Wraps the huge position back into the data, so position 7 with 3 items shows item 1. An
        // empty list has no rows, so this never runs on it.
        final int pos = position % list.size();
        AutoPullVo autoPullVo = list.get(pos);
        holder.nickName.setText(shortenNickName(autoPullVo.getNickName()));
        if (mode == 1) {
            holder.statusText.setText("兑换入场券");
        }else {
            holder.statusText.setText("已抢" +randomAmount()+ "元");
        }
        // The pic URL is appended directly to the base URL with no "/" between them. The same
        // default head is shown while loading and on failure, and CircleCrop makes the avatar
        // round.
        Glide.with(context)
                .load(ApiUrls.getTuBaseUrl()+ autoPullVo.getPicUrl())
                .placeholder(R.drawable.intg_qhb_mrt_head3x)
                .error(R.drawable.intg_qhb_mrt_head3x)
                .apply(RequestOptions.bitmapTransform(
                        new CircleCrop())
                ).into(holder.avatar);
    }

    // Endless list: positions wrap around the data
    @Override
    public int getItemCount() {
        // An empty list gives no rows, so the modulo in onBindViewHolder never runs on it.
        return list.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    class AutoPullViewHolder extends RecyclerView.ViewHolder{

        TextView nickName;
        ImageView avatar;
        TextView statusText;

        public AutoPullViewHolder(View itemView) {
            super(itemView);
            nickName = itemView.findViewById(R.id.tv_nickname);
            avatar = itemView.findViewById(R.id.iv_head);
            statusText = itemView.findViewById(R.id.tv_text);
        }
    }
}
