/*
 * Lists ended sit-in classes in a RecyclerView, one row per OtherClassBean in the given list. Each
 * row shows the teacher's name and picture, the class number and a fixed ended label. A row's
 * click builds an OtherClassInfo from that row's bean and TAB_ENDED and hands it to
 * EventBusHelper.register. The list is held by reference, so later changes to it appear only after
 * the adapter is notified.
 */
package com.evdanix.cyleria.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.OtherClassBean;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.FrescoImageHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import app.classes.OtherClassInfo;
import app.util.UrlUtils;

/**
 * The expired sit-in classes of a class type in the past-class dialog: teacher, class number and
 * "已结课"; a tap hands the class on as an ended one (tab type 1), as the sit-in lists do.
 */
public class OtherCoursePastAdapter extends RecyclerView.Adapter<OtherCoursePastAdapter.Holder> {

    /**
     * Every row uses this same value, since this adapter only lists ended classes.
     */
    private static final int TAB_ENDED = 1;

    private final Context context;
    private final List<OtherClassBean> classList;
    private final int classId;

    public OtherCoursePastAdapter(Context context, List<OtherClassBean> classList, int classId) {
        this.context = context;
        this.classList = classList;
        this.classId = classId;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, which RecyclerView requires because it
        // adds the row itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.ai_item_otherclass2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final OtherClassBean bean = classList.get(position);
        holder.teacherName.setText(bean.getUsername());
        holder.className.setText(bean.getClassNo());
        holder.date.setText("已结课");
        // The teacher's small picture address goes through UrlUtils.buildEncodedUrl before Fresco
        // loads it into the head view.
        FrescoImageHelper.loadImage(holder.headImage, UrlUtils.buildEncodedUrl(bean.getTeacherSmallImg()));
        // The listener captures the final bean for this position, so a recycled holder gets a new
        // listener with its new bean on each bind.
        BindingClickHelper.bindClick(holder.itemView, new ClickListener() {
            @Override
            public void onClick(View view) {
                EventBusHelper.register(new OtherClassInfo(bean, TAB_ENDED));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and get is never called on it.
        return classList == null ? 0 : classList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView teacherName;
        final TextView className;
        final TextView date;
        final SimpleDraweeView headImage;

        Holder(@NonNull View itemView) {
            super(itemView);
            teacherName = itemView.findViewById(R.id.tv_teacher_name);
            className = itemView.findViewById(R.id.tv_classname);
            date = itemView.findViewById(R.id.tv_date);
            headImage = itemView.findViewById(R.id.sdv_head_img);
        }
    }
}
