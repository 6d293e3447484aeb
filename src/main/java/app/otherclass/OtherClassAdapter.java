/*
 * Backs a ListView of classes with one row per OtherClassBean: teacher name, class number, teacher
 * avatar and a date line whose text depends on tabType. Rows are recycled through a ViewHolder2
 * kept in the view's tag. Tapping a row hands a new OtherClassInfo, built from that row's bean and
 * tabType, to EventBusHelper.register.
 */
package app.otherclass;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.OtherClassBean;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.FrescoImageHelper;
import com.evdanix.tool_core.helper.ServerTime;
import com.facebook.drawee.view.SimpleDraweeView;

import app.classes.OtherClassInfo;
import app.util.UrlUtils;

import java.util.List;

/**
 * 其他班级列表，主要更新时间的状态
 * 点击课程时发送班级事件
 */
public class OtherClassAdapter extends BaseAdapter {
    private List<OtherClassBean> classList;
    private int pageTag;
    private int tabType;
    private LayoutInflater inflater = LayoutInflater.from(ApplicationHolder.getApplication());

    /**
     * The list is held by reference, so changes made to it show only after the adapter is
     * refreshed. pageTag is stored next to tabType.
     */
    public OtherClassAdapter(List<OtherClassBean> classList, int tabType, int pageTag) {
        this.classList = classList;
        this.tabType = tabType;
        this.pageTag = pageTag;
    }


    @Override
    public int getCount() {
        return classList.size();
    }

    @Override
    public Object getItem(int position) {
        return classList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list order and not the beans.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder;
        // A new row creates its ViewHolder2 and tags it; a recycled row reads it back, so
        // findViewById runs once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ai_item_otherclass2, parent, false);
            viewHolder = new ViewHolder2(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }
        final OtherClassBean bean = classList.get(position);
        // The click is bound again on every getView, so a recycled row refers to the bean it now
        // shows and not to the one it first held.
        BindingClickHelper.bindClick(viewHolder.contentLayout, new ClickListener() {
            @Override
            public void onClick(View view) {
                EventBusHelper.register(new OtherClassInfo(bean, tabType));
            }
        });
        viewHolder.teacherName.setText(bean.getUsername());
        viewHolder.classNameText.setText(bean.getClassNo());
        // The small image URL is passed through UrlUtils.buildEncodedUrl before Fresco loads it.
        FrescoImageHelper.loadImage(viewHolder.headImage, UrlUtils.buildEncodedUrl(bean.getTeacherSmallImg()));
        // 根据界面的不同显示不同的日期状态
        if (tabType == 0) {
            viewHolder.dateText.setText(bean.getClassDate());
        } else if (tabType == 1) {
            // 展示已经结束的课程
            viewHolder.dateText.setText("已结课");
        } else if (tabType == 2) {
            // 按服务器时间判断是否已结课
            if (ServerTime.getCurrentTime() > bean.getCompleteEndTime()) {
                viewHolder.dateText.setText("已结课");
            } else {
                viewHolder.dateText.setText(bean.getClassDate());
            }
        }
        return convertView;
    }

    /**
     * Holds the row's child views, looked up by id once when the row is inflated.
     */
    class ViewHolder2 {
        public TextView teacherName;// 老师的姓名
        public TextView classNameText;// 班号
        public TextView dateText;// 课程的日期
        public SimpleDraweeView headImage;// 老师头像
        public RelativeLayout contentLayout;

        public ViewHolder2(View view) {
            teacherName = (TextView) view.findViewById(R.id.tv_teacher_name);
            dateText = (TextView) view.findViewById(R.id.tv_date);
            classNameText = (TextView) view.findViewById(R.id.tv_classname);
            contentLayout = (RelativeLayout) view.findViewById(R.id.c_content_layout);
            headImage = (SimpleDraweeView) view.findViewById(R.id.sdv_head_img);
        }

    }
}
