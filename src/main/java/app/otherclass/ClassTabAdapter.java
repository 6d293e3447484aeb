/*
 * Supplies a three-tab pager for one class. Each tab gets a new OtherClassFragmentNew whose
 * arguments carry fields from the ClassListBean, the jumpType and a pageTag that tells the
 * fragment which list it shows. A tab is identified by comparing its title with the string
 * resource, so the title array and the comparisons in getFragmentForPage must use the same
 * resources.
 */
package app.otherclass;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.ui.otherclassdialog.view.OtherClassFragmentNew;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.shizhefei.view.indicator.IndicatorViewPager;

import app.util.CommonUtils2;

/**
 * 更多班级的tab的适配器
 */
public class ClassTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private String[] tabTitles;
    private ClassListBean classInfo;
    /**
     * Passed unchanged into every fragment's arguments under "jumpType".
     */
    private int jumpType;// 判断跳转的页面类型

    public ClassTabAdapter(FragmentManager fm, ClassListBean classInfo, int jumpType) {
        super(fm);
        this.classInfo = classInfo;
        this.jumpType = jumpType;
        // The array order fixes the tab positions: 0 is history, 1 is having class, 2 is closed.
        tabTitles = new String[]{CommonUtils2.getStringRes(R.string.ai_other_class_history),
                CommonUtils2.getStringRes(R.string.ai_other_class_having_class), CommonUtils2.getStringRes(R.string.ai_other_class_closed)};
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Example: position 0 holds the history title and gets pageTag 2, position 1 gets 0 and
        // position 2 gets 1, so the tab position and pageTag differ.
        Fragment fragment = null;
        Bundle bundle = null;
        int pageTag = 0;
        // 当前的分页
        if (tabTitles[position].equals(CommonUtils2.getStringRes(R.string.ai_other_class_having_class))) {
            // 正在上课
            fragment = new OtherClassFragmentNew();
            bundle = new Bundle();
            bundle.putInt("classId", classInfo.getClassId());
            pageTag = 0;
        } else if (tabTitles[position].equals(CommonUtils2.getStringRes(R.string.ai_other_class_closed))) {
            // 结课
            fragment = new OtherClassFragmentNew();
            bundle = new Bundle();
            bundle.putInt("classId", classInfo.getClassId());
            pageTag = 1;
        } else if (tabTitles[position].equals(CommonUtils2.getStringRes(R.string.ai_other_class_history))) {
            // 历史 view传递pageTag
            fragment = new OtherClassFragmentNew();
            bundle = new Bundle();
            bundle.putInt("classId", classInfo.getClassId());
            pageTag = 2;
        }
        // Reached only when the title matches none of the three strings; the pager then receives
        // null.
        if (null == bundle) {
            return null;
        }
        bundle.putInt("pageTag", pageTag);
        bundle.putString("coverUrl", classInfo.getClassTypeCoverAppUrl());// 班级的封面图片
        bundle.putString("title", classInfo.getClassTypeTitle());// 班级的标题
        bundle.putInt("skuId", classInfo.getSkuId());// 班级的skuId
        bundle.putLong("startDate", classInfo.getClassStudentStartTime());// 上课的开始时间
        bundle.putInt("classTypeId", classInfo.getClassTypeId());// 班型的id
        bundle.putInt("jumpType", jumpType);
        // Each call builds a new fragment and bundle, and nothing is cached here.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(ApplicationHolder.getApplication()).inflate(R.layout.ai_view_tab_othertop, container, false);
        }
        // The cast needs the root of ai_view_tab_othertop to be a TextView; a recycled convertView
        // is reused and only its text is reset.
        TextView textView = (TextView) convertView;
        textView.setText(tabTitles[position]);
        return convertView;
    }
}
