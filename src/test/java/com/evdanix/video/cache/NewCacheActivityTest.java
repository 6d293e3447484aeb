/*
 * Robolectric tests of the video cache screens, each fed by addCachedLecture: it writes a
 * zero-filled file of the given size and stores a DownLoadCourse and a DownLoadVideo row that
 * point to it. The tests then build the cache home, find a course's row by its text with row(),
 * click it, and build whichever activity that click started. One test follows the play path down
 * to the player's private uri field. The other two check that deleting a class type removes its
 * notes and that each course's row shows its size. The @After step removes every row and note
 * these tests insert, because the database outlives a test.
 */
package com.evdanix.video.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.stubserver.ServerTest;
import com.evdanix.stubserver.StubServer;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.bean.DownLoadCourse;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.bean.LectureNotesDao;
import com.evdanix.video.bean.UploadBeanDao;
import com.evdanix.video.db.SQLiteHelper;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.ijk.MyIjkVideoView;
import com.evdanix.videotransfer.VideoTransferHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The video cache home lists a course with a downloaded lecture; the course opens its cached
 * lectures and a lecture plays from its file (once the user starts studying), without asking the
 * server for an address.
 */
@RunWith(RobolectricTestRunner.class)
public class NewCacheActivityTest extends ServerTest {
    @After
    public void signOut() {
        // An empty UserInfoEntity stands for the signed-out state that later tests expect.
        LoginUserInfoHelper.getInstance().setUserInfo(new UserInfoEntity());
        // the watch records the player kept
        SQLiteHelper.getHelper(RuntimeEnvironment.getApplication()).getDaoSession().getUploadBeanDao().queryBuilder()
                .where(UploadBeanDao.Properties.LectureId.in(602L)).buildDelete().executeDeleteWithoutDetachingEntities();
        DownLoadVideoDao videos = new DownLoadVideoDao(RuntimeEnvironment.getApplication());
        LectureNotesDao notes = SQLiteHelper.getHelper(RuntimeEnvironment.getApplication()).getDaoSession().getLectureNotesDao();
        // Note 632 survives the delete test on purpose, so it has to be removed here along with
        // 631.
        notes.queryBuilder().where(LectureNotesDao.Properties.Id.in(631L, 632L)).buildDelete().executeDeleteWithoutDetachingEntities();
        // The four video ids are 602, 611 and 612 (311 + 300 and 312 + 300, see
        // eachCachedCourseShowsItsOwnSize) and 631; a row is deleted only when findBoolean reports
        // it.
        for (int video : new int[]{602, 611, 612, 631}) {
            if (videos.findBoolean(video)) {
                videos.deleteOneById(video);
            }
        }
        // These are the course ids passed to addCachedLecture by the three tests; deletebyCourseId
        // is called for each of them whether or not a row exists.
        for (int course : new int[]{301, 311, 312, 321}) {
            new DownLoadCourseDao(RuntimeEnvironment.getApplication()).deletebyCourseId(course);
        }
    }

