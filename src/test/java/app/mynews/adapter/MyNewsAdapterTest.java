/*
 * Builds one unread and one read message, feeds them to MyNewsAdapter, inflates both rows with
 * getView and checks each row's text, date, colour, icon resource and which of the two bottom
 * lines it shows.
 */
package app.mynews.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.MyNewsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.util.DateUtils;

/**
 * The message list: each row shows the title, the content (HTML shown as text) and the day; unread
 * messages (readSign 0) are dark with the plain icon, the others grey; only the last row has the
 * full-width bottom line.
 */
@RunWith(RobolectricTestRunner.class)
public class MyNewsAdapterTest {

    /**
     * Fills only the four fields the row reads.
     */
    private static MyNewsBean news(String notice, String content, long date, int readSign) {
        MyNewsBean bean = new MyNewsBean();
        bean.setNotice(notice);
        bean.setContent(content);
        bean.setDate(date);
        bean.setReadSign(readSign);
        return bean;
    }

    @Test
    public void rowsShowTheMessageAndItsReadState() {
        Calendar day = Calendar.getInstance();
        // clear() zeroes every field, seconds and milliseconds included, so the timestamp is 09:00
        // local time on 5 March each run.
        day.clear();
        day.set(2026, Calendar.MARCH, 5, 9, 0);
        List<MyNewsBean> list = new ArrayList<>();
        list.add(news("开课提醒", "<b>今晚</b>八点直播", day.getTimeInMillis(), 0));
        // readSign 2 is a non-zero value, and this row is expected to show grey.
        list.add(news("作业批改", "作业已批改", day.getTimeInMillis(), 2));
        MyNewsAdapter adapter = new MyNewsAdapter(list);

        // A null convertView and parent make each row inflate fresh; with two items, position 0 is
        // the first row and 1 the last.
        View first = adapter.getView(0, null, null);
        View last = adapter.getView(1, null, null);

        TextView notice = first.findViewById(R.id.tv_notice);
        assertEquals("开课提醒", notice.getText().toString());
        // The content's <b> tags are gone and only their text remains.
        assertEquals("今晚八点直播", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        // The expected date comes from the same DateUtils.formatDate call, so the test does not
        // fix a date format.
        assertEquals(DateUtils.formatDate(day.getTimeInMillis()), ((TextView) first.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.cl_333333), notice.getCurrentTextColor());
        // getCreatedFromResId identifies the icon by the resource id it was loaded from.
        assertEquals(R.drawable.ai_v3_0_mynews_news, shadowOf(((ImageView) first.findViewById(R.id.iv_left)).getDrawable()).getCreatedFromResId());

        TextView readNotice = last.findViewById(R.id.tv_notice);
        assertEquals(ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.cl_999999), readNotice.getCurrentTextColor());
        assertEquals(R.drawable.ai_v3_0_mynews_news_gray, shadowOf(((ImageView) last.findViewById(R.id.iv_left)).getDrawable()).getCreatedFromResId());

        // Row 0 shows bottom_line and hides bottom_line1; row 1, the last of two, does the
        // reverse.
        assertEquals(View.VISIBLE, first.findViewById(R.id.bottom_line).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.bottom_line1).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.bottom_line).getVisibility());
        assertEquals(View.VISIBLE, last.findViewById(R.id.bottom_line1).getVisibility());
    }
}
