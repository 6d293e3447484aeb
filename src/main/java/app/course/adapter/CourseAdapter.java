/*
 * Binds each ActivityBean to one recycled list row: picture, title, a formatted start–end time, a
 * status label, and a row click passed to the listener given at construction.
 */
package app.course.adapter;

import android.content.Context;

import com.evdanix.cyleria.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.activity.ActivityBean;
import com.evdanix.opencourse.other.ItemClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CourseAdapter extends CommonAdapter<ActivityBean> {

    private ItemClickListener itemClickListener;

    /**
     * 构造方法
     *
     * @param context  上下文
     * @param layoutId 布局id
     * @param mDatas   数据来源
     */
    public CourseAdapter(Context context, int layoutId, List<ActivityBean> mDatas, ItemClickListener itemClickListener) {
        super(context, layoutId, mDatas);
        // May be null; the click handler checks for null before calling it.
        this.itemClickListener = itemClickListener;
    }


    /** One activity: picture, title, its time span (start and end are millisecond strings) and status. */
    @Override
    protected void convert(ViewHolder holder, final ActivityBean bean, final int position) {
        ((SimpleDraweeView) holder.getView(R.id.sdv_action_pic)).setImageURI(bean.getActivityPic());
        holder.setText(R.id.tv_action_title, bean.getTitle());
        // Only the locale is fixed here, so dates are rendered in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
        // If either millisecond string is not a number, or is null (parseLong rejects null the
        // same way), the whole time text is cleared.
        try {
            holder.setText(R.id.tv_action_time, format.format(new Date(Long.parseLong(bean.getStartDate())))
                    + " - " + format.format(new Date(Long.parseLong(bean.getEndDate()))));
        } catch (NumberFormatException e) {
            holder.setText(R.id.tv_action_time, "");
        }
        // Status 1 shows in progress, 2 shows not started, and any other value, 0 included, shows
        // ended.
        holder.setText(R.id.tv_action_status, bean.getActionStatus() == 1 ? "进行中" : bean.getActionStatus() == 2 ? "未开始" : "已结束");
        // The listener is set again on each bind, so a recycled row reports the position and bean
        // it shows now.
        holder.getConvertView().setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.OnItemClick(position, bean, bean.getActionStatus());
            }
        });
    }
}
