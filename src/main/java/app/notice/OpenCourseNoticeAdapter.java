/*
 * RecyclerView adapter over a mixed list, where String entries become title rows and
 * OpenClassesEntity entries become course rows. The layout resource id also serves as the view
 * type, so creation inflates it directly and the holder looks up only that layout's views. Course
 * rows show the avatar, title, time range, subscriber count and a state icon whose image and click
 * depend on getStates. Clicks go to the ItemClickListener with an action code: 0 for the replay
 * icon, 1 for the subscribe icon, 2 for live and 3 for replay.
 */
package app.notice;

import android.content.Context;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.opencourse.R;
import com.evdanix.opencourse.other.ItemClickListener;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.FrescoImageHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.UrlUtils;

import java.util.List;

import androidx.core.content.ContextCompat;
import util.ViewUtils;

public class OpenCourseNoticeAdapter extends RecyclerView.Adapter<OpenCourseNoticeAdapter.NoticeViewHolder> {
    /**
     * 标题条目布局
     */
    private static final int titleLayoutRes = R.layout.oci_item_home_recent_notice_title;
    private static final int courseLayoutRes = R.layout.oci_item_home_open_course;
    /**
     * Kept by reference and returned by getDatas, so the caller must notify the adapter after
     * changing it.
     */
    private List<Object> items;

    private ItemClickListener clickListener;
    private Context context;

    public OpenCourseNoticeAdapter(Context context, List<Object> items, ItemClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.items = items;
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id; attachToRoot is false because RecyclerView adds the
        // view itself.
        return new NoticeViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, final int position) {
        // Branches on the type the holder was created with, which matches getItemViewType for this
        // position.
        if (holder.viewType == courseLayoutRes) {
            final OpenClassesEntity entity = (OpenClassesEntity) items.get(position);
            // Both branches set visibility so a recycled row cannot keep a stale red-packet badge.
            if (entity.getRedpackNotice() == 1) {
                holder.redPacketIcon.setVisibility(View.VISIBLE);
            } else {
                holder.redPacketIcon.setVisibility(View.GONE);
            }
            ViewUtils.loadImageWithSize(context, holder.teacherAvatar, Uri.parse(UrlUtils.buildEncodedUrl(entity.getTeacherOriImg())), holder.teacherAvatar.getLayoutParams().width, holder.teacherAvatar.getLayoutParams().height, context.getResources().getDrawable(R.drawable.oci_v489_def_home_open_class), context.getResources().getDrawable(R.drawable.oci_v489_def_home_open_class), false, 0, 0, 0);
            holder.nameText.setText(entity.getTitle());
            // Shown as "start-end" from the two raw values, with no formatting.
            holder.timeText.setText(entity.getStartTime() + "-" + entity.getEndTime());
            // Resets to the colours captured from the layout before the switch, so a row recycled
            // from the replay state does not stay grey.
            holder.subNumText.setTextColor(holder.defaultSubNumColors);
            // States other than 0, 1 and 2 leave the icons and the state click from the row's
            // previous binding untouched.
            switch (entity.getStates()) {
                case 0:
                    bindDefaultState(holder, position, entity);
                    break;
                case 1:
                    FrescoImageHelper.loadResourceImage(holder.stateIcon, R.drawable.oci_v489_ic_home_open_class_living);
                    holder.typeIcon.setImageResource(R.drawable.oci_v489_ic_course_living);
                    BindingClickHelper.bindClick(holder.stateIcon, new ClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.e("RecentNoticeAdapter", "点击直播");
                            // The position is captured at bind time, so a click made after items
                            // shift but before a rebind reports the old position.
                            clickListener.OnItemClick(position, items.get(position), 2);
                        }
                    });
                    break;
                case 2:
                    // Only the replay state sets this color; other states use the layout's
                    // color.
                    holder.subNumText.setTextColor(ContextCompat.getColor(context, R.color.cl_999999));
                    holder.stateIcon.setImageResource(R.drawable.oci_v489_ic_home_open_replay);
                    holder.typeIcon.setImageResource(R.drawable.oci_v489_ic_course_replay);
                    BindingClickHelper.bindClick(holder.stateIcon, new ClickListener() {
                        @Override
                        public void onClick(View view) {//点击回放
                            clickListener.OnItemClick(position, entity, 3);
                        }
                    });
                    break;
            }

