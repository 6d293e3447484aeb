/*
 * Renders wallet change records as list rows: the remark and change time on every row, and, for
 * increases and decreases, a signed and colored amount. Decreases also get a status label chosen
 * from the record's status code.
 */
package com.evdanix.integral.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdanix.integral.R;
import com.evdanix.integral.entity.WalletChangeRecordVo;

import app.anim.NumberUtils;
import app.util.DateUtils;

public class DrawCashDetailAdapterN extends BaseQuickAdapter<WalletChangeRecordVo, BaseViewHolder> {

    public DrawCashDetailAdapterN() {
        super(R.layout.intg_item_cash_detail);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, WalletChangeRecordVo item) {
        item.getId();
        TextView statusTv = helper.getView(R.id.tv_draw_state);
        TextView moneyTv = helper.getView(R.id.tv_change_cash);

        helper.setText(R.id.tv_cash_why, item.getRemark());

        // Type 1 is an increase, so the status label is hidden and the amount gets a "+ " prefix
        // in the cl_FF8A4D color.
        if (1 == item.getType()) {//增加
            statusTv.setVisibility(View.GONE);

            moneyTv.setText("+ " + NumberUtils.formatNumber(item.getMoney()));
            moneyTv.setTextColor(mContext.getResources().getColor(R.color.cl_FF8A4D));
        } else if (-1 == item.getType()) {//减少

            //到账
            if (1 == item.getStatus()) {
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText("提现成功");
            } else if (0 == item.getStatus()) {
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText("提现处理中");
            } else if (-1 == item.getStatus()) {//失败
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText("提现失败");
            } else {//其他
                // Any status other than 1, 0 or -1 hides the label, but the amount below still
                // gets the minus sign.
                statusTv.setVisibility(View.GONE);
            }

            // For example, money 12.5 with status 0 shows the processing label above "- " followed
            // by NumberUtils' formatting of 12.5, in the cl_303133 color.
            moneyTv.setText("- " + NumberUtils.formatNumber(item.getMoney()));
            moneyTv.setTextColor(mContext.getResources().getColor(R.color.cl_303133));

        }

        // A type that is neither 1 nor -1 skips both branches, so the status and amount views keep
        // whatever the recycled holder last showed; only the remark and date are refreshed.
        helper.setText(R.id.tv_data, DateUtils.formatDate(item.getChangeTime()));
    }
}
