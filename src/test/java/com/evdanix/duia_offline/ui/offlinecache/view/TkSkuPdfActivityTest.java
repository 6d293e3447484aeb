/*
 * One test deletes a single picked PDF on the question-bank PDF screen of SKU 8. paper() writes a
 * small PDF file and inserts a record for it, and row() lays out the RecyclerView and finds a
 * child by its title. The test taps edit, picks one row and taps delete, in that order. It then
 * checks that the picked file and record are gone, that one row is left, and that the other PDF's
 * file and row remain. The kept record is deleted at the end so later tests do not see it, while
 * its file is left on disk.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import static com.evdanix.stubserver.ServerTest.viewWithText;
import static com.evdanix.stubserver.ServerTest.idle;
import static com.evdanix.stubserver.ServerTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duia_offline.R;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;

import java.io.File;
import java.io.FileOutputStream;

import database.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A SKU's downloaded question-bank PDFs: "edit", a picked PDF and "delete" take the PDF's record and
 * file away while the SKU's other PDF stays.
 */
@RunWith(RobolectricTestRunner.class)
public class TkSkuPdfActivityTest {

    @Test
    public void aPickedPdfIsDeletedWithItsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TextDownBeanDao dao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        // The ids 9201 and 9202 are both the course ids and part of the file names, so the two
        // PDFs never share a path.
        TextDownBean picked = paper(app, dao, 9201, "错题集 第二章");
        TextDownBean kept = paper(app, dao, 9202, "错题集 第三章");

        // the extras the finished tab gives a SKU's PDF row (cache type 5)
        Intent open = new Intent(app, TkSkuPdfActivity.class);
        open.putExtra("skuName", "经济法基础");
        // skuId 8 matches the skuId 8L every paper() record carries, so the screen lists exactly
        // the two records seeded here, unless another test left one for SKU 8.
        open.putExtra("skuId", 8);
        TkSkuPdfActivity screen = Robolectric.buildActivity(TkSkuPdfActivity.class, open).setup().get();
        RecyclerView list = fragment(screen, TkPdfFragment.class).getView().findViewById(R.id.rlv_tk_pdf);
        // Edit mode has to be on before the pick; it is switched by the title bar's view that
        // shows the modify string.
        viewWithText(screen.findViewById(R.id.title_view), screen.getString(R.string.offline_cache_modify)).performClick();
        idle();
        // In edit mode, tapping a row picks it; row() lays the list out again so the tapped child
        // matches the current data.
        row(list, "错题集 第二章").performClick();
        screen.findViewById(R.id.tv_delete).performClick();
        idle();

        assertFalse(new File(picked.getFilePath()).exists());
        // greenDAO's unique() returns null when no row has the picked file path.
        assertNull(dao.queryBuilder().where(TextDownBeanDao.Properties.Filepath.eq(picked.getFilePath())).unique());
        // After the deletion the adapter holds only the kept record, so the count is 1.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(new File(kept.getFilePath()).exists());
        assertNotNull(row(list, "错题集 第三章"));
        // Removes the kept record; this runs only if every assertion passed.
        dao.delete(kept);
    }

    private static TextDownBean paper(Application app, TextDownBeanDao dao, int id, String title) throws Exception {
        // The file name is built from the id, for example id 9201 gives
        // offline/sku8/wrong9201.pdf.
        File file = new File(app.getFilesDir(), "offline/sku8/wrong" + id + ".pdf");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes("UTF-8"));
        }
        TextDownBean paper = new TextDownBean();
        paper.setCourseId(id);
        paper.setSkuId(8L);
        paper.setDownType(4);
        paper.setDownState(1);
        paper.setTitle(title);
        paper.setFilePath(file.getPath());
        dao.insertOrReplace(paper);
        return paper;
    }

    /** The row of the list that shows the title. */
    private static View row(RecyclerView list, String title) {
        // Measuring and laying out again on each call updates the children after the adapter
        // changes; only children that fit within 1920 pixels are searched, and each child is
        // expected to have a tv_name text view.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }
}
