/*
 * ListView adapter for a class's mock exams that inflates one row layout and delegates all binding
 * to a MockExamHelper kept as the row's tag. The list, download map, selected position, hint flag,
 * class id and click listener are fixed at construction. The same values are passed to every row.
 * Null entries still count as rows but are hidden.
 */
package app.mock;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.mock.entity.ClassMockExamsBean;
import com.evdanix.mock.other.MockExamHelper;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix_mock.R;

import java.util.List;
import java.util.Map;

public class MockExamAdapter extends BaseAdapter{
    private List<ClassMockExamsBean> exams;
    private LayoutInflater inflater;
    private FragmentActivity fragmentActivity;
    private int selectedPosition = -1;
    Map<Long, TextDownBean> downMap;
    private boolean showHint = false;
    private int classId;
    private ClickListener clickListener;
    public MockExamAdapter(FragmentActivity fragmentActivity, List<ClassMockExamsBean> exams, Map<Long, TextDownBean> downMap, int selectedPosition
     , boolean showHint,int classId, ClickListener clickListener) {
        this.exams= exams;
        // The inflater uses the application context, while the helper receives the activity.
        this.inflater = LayoutInflater.from(ApplicationHolder.getApplication());
        this.fragmentActivity = fragmentActivity;
        this.downMap = downMap;
        this.selectedPosition = selectedPosition;
        this.showHint =showHint;
        this.classId = classId;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return exams.size();
    }

    @Override
    public Object getItem(int position) {
        return exams.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MockExamHelper holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mock_item_mockexam, null);
            // A helper is built only when a row is first inflated. Recycled rows reuse it, so its
            // selected position and listener are the ones given at construction.
            holder = new MockExamHelper(fragmentActivity, convertView,selectedPosition,clickListener);
            convertView.setTag(holder);
        } else {
            holder = (MockExamHelper) convertView.getTag();
        }
       ClassMockExamsBean classMockExamsBean = exams.get(position);
       // A null bean hides the row instead of removing it, so getCount still includes it.
       if (classMockExamsBean == null ){
           convertView.setVisibility(View.GONE);
       }else {
           convertView.setVisibility(View.VISIBLE);
           // position == 0 marks the first row. The remaining values are the adapter's
           // construction-time settings passed through unchanged.
           holder.setMockExamData(holder,
                   classMockExamsBean,
                   position == 0,
                   downMap,
                   2,showHint,classId);
       }
        return convertView;
    }
}
