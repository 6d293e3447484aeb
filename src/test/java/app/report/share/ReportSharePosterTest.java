/*
 * Builds a report's share poster with ReportSharePoster.createView from a filled ReportEntity and
 * reads back its text views, dashboard and QR image. It runs under Robolectric with the
 * application context and needs no server.
 */
package app.report.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.qbank.R;
import com.evdanix.qbank.bean.report.ReportEntity;
import com.evdanix.qbank.ui.report.view.QbankDashboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The picture a mock-exam report is shared as: paper name, score and correct rate on the dashboard,
 * ranking among all takers, time used as minutes:seconds, and a QR code of the report's link.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportSharePosterTest {

    @Test
    public void posterShowsTheReport() {
        ReportEntity report = new ReportEntity();
        report.setName("2026年初级会计实务模考");
        report.setUserPaperId("up-42");
        report.setCorrect(0.8);
        report.setScore(86);
        report.setRanking(3);
        report.setTotleNum(120);
        // 125 seconds is shown as 02:05 below: 125 / 60 gives 2 minutes and 125 % 60 gives 5
        // seconds, each padded to two digits.
        report.setTotleTime(125);
        report.setPointCount(12);
        report.setCount(50);

        View poster = new ReportSharePoster(RuntimeEnvironment.getApplication()).createView(report, 1);

        assertNotNull(poster);
        assertEquals("2026年初级会计实务模考",
                ((TextView) poster.findViewById(R.id.nqbank_poster_share_tv_paper_name)).getText().toString());
        // The ranking line combines ranking 3 with totleNum 120.
        assertEquals("排名3 共120", ((TextView) poster.findViewById(R.id.nqbank_poster_share_tv_ranking)).getText().toString());
        assertEquals("刷题用时 02:05", ((TextView) poster.findViewById(R.id.nqbank_poster_share_tv_time)).getText().toString());
        assertEquals("12", ((TextView) poster.findViewById(R.id.nqbank_poster_share_tv_point_num)).getText().toString());
        assertEquals("50", ((TextView) poster.findViewById(R.id.nqbank_poster_share_tv_title_num)).getText().toString());
        QbankDashboardView dashboard = poster.findViewById(R.id.nqbank_poster_share_qdv);
        // Score and correct rate reach the dashboard as numbers and are compared within 0.001.
        assertEquals(86.0, dashboard.getScore(), 0.001);
        assertEquals(0.8, dashboard.getCorrect(), 0.001);
        // A non-null drawable shows that a QR image was set; its encoded content is not checked.
        assertNotNull(((ImageView) poster.findViewById(R.id.nqbank_poster_share_iv_qr)).getDrawable());
    }
}
