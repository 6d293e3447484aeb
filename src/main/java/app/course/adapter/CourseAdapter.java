package app.course.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;

import app.activity.ActivityBean;
import com.evdanix.opencourse.other.ItemClickListener;

import java.util.List;

/**
 * Adapter over ActivityBean rows; the click listener given to the constructor is stored here for
 * item bindings.
 */
public abstract class CourseAdapter extends CommonAdapter<ActivityBean> {

    private ItemClickListener itemClickListener;

    /**
     * 构造方法
     *
     * @param context  上下文
     * @param layoutId 布局id
     * @param mDatas   数据来源
     */
    public CourseAdapter(Context context, int layoutId, List<ActivityBean> mDatas, ItemClickListener itemClickListener) {
        // The base adapter keeps the context, layout id and list; the list is passed through, not
        // copied.
        super(context, layoutId, mDatas);
        this.itemClickListener = itemClickListener;
    }

}
