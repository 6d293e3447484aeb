/*
 * Renders the user's exchange records grouped by createDate. Consecutive rows with the same date
 * share one date header and one footer, with dividers between them. Each row's right side and
 * expiry text are chosen by commodity type, and type 1 rows also get a read/download button whose
 * taps go to the ItemUpdateListener. Grouping compares neighbours in the data list, so records
 * with equal dates must be adjacent.
 */
package integral.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.integral.ItemUpdateListener;
import app.util.BaseRecyclerAdapter;
import app.util.DateUtils;

import com.evdanix.integral.R;
import com.evdanix.integral.entity.UserIntegralInfoEntity;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.FrescoImageHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class ExchangeAdapter extends BaseRecyclerAdapter<UserIntegralInfoEntity, ExchangeAdapter.ExchangeViewHolder> {

    /**
     * Called only from the read/download button, which is made visible on type 1 rows.
     */
    private ItemUpdateListener listener;

    public ExchangeAdapter(Context context, ItemUpdateListener listener) {
        super(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public ExchangeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExchangeViewHolder(inflate(R.layout.intg_item_my_exchange, parent));
    }

    @Override
    protected void onBindItem(final ExchangeViewHolder holder, final int position) {
        final UserIntegralInfoEntity item = data.get(position);
        // The header shows only when this row starts a run of equal dates. For dates A, A, B, rows
        // 0 and 2 show it and row 1 hides it. createDate must be non-null.
        if(position != 0 && data.get(position - 1).getCreateDate().equals(item.getCreateDate())){
            holder.topLayout.setVisibility(View.GONE);
        }else{
            holder.topLayout.setVisibility(View.VISIBLE);
        }
        // Both amount views get the same value; which one the user sees depends on whether
        // rightLayout or rightLayoutAlt is made visible below.
        holder.earnText.setText(item.getIntegralNum() + "");
        holder.earnTextAlt.setText(item.getIntegralNum() + "");

        // The last row of a run shows the footer background and blank space instead of a divider.
        // For A, A, B, row 0 gets the divider and rows 1 and 2 get the footer. Checking size - 1
        // first stops get(position + 1) from running past the end.
        if(position == data.size() - 1 || !data.get(position + 1).getCreateDate().equals(item.getCreateDate())){
            holder.bottomBg.setVisibility(View.VISIBLE);
            holder.bottomBlank.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        }else{
            holder.bottomBg.setVisibility(View.GONE);
            holder.bottomBlank.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        // Holders are recycled, so every optional view is hidden first and each type branch
        // re-shows only its own views. Without this reset, a reused type 1 holder would keep its
        // button on a type 4 row.
        holder.readBookLayout.setVisibility(View.GONE);
        holder.pdfDownloadIcon.setVisibility(View.GONE);
        holder.expireText.setVisibility(View.GONE);
        holder.rightLayout.setVisibility(View.GONE);
        holder.rightLayoutAlt.setVisibility(View.GONE);
        //切换时间的显示格式
        holder.dateText.setText(item.getCreateDate().replaceAll("-", "."));
        // Type 1 shows a download-validity expiry and the read/download button, with expireTime
        // formatted as yyyy.MM.dd HH:mm.
        if(item.getCommodityType() == 1){
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.nameText.setText(item.getRemark());
            holder.expireText.setVisibility(View.VISIBLE);
            holder.readBookLayout.setVisibility(View.VISIBLE);
            holder.expireText.setText("下载有效期：" + DateUtils.formatTime(item.getExpireTime(), "yyyy.MM.dd HH:mm"));
            // downloadStatus 1 gives the green outline and shows the download icon only while
            // isDownloading. Any other status gives the gray outline, and the icon stays hidden
            // from the reset.
            if(item.getDownloadStatus() == 1) {
                holder.readBookLayout.setBackgroundResource(R.drawable.intg_shape_25_green_stroke_bg);
                if(item.isDownloading()) {
                    holder.pdfDownloadIcon.setVisibility(View.VISIBLE);
                    FrescoImageHelper.loadResourceImage(holder.pdfDownloadIcon, R.drawable.intg_downing_pdf_green);
                }else{
                    holder.pdfDownloadIcon.setVisibility(View.GONE);
                }
            }
            else {
                holder.readBookLayout.setBackgroundResource(R.drawable.intg_shape_25_gray2_stroke_bg);
            }
        }else if(item.getCommodityType() == 2){
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.nameText.setText(item.getRemark());
            holder.expireText.setVisibility(View.VISIBLE);
            holder.expireText.setText("体验有效期：" + DateUtils.formatTime(item.getExpireTime(), "yyyy.MM.dd HH:mm"));
        }else if(item.getCommodityType() == 3){
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.nameText.setText(item.getRemark());
            holder.expireText.setVisibility(View.VISIBLE);
            holder.expireText.setText("兑换有效期：" + DateUtils.formatTime(item.getExpireTime(), "yyyy.MM.dd HH:mm"));
        }else if(item.getCommodityType() == 4){//服务
            holder.rightLayoutAlt.setVisibility(View.VISIBLE);
            holder.nameText.setText(item.getRemark() + "服务");
            holder.expireText.setVisibility(View.GONE);
        }else if(item.getCommodityType() == 5||item.getCommodityType() == 6){
            holder.rightLayoutAlt.setVisibility(View.VISIBLE);
            holder.nameText.setText(item.getRemark());
            holder.expireText.setVisibility(View.GONE);
        }
        // The listener is attached on every bind, but only type 1 rows show this view, so only
        // those rows can be tapped. The listener receives the position captured at this bind.
        BindingClickHelper.throttleClick(holder.readBookLayout, new ClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemUpdated(position,item);
            }
        });
    }

    class ExchangeViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rightLayout;
        LinearLayout rightLayoutAlt;

        RelativeLayout topLayout;

        TextView dateText;
        TextView nameText;
        TextView earnText;
        TextView earnTextAlt;
        View bottomLine;
        View bottomBg;
        View bottomBlank;

        TextView expireText;
        RelativeLayout readBookLayout;
        SimpleDraweeView pdfDownloadIcon;

        public ExchangeViewHolder(@NonNull View itemView) {
            super(itemView);

            rightLayout = itemView.findViewById(R.id.rl_right);
            rightLayoutAlt = itemView.findViewById(R.id.rl_right_);
            topLayout = itemView.findViewById(R.id.rl_top_layout);

            dateText = itemView.findViewById(R.id.tv_data);
            nameText = itemView.findViewById(R.id.tv_name);
            earnText = itemView.findViewById(R.id.tv_earn_integral);
            earnTextAlt = itemView.findViewById(R.id.tv_earn_integral_);
            bottomLine = itemView.findViewById(R.id.view_bottom_line);
            bottomBg = itemView.findViewById(R.id.view_bottom_bg);

            expireText = itemView.findViewById(R.id.tv_expire_time);
            readBookLayout = itemView.findViewById(R.id.rl_read_book);
            pdfDownloadIcon = itemView.findViewById(R.id.sdv_download_pdf);
            bottomBlank = itemView.findViewById(R.id.view_bottom_blank);

        }
    }
}
