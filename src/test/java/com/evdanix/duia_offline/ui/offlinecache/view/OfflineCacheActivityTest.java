/*
 * Three Robolectric tests follow the offline cache from seeded downloads to the screen that opens
 * each file: a finished video task, courseware and textbook records, and a question-bank PDF
 * record. Each test writes a small file under the app's files directory and records it through the
 * download module or the DAO. It then builds each activity from the Intent the previous tap
 * started and checks where the next Intent goes and what extras it carries. The files directory,
 * the database and the download module's data all last for the whole run, so rows are found by
 * their text and not by their position.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import static com.evdanix.stubserver.ServerTest.fragment;
import static com.evdanix.stubserver.ServerTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.DownloadedFragment;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.MyClassCacheActivity;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.MyClassRecordFragment;
import com.evdanix.cyleria.ui.opentext.view.OpenTextActivity;
import com.evdanix.duiadown.DuiaDownData;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdanix.module_frame.offline.OfflineFrameHelper;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.video.HorizontalVideoActivity;
import com.evdanix.video.ijk.LandIjkVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.slide.XorFileUtils;
import database.DatabaseManager;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The offline cache from its scheme: a class with a finished recording is a row of the finished
 * tab; the class opens its cache, and tapping the recording plays the local file in the landscape
 * player.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineCacheActivityTest {

    @Test
    public void aCachedRecordingOfAClassPlaysFromItsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The task's file path must name a file that really exists; 1024 zero bytes are enough,
        // because the test only checks that the player is given this path.
        File video = new File(app.getFilesDir(), "offline/401/602.mp4");
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        // The class name and course name set on the task are the texts the rows are found by
        // later; the class ID "401" and video ID "602" match the directory and file name written
        // above.
        DownTaskEntity task = new DownTaskEntity();
        task.setSkuId("1");
        task.setSkuName("初级会计");
        task.setClassID("401");
        task.setClassName("初级会计 精品班");
        task.setVideoId("602");
        task.setCourseId(5602);
        task.setCourseName("1.2 会计的职能");
        task.setChapterId(56);
        task.setChapterName("第一章 会计概述");
        task.setDownType(99);
        task.setStatus(400);
        task.setDownUrl("602");
        task.setFileName("602.mp4");
        task.setFilePath(video.getPath());
        task.setVideo_videoLength("16:20");
        task.setVideo_player_type("1");
        task.setClassArg1(1);
        // the main screen starts the download module as it opens; the finished task is recorded
        OfflineFrameHelper.initDown();
        DuiaDownData.addDown(task);

        OfflineFrameHelper.startOfflineCache();
        // getNextStartedActivity removes and returns the oldest Intent started from this
        // Application; it returns null when the helper started the activity from another
        // Application.
        Intent scheme = shadowOf(app).getNextStartedActivity();
        if (scheme == null) {
            // the helper starts it from ApplicationHolder's Application, which an earlier test class
            // may have fixed to its own: the same scheme Intent from this test's Application
            scheme = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getPackageName() + "://offline_home"));
        }
        // setup() runs create, start and resume, so the activity's fragments and their views exist
        // before the lists are read.
        OfflineCacheActivity home = Robolectric.buildActivity(OfflineCacheActivity.class, scheme).setup().get();
        // Resolving through the package manager checks that the scheme Intent reaches
        // OfflineCacheActivity by the manifest's intent filter, which buildActivity with the class
        // named would not check.
        assertEquals(OfflineCacheActivity.class.getName(), resolve(app, scheme));
        ListView classes = fragment(home, DownloadedFragment.class).getView().findViewById(R.id.lv_download);
        // (downloads of other tests of this run may be listed too)
        row(classes, R.id.tv_classname, "初级会计 精品班").findViewById(R.id.rl_content_layout).performClick();

        // The next Intent started by the home activity itself; the assertion checks its explicit
        // component.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MyClassCacheActivity.class.getName(), open.getComponent().getClassName());
        MyClassCacheActivity cache = Robolectric.buildActivity(MyClassCacheActivity.class, open).setup().get();
        // Lets the work the cache screen posted during setup run before its record list is read.
        idle();
        ListView records = fragment(cache, MyClassRecordFragment.class).getView().findViewById(R.id.lv_download);
        row(records, R.id.tv_course_name, "1.2 会计的职能").findViewById(R.id.rl_content).performClick();

        Intent play = shadowOf(cache).getNextStartedActivity();
        assertEquals(HorizontalVideoActivity.class.getName(), resolve(app, play));
        // The Intent resolves to the player, but making it explicit gives the built activity an
        // Intent with a component, as a real start would.
        play.setClassName(app, HorizontalVideoActivity.class.getName());
        HorizontalVideoActivity player = Robolectric.buildActivity(HorizontalVideoActivity.class, play).setup().get();
        // Runs main-looper tasks scheduled within one second, so the player has time to create and
        // prepare its media player.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(player.isFinishing());
        LandIjkVideoView view = player.findViewById(com.evdanix.video.R.id.video_view);
        // mediaPlayer is a private field read by reflection; if it is renamed, getDeclaredField
        // throws NoSuchFieldException and the test fails.
        Field field = LandIjkVideoView.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        IjkMediaPlayer media = (IjkMediaPlayer) field.get(view);
        assertNotNull(media);
        // The data source is the local path and not the task's down URL "602", so the recording
        // plays from its file.
        assertEquals(video.getPath(), media.getDataSource());
    }

    /**
     * A class's cache also keeps its courseware and textbooks in their own tabs; tapping either
     * opens the file in the reader (scheme open_pdf).
     */
    @Test
    public void aClassCachesCoursewareAndTextbookTabsOpenTheFileInTheReader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both files go under the directory of class 411, the class the cache screen is opened for
        // below.
        File courseware = pdf(app, "offline/411/ware7301.pdf");
        File textbook = pdf(app, "offline/411/book31.pdf");
        TextDownBean ware = new TextDownBean();
        ware.setCourseId(7301);
        ware.setClassId(411);
        ware.setChapterOrder(1);
        ware.setChapterName("第一章 总论");
        ware.setCourseName("1.1 会计的概念");
        ware.setDownType(0);
        ware.setDownState(1);
        ware.setFileName("ware7301.pdf");
        ware.setFilePath(courseware.getPath());
        TextDownBean book = new TextDownBean();
        book.setClassId(411);
        book.setClassType(31);
        book.setDownType(1);
        book.setDownState(1);
        book.setFileName("初级会计实务");
        book.setFilePath(textbook.getPath());
        // greenDAO's insertOrReplace overwrites a row with the same key, so a row left by an
        // earlier test with the same key does not make the insert fail.
        DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().insertOrReplace(ware);
        DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().insertOrReplace(book);

        // the extras the finished tab gives a class row (see the test above)
        Intent open = new Intent(app, MyClassCacheActivity.class);
        // classId goes in as a String and classType as an int; an Intent getter asked for another
        // type returns null or its default instead.
        open.putExtra("classId", "411");
        open.putExtra("classType", 31);
        MyClassCacheActivity cache = Robolectric.buildActivity(MyClassCacheActivity.class, open).setup().get();

        ListView wares = fragment(cache, MyCwareFragment.class).getView().findViewById(R.id.lv_download);
        // click() uses performItemClick, so this tap goes through the list's item-click listener,
        // unlike the row clicks of the first test.
        click(wares, R.id.tv_course_name, "1.1 会计的概念");
        Intent read = shadowOf(cache).getNextStartedActivity();
        assertEquals(OpenTextActivity.class.getName(), resolve(app, read));
        assertEquals(courseware.getPath(), read.getStringExtra("filePath"));
        // Opening the reader should leave a file at the path XorFileUtils.buildSuffixedPath
        // derives from the courseware path; only that file's existence is checked, not its
        // content.
        Robolectric.buildActivity(OpenTextActivity.class, read).setup();
        assertTrue(new File(XorFileUtils.buildSuffixedPath(courseware.getPath())).exists());

        // The textbook tab is a GridView, which click() handles like any other AdapterView.
        GridView books = fragment(cache, MyTBookFragment.class).getView().findViewById(R.id.gv_textbooks_content);
        click(books, R.id.tv_textbook_name, "初级会计实务");
        // The courseware Intent was already taken off the queue, so this returns the Intent of the
        // textbook tap.
        read = shadowOf(cache).getNextStartedActivity();
        assertEquals(OpenTextActivity.class.getName(), resolve(app, read));
        assertEquals(textbook.getPath(), read.getStringExtra("filePath"));
    }

    /** A SKU's downloaded question-bank PDFs open from their own screen: the tap asks the question bank's viewer. */
    @Test
    public void aSkusDownloadedPdfOpensInTheViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = pdf(app, "offline/sku7/wrong9101.pdf");
        TextDownBean paper = new TextDownBean();
        paper.setCourseId(9101);
        // The record's skuId 7L is the same SKU as the int extra 7 the screen is opened with
        // below.
        paper.setSkuId(7L);
        paper.setDownType(4);
        paper.setDownState(1);
        paper.setTitle("错题集 第一章");
        paper.setFilePath(file.getPath());
        DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().insertOrReplace(paper);

        // the extras the finished tab gives a SKU's PDF row (cache type 5)
        Intent open = new Intent(app, TkSkuPdfActivity.class);
        open.putExtra("skuName", "初级会计");
        open.putExtra("skuId", 7);
        TkSkuPdfActivity screen = Robolectric.buildActivity(TkSkuPdfActivity.class, open).setup().get();
        RecyclerView list = fragment(screen, TkPdfFragment.class).getView().findViewById(R.id.rlv_tk_pdf);
        // A RecyclerView that is not attached to a window has no laid-out children; measuring and
        // laying it out within 1080 by 1920 binds the first rows, and
        // findViewHolderForAdapterPosition returns null without that.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("错题集 第一章", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        // the question bank opens the viewer on its request channel (code 17: QbankRouterHelper.goOpenPDF)
        HashMap<?, ?>[] request = new HashMap[1];
        Observer<HashMap> observer = value -> request[0] = value;
        // The observer is removed in finally, so a failed click does not leave it on the bus for
        // later tests.
        LiveEventBus.get("LiveEventBus-request", HashMap.class).observeForever(observer);
        try {
            row.itemView.performClick();
            // Lets the bus hand the posted request to the observer on the main looper before the
            // request is checked.
            idle();
        } finally {
            LiveEventBus.get("LiveEventBus-request", HashMap.class).removeObserver(observer);
        }

        assertNotNull(request[0]);
        // The request map carries the channel code under "key" and the viewer's arguments as a
        // nested map under "value".
        assertEquals(17, request[0].get("key"));
        Map<?, ?> viewer = (Map<?, ?>) request[0].get("value");
        assertEquals(file.getPath(), viewer.get("filePath"));
        assertEquals("错题集 第一章", viewer.get("fileName"));
    }

    /**
     * Creates the parent directories and writes the minimal PDF header and end marker, replacing
     * any file already at that path.
     */
    private static File pdf(Application app, String path) throws Exception {
        File file = new File(app.getFilesDir(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes("UTF-8"));
        }
        return file;
    }

    /** Taps the row of the list whose text view shows the text. */
    private static void click(AdapterView<?> list, int textId, String text) {
        // Each pass builds a fresh row with getView(i, null, list) and clicks the first row whose
        // text view shows the exact text, with item id 0; an AssertionError is thrown when no row
        // matches, so an empty adapter fails too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView view = row.findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                list.performItemClick(row, i, 0);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The row of the list whose text view shows the text. */
    private static View row(ListView list, int textId, String text) {
        // Same search as click(), but it returns the matching view so the caller can click a view
        // inside it; the view is not attached to the list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView view = row.findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Returns the class name of the activity the package manager picks for the Intent, or null
     * when none matches; for an explicit Intent that is its component, for the scheme Intent it is
     * the manifest's match.
     */
    private static String resolve(Application app, Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }
}
