/*
 * Shows a list of TcpBean items as rows in a RecyclerView, one shared layout per row. Each bind
 * first resets the row to its default look (default name colour, the yes tip shown, the default
 * tip background). It then applies the optional info and state text, switching to a grey look for
 * one specific state value. A tap anywhere on a row goes to the listener given at construction,
 * along with that row's position and item.
 */
package com.evdanix.cyleria.ui_new.course_home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.ui.mycertificate.bean.OnItemClickListener;
import com.evdanix.cyleria.ui_new.course_home.bean.TcpBean;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BindingClickHelper;

import app.util.CommonUtils2;

import java.util.List;

import androidx.core.content.ContextCompat;

public class CourseTcpAdapter extends RecyclerView.Adapter<CourseTcpAdapter.ViewHolder> {
    /**
     * The caller's list itself, with no copy made here, so later edits to it are seen on the next
     * count or bind.
     */
    private List<TcpBean> mDataArrayList;
    private Context mContext;
    /**
     * Invoked with no null check, so it must be set before any row is tapped.
     */
    private OnItemClickListener itemListener;

    public CourseTcpAdapter(Context context, List<TcpBean> result, OnItemClickListener listener) {
        this.mContext = context;
        this.itemListener = listener;
        this.mDataArrayList = result;
    }

    /**
     * 获取数据的数量
     */
    @Override
    public int getItemCount() {
        // Returns zero unless CommonUtils2 accepts the list as non-empty, so size() is called only
        // on a list it accepts.
        return CommonUtils2.isListNotEmpty(mDataArrayList) ? mDataArrayList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ai_item_course_home_tcp, parent, false), viewType);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so a row's id shifts when rows before it are
        // inserted or removed.
        return position;
    }

    /**
     * 所有条目使用同一种viewtype
     */
    @Override
    public int getItemViewType(int i) {
        return 1;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final TcpBean entity = mDataArrayList.get(position);
        holder.tv_tcp_name.setText(entity.getName());
        // The name colour, both tip icons and the tip background are reset before the state check,
        // because a recycled row may still show the grey look of an earlier item.
        holder.tv_tcp_name.setTextColor(ContextCompat.getColor(mContext,R.color.cl_13110f));
        holder.iv_mock_tip_yes.setVisibility(View.VISIBLE);
        holder.iv_mock_tip_no.setVisibility(View.GONE);
        holder.v_item_tip.setBackgroundColor(ContextCompat.getColor(mContext,R.color.cl_C1A67D));
        // Info that isValidString rejects hides the info view rather than showing it empty.
        if (CommonUtils2.isValidString(entity.getInfo())) {
            holder.tv_tcp_info.setVisibility(View.VISIBLE);
            holder.tv_tcp_info.setText(entity.getInfo());
        } else {
            holder.tv_tcp_info.setVisibility(View.GONE);
        }
        if (CommonUtils2.isValidString(entity.getState())) {
            // Only this exact state string switches the row to the grey look; any other state that
            // isValidString accepts keeps the defaults.
            if ("已失效".equals(entity.getState())) {
                holder.iv_mock_tip_yes.setVisibility(View.GONE);
                holder.iv_mock_tip_no.setVisibility(View.VISIBLE);
                holder.v_item_tip.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cl_909399));
                holder.tv_tcp_name.setTextColor(ContextCompat.getColor(mContext, R.color.cl_909399));
            }
            // This runs for every accepted state, including the grey one, so the state text is
            // always shown when present.
            holder.tv_tcp_state.setVisibility(View.VISIBLE);
            holder.tv_tcp_state.setText(entity.getState());
        } else {
            holder.tv_tcp_state.setVisibility(View.GONE);
        }
        // Unlike the service tiles, the whole row root is clickable; the listener captures this
        // bind's position and entity.
        BindingClickHelper.bindClick(holder.ctl_item_tcp_root, new ClickListener() {
            @Override
            public void onClick(View v) {
                // The constant 6 is passed as the third argument for every row from this adapter.
                itemListener.OnItemClick(position, entity, 6);
            }
        });
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binding does no view
     * lookups.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        View ctl_item_tcp_root;
        View v_item_tip;
        /**
         * The tip icons are kept as plain View because binding only changes their visibility.
         */
        View iv_mock_tip_no;
        View iv_mock_tip_yes;
        TextView tv_tcp_name;
        TextView tv_tcp_info;
        TextView tv_tcp_state;

        View view;
        int viewType;

        public ViewHolder(View view, int viewType) {
            super(view);
            this.view = view;
            this.viewType = viewType;
            ctl_item_tcp_root = view.findViewById(R.id.ctl_item_tcp_root);
            v_item_tip = view.findViewById(R.id.v_item_tip);
            iv_mock_tip_no = view.findViewById(R.id.iv_mock_tip_no);
            iv_mock_tip_yes = view.findViewById(R.id.iv_mock_tip_yes);
            tv_tcp_name = view.findViewById(R.id.tv_tcp_name);
            tv_tcp_info = view.findViewById(R.id.tv_tcp_info);
            tv_tcp_state = view.findViewById(R.id.tv_tcp_state);
        }
    }
}