            // Example: 25,300 subscribers give "2万+", and 9,999 gives "9999"; the subscribe label
            // is appended after it.
            StringBuffer subscribeNum = new StringBuffer().append(formatCount(entity.getSubscribeNum())).append(context.getString(R.string.oci_home_open_class_subscribe));
            holder.subNumText.setText(subscribeNum.toString());
            // Bound for every course row, whatever its state.
            BindingClickHelper.bindClick(holder.replayIcon, new ClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.OnItemClick(position, entity, 0);
                }
            });
        } else {
            // Any non-course item is cast to String, so an element of any other type throws
            // ClassCastException here.
            String noticeTitleEntity = (String) items.get(position);
            holder.titleText.setText(noticeTitleEntity);
        }

    }

    public List<Object> getDatas() {
        return items;
    }

    /**
     * Used for state 0: it shows the subscribed or unsubscribed icon from getState.
     */
    private void bindDefaultState(NoticeViewHolder holder, final int position, final OpenClassesEntity entity) {
        holder.typeIcon.setImageResource(R.drawable.oci_v489_ic_course_living);

        if (entity.getState() == 1) {
            holder.stateIcon.setImageResource(R.drawable.oci_v489_ic_home_open_sub);
        } else {
            holder.stateIcon.setImageResource(R.drawable.oci_v489_ic_home_open_unsub);
        }
        BindingClickHelper.bindClick(holder.stateIcon, new ClickListener() {
            @Override
            public void onClick(View view) {
                // getState is read when the click happens, not at bind time, so the Boolean
                // reflects the entity's current subscription.
                clickListener.OnItemClick(position, entity.getState() == 1, 1);
            }
        });
    }

    /**
     * 万以内不显示单位，万以上显示万
     */
    public static String formatCount(int number) {
        // Integer division truncates, so anything from 10,000 to 19,999 shows as "1万+".
        if (number > 9999) {
            return new StringBuilder().append(number / 10000).append("万+").toString();
        } else {
            return new StringBuilder().append(number).append("").toString();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not an OpenClassesEntity, including null, is treated as a title row.
        if (items.get(position) instanceof OpenClassesEntity) {
            return courseLayoutRes;
        }
        return titleLayoutRes;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 适配器的ViewHolder,ViewType为titleLayoutRes表示的是标题ViewHolder,为courseLayoutRes的时候表示的是open-course的viewholder
     */
    protected static class NoticeViewHolder extends RecyclerView.ViewHolder {
        /**
         * Fields for the other row type stay null, so binding must check this before touching
         * views.
         */
        int viewType;
        View rootView;
        //头像
        SimpleDraweeView teacherAvatar;
        //操作图标,有预约操作图标，直播中图标，回放操作图标
        SimpleDraweeView stateIcon;
        //课程类型图标
        ImageView typeIcon;
        //红包标签
        ImageView redPacketIcon;
        //课程时间
        TextView timeText;
        //课程名字
        TextView nameText;
        //课程订阅人数
        TextView subNumText;
        ColorStateList defaultSubNumColors;
        ImageView replayIcon;

        //通知的标题
        TextView titleText;

        public NoticeViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            this.rootView = itemView;
            if (viewType == courseLayoutRes) {
                teacherAvatar = itemView.findViewById(R.id.dv_open_teacher);
                stateIcon = itemView.findViewById(R.id.iv_open_course_state);
                typeIcon = itemView.findViewById(R.id.iv_course_type);
                redPacketIcon = itemView.findViewById(R.id.iv_red_envelope);
                timeText = itemView.findViewById(R.id.tv_course_time);
                nameText = itemView.findViewById(R.id.tv_course_name);
                subNumText = itemView.findViewById(R.id.tv_open_sub_num);
                // Captured once from the inflated layout, before any binding changes it, so it can
                // be restored on every bind.
                defaultSubNumColors = subNumText.getTextColors();
                replayIcon = itemView.findViewById(R.id.iv_open_course_replace);
            } else {
                // Title rows need only this one view.
                titleText = itemView.findViewById(R.id.tv_recent_notice_content_title);
            }
        }
    }
}
