/*
 * Reads and writes the course, chapter, lecture and user video info tables through DAOs taken from
 * one SQLiteHelper session, and is normally used as the shared instance handed out by getInstence.
 * Most lookups choose their scope the same way: a positive dic code selects rows by dic code,
 * otherwise the course id is used. saveData stores a fetched Video tree and prunes stored chapters
 * and lectures that are no longer in it. The getData overloads rebuild a Video from the tables.
 * The other methods resolve chapter and section positions, load chapter lists, and update
 * per-lecture playback state.
 */
package com.evdanix.video.db;

import android.content.Context;

import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.ChaptersDao;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.CourseDao;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.LectureDao;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoListDao {
	private LectureDao lectureDao;
	private ChaptersDao chaptersDao;
	private CourseDao courseDao;
	private com.evdanix.video.bean.UserVideoInfoDao userVideoInfoDao;
	/**
	 * Cached shared instance; it is set by the first getInstence call and cleared by
	 * recoverInstence.
	 */
	private static VideoListDao instence;
	
	/**
	 * All four DAOs come from the same helper's DAO session, so they share one database.
	 */
	public VideoListDao(Context context) {
		lectureDao = SQLiteHelper.getHelper(context).getDaoSession().getLectureDao();
		chaptersDao = SQLiteHelper.getHelper(context).getDaoSession().getChaptersDao();
		courseDao = SQLiteHelper.getHelper(context).getDaoSession().getCourseDao();
		userVideoInfoDao = SQLiteHelper.getHelper(context).getDaoSession().getUserVideoInfoDao();
	}
	
	/**
	 * The context is only used when no instance is cached; on later calls it is ignored and the
	 * existing instance is returned.
	 */
	public static VideoListDao getInstence(Context context)
	{
		if(instence == null)
		{
			instence = new VideoListDao(context);
		}
		return instence;
	}
	
	/**
	 * Drops the cached instance so the next getInstence call builds a fresh one with its context
	 * and fetches the DAOs again.
	 */
	public static void recoverInstence()
	{
		instence = null;
	}
	
	/**
	 * 根据视频ID，获取第几章第几节
	 * @param context
	 * @param id
	 * @return
	 */
	public String getChapterLectureTitle(Context context, long id)
	{
		// An unknown lecture id gives an empty string, but a known lecture whose position cannot
		// be found gives null, so callers may see either.
		Lecture lecture = lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(id)).unique();
		if(lecture == null)
			return "";

		ArrayList<Chapters> chapters;
		Course course;
		// The course is found by the lecture's dic code when that is positive, otherwise by the
		// lecture's course id.
		if(lecture.getDicCodeId()>0)
			course = courseDao.queryBuilder().where(CourseDao.Properties.DicCode.eq(lecture.getDicCodeId())).unique();
		else
			course = courseDao.queryBuilder().where(CourseDao.Properties.Id.eq(lecture.getCourseId())).unique();
		if(course != null)
		{
			// The chapter list is not sorted here, so the chapter number counted below is the
			// chapter's position in query order.
			if(course.getDicCodeId()>0)
				chapters = (ArrayList<Chapters>) chaptersDao.queryBuilder().where(ChaptersDao.Properties.DicCodeId.eq(course.getDicCode())).list();
			else if(course.getId()>0)
				chapters = (ArrayList<Chapters>) chaptersDao.queryBuilder().where(ChaptersDao.Properties.CourseId.eq(course.getId())).list();
			else
				chapters = null;
			if(chapters != null && chapters.size() > 0)
			{
				// j is the 1-based position of the chapter being visited and advances for every
				// chapter, matching or not. For example, if the lecture's chapter is third in the
				// list and the lecture is second by LectureOrder, the result is 第3章第2节.
				int j = 1;
				for (Chapters chapters2 : chapters) {
					List<Lecture> lectures;
					if(chapters2.getId() != lecture.getChapterId())
					{
						j++;
						continue;
					}
					// Only the lecture's own chapter has its lectures loaded. They are sorted by
					// LectureOrder so that j2 counts the section number.
					lectures = (ArrayList<Lecture>) lectureDao.queryBuilder().orderAsc(LectureDao.Properties.LectureOrder).where(LectureDao.Properties.ChapterId.eq(chapters2.getId())).list();
					if(lectures != null && lectures.size() > 0)
					{
						int j2 = 1;
						for (Lecture lecture2 : lectures) {
							if(lecture2.getId() == id)
								return "第"+j+"章第"+j2+"节";
							j2++;
						}
					}
					j++;
				}
			}
		}
		return null;
	}
	
	/**
	 * 根据视频ID，获取第几章
	 * @param lecture
	 * @param context
	 * @return
	 */
	public String getChapterRankByChapterId(Lecture lecture, Context context) {
		// Here the chapter number is the stored ChapterOrder value, not a position in a list; the
		// result is null when no chapter row matches.
		List<Chapters> ii = chaptersDao.queryBuilder().where(ChaptersDao.Properties.Id.eq(lecture.getChapterId())).list();
		if(ii != null && ii.size() > 0)
		{
			return "第"+ii.get(0).getChapterOrder()+"章";
		}else{
			return null;
		}
	}
	/**
	 * 获取第几章
	 * @param context
	 * @param lectureId
	 * @return
	 */
	public int getMyChapterIdByVideoId(long lectureId, Context context) {
		// Returns 0 for an unknown lecture id, while the overload below returns 1 when the
		// lecture's chapter row is missing.
		Lecture lecture = lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(lectureId)).unique();
		if(lecture == null)
			return 0;
		return getMyChapterIdByVideoId(lecture, context);
	}
	/**
	 * 获取第几章
	 * @param item
	 * @param context
	 * @return
	 */
	public int getMyChapterIdByVideoId(Lecture item, Context context) {
		// The result is the stored ChapterOrder of the lecture's chapter, with 1 as the fallback
		// when no chapter row matches.
		Chapters chapter = chaptersDao.queryBuilder().where(ChaptersDao.Properties.Id.eq(item.getChapterId())).unique();
		if(chapter != null)
			return chapter.getChapterOrder();
		else
			return 1;
	}
	/**
	 * 获取章节信息
	 * @param context
	 * @param courseId
	 * @return
	 */
	public List<Chapters> getChapterIdByCourseId(Context context, int courseId) {
		// The chapters come back sorted by ChapterOrder; no empty check is made, so an empty list
		// can be returned.
		List<Chapters> ii = chaptersDao.queryBuilder().orderAsc(ChaptersDao.Properties.ChapterOrder).where(ChaptersDao.Properties.CourseId.eq(courseId)).list();
		return ii;
	}
	/**
	 * 获取章节信息
	 * @param context
	 * @param info
	 * @return
	 */
	public Chapters getChapterIdByCourseId(Context context, UserVideoInfo info) {
		if(info == null)
			return null;
		
		ArrayList<Chapters> ii;
		// Gives the first chapter by ChapterOrder in the user's scope, or null when neither the
		// dic code nor the course id is positive, or when no chapter matches.
		if(info.getDicCodeId()>0)
			ii = (ArrayList<Chapters>) chaptersDao.queryBuilder().orderAsc(ChaptersDao.Properties.ChapterOrder).where(ChaptersDao.Properties.DicCodeId.eq(info.getDicCodeId())).list();
		else if(info.getCourseId()>0)
			ii = (ArrayList<Chapters>) chaptersDao.queryBuilder().orderAsc(ChaptersDao.Properties.ChapterOrder).where(ChaptersDao.Properties.CourseId.eq(info.getCourseId())).list();
		else
			ii = null;
		if(ii != null && ii.size() > 0)
		{
			return ii.get(0);
		}else{
			return null;
		}
	}
	/**
	 * 获取当前章视频列表
	 * @param context
	 * @param chapterId
	 * @return
	 */
	public ArrayList<Lecture> getLectureByChapterId(Context context, long chapterId) {
		// An empty result is turned into null, so callers must test for null rather than for size.
		ArrayList<Lecture> lectures = (ArrayList<Lecture>) lectureDao.queryBuilder().orderAsc(LectureDao.Properties.LectureOrder).where(LectureDao.Properties.ChapterId.eq(chapterId)).list();
		if(lectures != null && lectures.size()>0)
			return lectures;
		else
			return null;
	}
	/**
	 * 获取章节信息
	 * @param context
	 * @param chapterId
	 * @return
	 */
	public ArrayList<Chapters> getChapterByChapterId(Context context,
			int chapterId) {
		// Each chapter found gets its lectures attached, in query order without LectureOrder
		// sorting; the result is null when no chapter has this id.
		ArrayList<Chapters> chapters = (ArrayList<Chapters>) chaptersDao.queryBuilder().where(ChaptersDao.Properties.Id.eq(chapterId)).list();
		if(chapters != null && chapters.size()>0)
		{
			for (Chapters chapters2 : chapters) {
				chapters2.setLectures((ArrayList<Lecture>) lectureDao.queryBuilder().where(LectureDao.Properties.ChapterId.eq(chapters2.getId())).list());
			}
			return chapters;
		}
		else
			return null;
	}
	/**
	 * 获取章节信息
	 * @param context
	 * @param id
	 * @return
	 */
	public Chapters getChapterByLectureId(Context context,
			long id) {
		// Two lookups: first the lecture by id, then its chapter. The result is null if either is
		// missing.
		Lecture lecture = lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(id)).unique();
		if(lecture != null)
			return chaptersDao.queryBuilder().where(ChaptersDao.Properties.Id.eq(lecture.getChapterId())).unique();
		else
			return null;
	}
	/**
	 * 获取视频相关信息
	 * @param context
	 * @param courseId
	 * @param dicCode
	 * @param isShowChapterName
	 * @return
	 */
	public Video getData(Context context, int courseId, int dicCode, boolean isShowChapterName) {
		// lectures stays null when no course matches. In that case the returned Video has no
		// course, chapters or lectures set, but the Video itself is never null.
		ArrayList<Lecture> lectures = null;
		ArrayList<Chapters> chapters;
		ArrayList<Course> courses;
		
		Video video = new Video();
		
		// A positive dic code takes priority; a course id of -1 means no course is looked up.
		if(dicCode>0)
			courses = (ArrayList<Course>) courseDao.queryBuilder().where(CourseDao.Properties.DicCode.eq(dicCode)).list();
		else if(courseId == -1)
			courses = null;
		else
			courses = (ArrayList<Course>) courseDao.queryBuilder().where(CourseDao.Properties.Id.eq(courseId)).list();
		
		if(courses != null && courses.size()>=1)
		{
			video.course = courses.get(0);
			if(dicCode>0)
				chapters = (ArrayList<Chapters>) chaptersDao.queryBuilder().where(ChaptersDao.Properties.DicCodeId.eq(dicCode)).list();
			else if(courseId <= 0)
				chapters = null;
			else
				chapters = (ArrayList<Chapters>) chaptersDao.queryBuilder().where(ChaptersDao.Properties.CourseId.eq(courseId)).list();

			// With chapter names shown, each chapter carries its own lectures sorted by
			// LectureOrder, and lectures ends up as the last chapter's list. Otherwise lectures is
			// one flat list for the whole course, sorted by LectureOrder.
			if(isShowChapterName)
			{
				for (Chapters chapters2 : chapters) {
					lectures = (ArrayList<Lecture>) lectureDao.queryBuilder().orderAsc(LectureDao.Properties.LectureOrder).where(LectureDao.Properties.ChapterId.eq(chapters2.getId())).list();
					chapters2.setLectures(lectures);
				}
			}else{
				lectures = (ArrayList<Lecture>) lectureDao.queryBuilder().orderAsc(LectureDao.Properties.LectureOrder).where(LectureDao.Properties.CourseId.eq(courses.get(0).getId())).list();
			}
			
			video.setChapters(chapters);
			video.setLectures(lectures);
		}
		return video;
	}
	/**
	 * 根据用户信息获取视频相关信息
	 * @param context
	 * @param userVideoInfo2
	 * @return
	 */
	public Video getData(Context context, UserVideoInfo userVideoInfo2) {
		// Works like the overload above, but takes the scope and the display flag from the user
		// info and sorts chapters by ChapterOrder. A null user info returns null instead of an
		// empty Video.
		if(userVideoInfo2 == null)
			return null;
		ArrayList<Lecture> lectures = null;
		ArrayList<Chapters> chapters;
		ArrayList<Course> courses;
		
		Video video = new Video();
		
		if(userVideoInfo2.getDicCodeId()>0)
			courses = (ArrayList<Course>) courseDao.queryBuilder().where(CourseDao.Properties.DicCode.eq(userVideoInfo2.getDicCodeId())).list();
		else if(userVideoInfo2.getCourseId() == -1)
			courses = null;
		else
			courses = (ArrayList<Course>) courseDao.queryBuilder().where(CourseDao.Properties.Id.eq(userVideoInfo2.getCourseId())).list();
		
		if(courses != null && courses.size()>=1)
		{
			video.course = courses.get(0);
			if(userVideoInfo2.getDicCodeId()>0)
				chapters = (ArrayList<Chapters>) chaptersDao.queryBuilder().where(ChaptersDao.Properties.DicCodeId.eq(userVideoInfo2.getDicCodeId())).orderAsc(ChaptersDao.Properties.ChapterOrder).list();
			else if(userVideoInfo2.getCourseId() == -1)
				chapters = null;
			else
				chapters = (ArrayList<Chapters>) chaptersDao.queryBuilder().where(ChaptersDao.Properties.CourseId.eq(userVideoInfo2.getCourseId())).orderAsc(ChaptersDao.Properties.ChapterOrder).list();

			if(userVideoInfo2.isShowChapterName())
			{
				for (Chapters chapters2 : chapters) {
					lectures = (ArrayList<Lecture>) lectureDao.queryBuilder().where(LectureDao.Properties.ChapterId.eq(chapters2.getId())).orderAsc(LectureDao.Properties.LectureOrder).list();
					chapters2.setLectures(lectures);
				}
			}else{
				lectures = (ArrayList<Lecture>) lectureDao.queryBuilder().where(LectureDao.Properties.CourseId.eq(courses.get(0).getId())).orderAsc(LectureDao.Properties.LectureOrder).list();
			}
			
			video.setChapters(chapters);
			video.setLectures(lectures);
		}
		return video;
	}
	
	/**
	 * 保存视频信息
	 * @param context
	 * @param video
	 * @return
	 */
	public boolean saveData(Context context, Video video) {
		Course course = video.course;
		List<Chapters> chapters = video.chapters;
		List<Lecture> lectures = video.lectures;
		
		// The current user's record decides the scope; without that record nothing is saved and
		// false is returned.
		UserVideoInfo ui = UserVideoInfoDao.getInstence().getUser(context);
		if(ui == null)
			return false;
		
		boolean isDelete = false;
		List<Chapters> chapters1 = null;
		List<Lecture> lectures1 = null;
		// Rows already stored for the scope are read before any insert, so the deletion pass below
		// compares the old rows against the new data.
		if(ui.getDicCodeId()>0)
		{
			chapters1 = chaptersDao.queryBuilder().where(ChaptersDao.Properties.DicCodeId.eq(ui.getDicCodeId())).list();
			lectures1 = lectureDao.queryBuilder().where(LectureDao.Properties.DicCodeId.eq(ui.getDicCodeId())).list();
		}
		else if(ui.getCourseId()>0)
		{
			chapters1 = chaptersDao.queryBuilder().where(ChaptersDao.Properties.CourseId.eq(ui.getCourseId())).list();
			lectures1 = lectureDao.queryBuilder().where(LectureDao.Properties.CourseId.eq(ui.getCourseId())).list();
		}

		HashMap<Long, String> chapterMap = new HashMap<Long, String>();
		HashMap<Long, String> lectureMap = new HashMap<Long, String>();
		// If any of course, chapters or lectures is null, nothing is written and both id maps stay
		// empty. Every stored chapter and lecture in the scope is then deleted below.
		if(course == null || chapters == null || lectures == null)
		{
		}else{
			// The course and the user record exchange flags before both are saved: the download
			// rules go from the user to the course, and the course type goes back to the user as
			// the VIP flag.
			course.setDicCodeId(ui.getDicCodeId());
			course.setIsAllowDownLoad(ui.isAllowDownload());
			ui.setIsVipCourse(course.getType());
			course.setLoginOfDownload(ui.isLoginOfDownload());
			
			userVideoInfoDao.insertOrReplace(ui);
			courseDao.insertOrReplace(course);
			for (Chapters chapters2 : chapters) {
				chapterMap.put(chapters2.getId(), chapters2.getChapterName());
				
				// Each chapter and lecture is stamped with the user's dic code so that later
				// dic-code queries find it.
				chapters2.setDicCodeId(ui.getDicCodeId());
				chaptersDao.insertOrReplace(chapters2);
			}
			for (Lecture lecture : lectures) {
				lectureMap.put(lecture.getId(), lecture.getLectureName());
				lecture.setDicCodeId(ui.getDicCodeId());
				lectureDao.insertOrReplace(lecture);
			}
		}
		// Stored rows whose id is absent from the new data are deleted. Only the ids are tested,
		// so a chapter or lecture with a null name is kept.
		if(chapters1 != null)
			for (Chapters chapters2 : chapters1) {
				if(!chapterMap.containsKey(chapters2.getId()))
				{
					chaptersDao.delete(chapters2);
					isDelete = true;
				}
			}
		if(lectures1 != null)
			for (Lecture lecture : lectures1) {
				if(!lectureMap.containsKey(lecture.getId()))
				{
					lectureDao.delete(lecture);
					isDelete = true;
				}
			}
		// True only when at least one stored chapter or lecture was removed.
		return isDelete;
	}
	
	/**
	 * 更新当前视频播放的位置
	 * @param position
	 * @param videoId
	 * @param context
	 */
	public void updateLectureVideoPosition(long position, long videoId, Context context) {
		// Saves the playback position on the lecture; an unknown video id is ignored without
		// error.
		Lecture lecture = lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(videoId)).unique();
		if(lecture != null)
		{
			lecture.setVideoPosition(position);
			lectureDao.update(lecture);
		}
	}
	
	/**
	 * 更新视频进度
	 * @param progress
	 * @param videoId
	 * @param context
	 */
	public void updateLectureProgress(int progress, long videoId, Context context) {
		// Saves the progress value the same way; nothing happens if no lecture has this id.
		Lecture lecture = lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(videoId)).unique();
		if(lecture != null)
		{
			lecture.setProgress(progress);
			lectureDao.update(lecture);
		}
	}
	
	/**
	 * 判断数据库是否存在该科目
	 * @param context
	 * @param userVideoInfo
	 * @return
	 */
	public boolean isCourseExist(Context context, UserVideoInfo userVideoInfo) {
		ArrayList<Course> courses = null;
		if(userVideoInfo == null)
			return false;
		// A positive dic code takes priority; otherwise the course id is used.
		if(userVideoInfo.getDicCodeId()>0)
			courses = (ArrayList<Course>) courseDao.queryBuilder().where(CourseDao.Properties.DicCode.eq(userVideoInfo.getDicCodeId())).list();
		else if(userVideoInfo.getCourseId()!=-1)
			courses = (ArrayList<Course>) courseDao.queryBuilder().where(CourseDao.Properties.Id.eq(userVideoInfo.getCourseId())).list();
		// With no positive dic code and a course id of -1, courses stays null and the result is
		// false.
		if(courses != null && courses.size()>0)
			return true;
		else
			return false;
	}
	/**
	 * 根据视频ID，获取第几章第几节
	 * @param context
	 * @param lectureId
	 * @return
	 */
	public String getChapterForJs(Context context, int lectureId) {
		// Uses the same position search as getChapterLectureTitle, but the lectures are not sorted
		// by LectureOrder, so the section number follows query order, and the text has no 第 before
		// the section number.
		Lecture lecture = lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(lectureId)).unique();
		if(lecture == null)
			return "";
		
		ArrayList<Chapters> chapters;
		Course course;
		if(lecture.getDicCodeId()>0)
			course = courseDao.queryBuilder().where(CourseDao.Properties.DicCode.eq(lecture.getDicCodeId())).unique();
		else
			course = courseDao.queryBuilder().where(CourseDao.Properties.Id.eq(lecture.getCourseId())).unique();
		if(course != null)
		{
			if(course.getDicCodeId()>0)
				chapters = (ArrayList<Chapters>) chaptersDao.queryBuilder().where(ChaptersDao.Properties.DicCodeId.eq(course.getDicCode())).list();
			else if(course.getId()>0)
				chapters = (ArrayList<Chapters>) chaptersDao.queryBuilder().where(ChaptersDao.Properties.CourseId.eq(course.getId())).list();
			else
				chapters = null;
			if(chapters != null && chapters.size() > 0)
			{
				int j = 1;
				for (Chapters chapters2 : chapters) {
					List<Lecture> lectures;
					if(chapters2.getId() != lecture.getChapterId())
					{
						j++;
						continue;
					}
					lectures = (ArrayList<Lecture>) lectureDao.queryBuilder().where(LectureDao.Properties.ChapterId.eq(chapters2.getId())).list();
					if(lectures != null && lectures.size() > 0)
					{
						int j2 = 1;
						for (Lecture lecture2 : lectures) {
							if(lecture2.getId() == lectureId)
								return "第"+j+"章"+j2+"节";
							j2++;
						}
					}
					j++;
				}
			}
		}
		return null;
	}

	/**
	 * 获取科目信息
	 * @param context
	 * @param dicCode
	 * @param courseId
	 * @return
	 */
	public Course getCourseById(Context context, int dicCode, int courseId) {
		// The lookup runs between beginTransaction and endTransaction on the course DAO's
		// database; nothing is written.
		courseDao.getDatabase().beginTransaction();
		Course course;
		if(dicCode > 0)
			course = courseDao.queryBuilder().where(CourseDao.Properties.DicCode.eq(dicCode)).unique();
		else if(courseId <= 0)
			course = null;
		else
			course = courseDao.queryBuilder().where(CourseDao.Properties.Id.eq(courseId)).unique();
		courseDao.getDatabase().endTransaction();
		return course;
	}
	
	/**
	 * 获取视频信息
	 * @param context
	 * @param id
	 * @return
	 */
	public Lecture getLectureByLectureId(Context context, long id){
		// Returns null when no lecture has this id.
		return lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(id)).unique();
	}
}