    /** The row of the list whose text view shows the text. */
    private static int row(ListView list, int textId, String text) {
        // Each row's view is built fresh with a null convertView, and the first matching row wins,
        // so with duplicate titles the lowest index is returned.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView view = list.getAdapter().getView(i, null, list).findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return i;
            }
        }
        // An AssertionError makes JUnit report a failed test naming the missing text rather than
        // an error.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void aCachedLectureOfACoursePlaysFromItsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "video/301/602.mp4");
        // 2048 bytes under the app's internal files directory, class type 0.
        addCachedLecture(file, 2048, 301, 0, "初级会计实务 精讲班", 602, "1.2 会计的职能");

        // the player plays for a signed-in user
        UserInfoEntity user = new UserInfoEntity();
        user.setId(1001);
        LoginUserInfoHelper.getInstance().setUserInfo(user);
        VideoTransferHelper.getInstance().gotoVideoCache(false, true, 0, 301, 0, 1, 2);
        Intent home = shadowOf(app).getNextStartedActivity();
        if (home == null) {
            // opened from AppContext's Application, which an earlier test class may have fixed to
            // its own: the same Intent from this test's Application
            home = new Intent(app, NewCacheActivity.class);
        }
        assertEquals(NewCacheActivity.class.getName(), home.getComponent().getClassName());
        NewCacheActivity cache = Robolectric.buildActivity(NewCacheActivity.class, home).setup().get();
        ListView courses = cache.findViewById(R.id.lv_newcache);
        // (downloads of other tests of this run may be listed too)
        int row = row(courses, R.id.tv_cachelv_title, "初级会计实务 精讲班");
        // The row index is passed as both the position and the id of the click.
        courses.performItemClick(courses.getAdapter().getView(row, null, courses), row, row);

        Intent lectures = shadowOf(cache).getNextStartedActivity();
        NewHasCacheActivity course301 = Robolectric.buildActivity(NewHasCacheActivity.class, lectures).setup().get();
        // Runs the main looper's due tasks so the lecture list is filled before it is read.
        ShadowLooper.idleMainLooper();
        ListView list = course301.findViewById(R.id.lv_newcache);
        row = row(list, R.id.tv_newhascacheitem_video, "1.2 会计的职能");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);

        Intent play = shadowOf(course301).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        // Thirty rounds advance the looper by three seconds in all, while the 20 ms real sleeps
        // give work off the main thread time to finish.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        MyIjkVideoView view = player.findViewById(R.id.video_view);
        // the course's first play asks the user to start studying
        view.findViewById(R.id.bt_study).performClick();
        ShadowLooper.idleMainLooper();
        // the player is given the file (its decoder opens once the view has a surface)
        Field field = MyIjkVideoView.class.getDeclaredField("uri");
        field.setAccessible(true);
        // The expected value is a scheme-less Uri parsed from the plain file path, the same path
        // stored in the DownLoadVideo row.
        assertEquals(Uri.parse(file.getPath()), field.get(view));
        // No address request has been recorded by the stub server, so the play came from the
        // cached row alone.
        assertNull(StubServer.get().lastRequest("video/getVideoUrl"));
    }

    /** Deleting a cached class type deletes the saved notes of its lecture, and not those of course 51. */
    @Test
    public void deletingAClassTypeDeletesItsOwnLectureNotes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Course 321 is stored with class type 51, the same number as note 632's course id.
        addCachedLecture(new File(app.getFilesDir(), "video/321/631.mp4"), 2048, 321, 51, "中级会计 精讲班", 631, "第1讲");
        LectureNotesDao notes = SQLiteHelper.getHelper(app).getDaoSession().getLectureNotesDao();
        // Each pair is {note id, course id}; the assertions below show that a note whose course id
        // equals the deleted class type's number, 51, is still kept.
        for (int[] idAndCourse : new int[][]{{631, 321}, {632, 51}}) {
            LectureNotes note = new LectureNotes();
            note.setId(idAndCourse[0]);
            note.setCourseId(idAndCourse[1]);
            note.setIsSave(true);
            // Only the path is stored; no PDF file is written.
            note.setSavePath(new File(app.getFilesDir(), "notes/" + idAndCourse[0] + ".pdf").getPath());
            notes.insertOrReplace(note);
        }

        NewCacheActivity cache = Robolectric.buildActivity(NewCacheActivity.class, new Intent(app, NewCacheActivity.class)).setup().get();
        // The steps run in this order: the bar's right button, the course row, rl_delete, then
        // pop_concel_tv in the popup that opens.
        cache.findViewById(R.id.tv_bar_right).performClick();
        ListView courses = cache.findViewById(R.id.lv_newcache);
        int row = row(courses, R.id.tv_cachelv_title, "中级会计 精讲班");
        courses.performItemClick(courses.getAdapter().getView(row, null, courses), row, row);
        cache.findViewById(R.id.rl_delete).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_concel_tv).performClick();

        // count() returns a long, so the int 0 widens and the long overload of assertEquals
        // compares them.
        assertEquals(0, notes.queryBuilder().where(LectureNotesDao.Properties.Id.eq(631L)).count());
        assertEquals(1, notes.queryBuilder().where(LectureNotesDao.Properties.Id.eq(632L)).count());
    }

    /** Two cached courses whose files are half a megabyte each show half a megabyte each. */
    @Test
    public void eachCachedCourseShowsItsOwnSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int id : new int[]{311, 312}) {
            File file = new File(Environment.getExternalStorageDirectory(),
                    "Android/data/" + app.getPackageName() + "/files/video/" + id + "/" + (id + 300) + ".mp4");
            addCachedLecture(file, 512 * 1024, id, 0, "课程" + id, id + 300, "第1讲");
        }

        NewCacheActivity cache = Robolectric.buildActivity(NewCacheActivity.class, new Intent(app, NewCacheActivity.class)).setup().get();
        ListView courses = cache.findViewById(R.id.lv_newcache);
        for (String name : new String[]{"课程311", "课程312"}) {
            int row = row(courses, R.id.tv_cachelv_title, name);
            TextView size = courses.getAdapter().getView(row, null, courses).findViewById(R.id.tv_cachelv_size);
            // 512 × 1024 = 524288 bytes, which is 524288 / 1048576 = 0.5, shown as "0.50MB"; the
            // course name is the failure message.
            assertEquals(name, "0.50MB", size.getText().toString());
        }
    }

    /** A downloaded lecture of course courseId (class type diccodeId, 0 for none), its file of size bytes. */
    private static void addCachedLecture(File file, int size, int courseId, int diccodeId, String courseName,
                                         int videoId, String title) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Creates the course's folder first, so FileOutputStream can open the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is size zero bytes; only the file's length matters to the screens.
            out.write(new byte[size]);
        }
        DownLoadCourse course = new DownLoadCourse();
        // The row's id and its course id are both set to courseId, and its SKU is fixed at 1.
        course.setId(courseId);
        course.setCourseId(courseId);
        course.setDiccodeId(diccodeId);
        course.setSkuId(1);
        course.setDiccodeName(courseName);
        new DownLoadCourseDao(app).add(course);
        DownLoadVideo video = new DownLoadVideo();
        video.setId(videoId);
        video.setDuiaId(videoId);
        video.setCourseId(courseId);
        video.setDiccodeId(diccodeId);
        video.setSkuId(1);
        video.setTitle(title);
        // The download state is kept as the string "true" rather than a boolean.
        video.setDownloadState("true");
        // The stored path is what the player is later handed as its uri.
        video.setFilePath(file.getPath());
        new DownLoadVideoDao(app).add(video);
    }
}
