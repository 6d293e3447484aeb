/*
 * Keeps the app's table of downloaded videos, each row keyed by DuiaId, and answers the download
 * screens' queries on it, covering lookups, counts and total sizes. Every query goes through the
 * one generated DAO field obtained in the constructor. A row counts as downloaded only when its
 * DownloadState text equals "true", and most queries filter on that. Query errors of type
 * SQLException are printed and swallowed, so list methods return an empty list, counts and sizes
 * return 0, and string lookups return an empty string. Deleting a video through the course-aware
 * overloads also removes the course record once no downloaded video of that course remains.
 */
package com.evdanix.video.db;

import android.content.Context;
import android.database.SQLException;
import android.text.TextUtils;

import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownLoadVideoDao.Properties;
import com.evdanix.video.bean.Lecture;

import java.util.ArrayList;
import java.util.List;

import app.util3.AppContext;

public class DownLoadVideoDao {

	private Context context;

	/**
	 * Generated DAO for the DownLoadVideo table; every method below queries or writes through it.
	 */
	private com.evdanix.video.bean.DownLoadVideoDao downLoadVideoDao;

	public DownLoadVideoDao(Context context) {
		super();
		this.context = context;

		// The DAO comes from the shared SQLiteHelper session, so all instances of this class work
		// on the same database.
		try {
			downLoadVideoDao = SQLiteHelper.getHelper(context).getDaoSession()
					.getDownLoadVideoDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 增加下载的
	public boolean add(DownLoadVideo downLoadVideo) {
		long id = 0;
		try {
			id = downLoadVideoDao.insert(downLoadVideo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return id > 0 ? true : false;
	}

	private static DownLoadVideoDao instance;
	/**
	 * Creates the single instance lazily on first call, bound to the application context rather
	 * than an activity context.
	 */
	public static DownLoadVideoDao getInstance() {
		if (instance == null) {
			instance = new DownLoadVideoDao(AppContext.getApplication());
		}
		return instance;
	}

	/**
	 * Looks up the single row whose DuiaId equals id and deletes it; only SQLException is caught
	 * here.
	 */
	public void deleteOneById(long id) {
		DownLoadVideo v = null;
		try {
			v = downLoadVideoDao.queryBuilder()
					.where(Properties.DuiaId.eq(id))
					.unique();
			downLoadVideoDao.delete(v);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the video, then counts the course's remaining rows in state "true". Rows still
	 * downloading are not counted, so if course 9 keeps only unfinished rows, the count is 0 and
	 * the course record is deleted too.
	 */
	public void deleteOneById(long id, int courseId) {
		DownLoadVideo v = null;
		try {
			v = downLoadVideoDao.queryBuilder()
					.where(Properties.DuiaId.eq(id))
					.unique();
			downLoadVideoDao.delete(v);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// This check runs even when the delete above failed, because it sits outside the try
		// block.
		int videoSize = findAllDownLoadByCourseId(courseId).size();
		if (videoSize == 0) {
			DownLoadCourseDao dcdao = new DownLoadCourseDao(context);
			dcdao.deletebyCourseId(courseId);
		}

	}

	/**
	 * Performs the same delete-then-drop-empty-course steps as deleteOneById(long, int), and its
	 * result is false in every case.
	 */
	public boolean deleteOneByIdByCousrId(long id, int courseId) {
		DownLoadVideo v = null;
		try {
			v = downLoadVideoDao.queryBuilder()
					.where(Properties.DuiaId.eq(id))
					.unique();
			downLoadVideoDao.delete(v);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (findAllDownLoadByCourseId(courseId).size() == 0) {
			DownLoadCourseDao dcdao = new DownLoadCourseDao(context);
			dcdao.deletebyCourseId(courseId);
		}
		return false;
	}

	public List<DownLoadVideo> findAll() {
		List<DownLoadVideo> list = null;
		try {
			list = downLoadVideoDao.queryBuilder().list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// On a failed query, list stays null and is replaced with an empty list, so callers can
		// iterate the result without a null check.
		if (list == null) {
			list = new ArrayList<DownLoadVideo>();
		}
		return list;

	}
	
	// 根据课程大类ID查询所有视频
	public List<DownLoadVideo> findAll(int diccodeId) {
		List<DownLoadVideo> list = null;
		try {
			list = downLoadVideoDao.queryBuilder().where(Properties.DiccodeId.eq(diccodeId)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (list == null) {
			list = new ArrayList<DownLoadVideo>();
		}
		return list;

	}

	/** 批量插入或替换 */
	public void copyData(List<DownLoadVideo> dl) {
		try {
			downLoadVideoDao.insertOrReplaceInTx(dl);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** 根据id更改下载状态 */
	public void changeStateById(long id, String state) {
		DownLoadVideo v = null;
		try {
			v = downLoadVideoDao.queryBuilder().where(Properties.DuiaId.eq(id)).unique();
			if (v != null) {
				v.setDownloadState(state);
				downLoadVideoDao.update(v);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** 根据id更改下载的数据大小 */
	public void changeFileLengthById(int dowminfoId, long fileLength) {
		DownLoadVideo v = null;
		try {
			v = downLoadVideoDao.queryBuilder()
					.where(Properties.DuiaId.eq(dowminfoId)).unique();
			if (v != null) {
				v.setFileLength(fileLength);
				downLoadVideoDao.update(v);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** 根据课程大类ID查询本地所有下载 */
	public List<DownLoadVideo> findAllDownLoad(int diccodeId) {
		List<DownLoadVideo> list = null;
		try {
			list = downLoadVideoDao
					.queryBuilder()
					.where(Properties.DiccodeId.eq(diccodeId),
							Properties.DownloadState
									.eq("true")).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (list == null) {
			list = new ArrayList<DownLoadVideo>();
		}
		return list;
	}

	/** 查询选中的课程视频下载数量 */
	public int findDownLoadNumByDiccodeIdOrCourseId(int diccodeId, int courseId) {
		List<DownLoadVideo> list = null;
		try {
			list = downLoadVideoDao
					.queryBuilder()
					.where(downLoadVideoDao
							.queryBuilder()
							.or(Properties.DiccodeId.eq(diccodeId),
									Properties.CourseId.eq(courseId)),
							Properties.DownloadState
									.eq("true")).list();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (list == null) {
			list = new ArrayList<DownLoadVideo>();
		}
		return list.size();
	}

	/** 根据课程ID查询本地所有下载 */
	public List<DownLoadVideo> findAllDownLoadByCousrseId(int courseId) {
		List<DownLoadVideo> list = null;
		try {
			list = downLoadVideoDao.queryBuilder()
					.where(Properties.CourseId.eq(courseId),
							Properties.DownloadState
									.eq("true"))
					.list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (list == null) {
			list = new ArrayList<DownLoadVideo>();
		}
		return list;

	}

	/** 查询选中的课程大类视频下载数量 */
	public int findDownLoadNumByDiccodeId(int diccodeId) {
		List<DownLoadVideo> list = null;
		try {
			list = downLoadVideoDao.queryBuilder()
					.where(Properties.DiccodeId.eq(diccodeId),
							Properties.DownloadState.eq("true"))
					.list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (list == null) {
			list = new ArrayList<DownLoadVideo>();
		}
		return list.size();
	}


	/** 查询选中的课程视频下载数量 */
	public int findDownLoadNumByCourseId(int courseId) {
		List<DownLoadVideo> list = null;
		try {
			list = downLoadVideoDao.queryBuilder()
					.where(Properties.CourseId.eq(courseId),
							Properties.DownloadState.eq("true"))
					.list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (list == null) {
			list = new ArrayList<>();
		}
		return list.size();
	}



	/** 查询本地所有下载 */
	public List<DownLoadVideo> findAllDownLoad() {
		List<DownLoadVideo> list = null;
		try {
			list = downLoadVideoDao
					.queryBuilder()
					.where(Properties.DownloadState
									.eq("true")).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (list == null) {
			list = new ArrayList<DownLoadVideo>();
		}
		return list;
	}


	/** 根据课程ID和视频类型查询本地所有下载 */
	public List<DownLoadVideo> findAllDownLoadSortByCourseId(int courseId,
			int videoType) {
		List<DownLoadVideo> list = null;
		try {
			list = downLoadVideoDao
					.queryBuilder()
					.orderAsc(Properties.DuiaId)
					.where(Properties.CourseId.eq(courseId),
							Properties.DownloadState.eq("true"), Properties.VideoType.eq(videoType)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (list == null) {
			list = new ArrayList<DownLoadVideo>();
		}
		return list;
	}

	/** 根据课程ID查询本地所有下载 */
	public List<DownLoadVideo> findAllDownLoadByCourseId(int courseId) {
		List<DownLoadVideo> list = null;
		try {
			list = downLoadVideoDao
					.queryBuilder()
					.where(Properties.CourseId.eq(courseId),
							Properties.DownloadState.eq("true")).list();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (list == null) {
			list = new ArrayList<DownLoadVideo>();
		}
		return list;
	}

	/** 根据课程ID查询本地所有下载 */
	public List<DownLoadVideo> findAllDownLoadSortByCourseId(int courseId) {
		List<DownLoadVideo> list = null;
		try {
			list = downLoadVideoDao
					.queryBuilder()
					.orderAsc(Properties.DuiaId)
					.where(Properties.CourseId.eq(courseId),
							Properties.DownloadState
									.eq("true")).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (list == null) {
			list = new ArrayList<DownLoadVideo>();
		}
		return list;
	}

	/** 查询所有的课程大类视频下载的章节视频 */
	public List<DownLoadVideo> findAllDownLoadSortByChapter(int diccodeId) {
		List<DownLoadVideo> list = null;
		try {
			list = downLoadVideoDao
					.queryBuilder()
					.orderAsc(Properties.DuiaId)
					.where(Properties.DiccodeId.eq(diccodeId),
							Properties.DownloadState
									.eq("true")).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (list == null) {
			list = new ArrayList<DownLoadVideo>();
		}
		return list;
	}

	/** 查询所有的课程视频下载的章节视频 */
	public List<DownLoadVideo> findAllDownLoadSortByChapter(int diccodeId,
			int courseId) {
		List<DownLoadVideo> list = null;
		try {
			list = downLoadVideoDao
					.queryBuilder()
					.orderAsc(Properties.DuiaId)
					.where(Properties.DownloadState
									.eq("true"))
					.whereOr(Properties.DiccodeId.eq(diccodeId),
							Properties.CourseId.eq(courseId)).list();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (list == null) {
			list = new ArrayList<DownLoadVideo>();
		}
		return list;
	}

	/** 查询所有的课程视频下载的章节视频 */
	public List<DownLoadVideo> findAllDownLoadSortByChapter(int diccodeId,
			int courseId, int videoType) {
		List<DownLoadVideo> list = null;
		try {
			list = downLoadVideoDao
					.queryBuilder()
					.orderAsc(Properties.DuiaId)
					.where(Properties.DownloadState.eq("true"),
							Properties.VideoType.eq(videoType))
					.whereOr(Properties.DiccodeId.eq(diccodeId),
							Properties.CourseId.eq(courseId)).list();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (list == null) {
			list = new ArrayList<DownLoadVideo>();
		}
		return list;
	}

	/** 查询选中的课程视频下载数量 */
	public int findDownLoadNumByCourseId(int courseId, int videoType) {
		List<DownLoadVideo> list = null;
		try {
			list = downLoadVideoDao.queryBuilder()
					.where(Properties.CourseId.eq(courseId),
							Properties.DownloadState.eq("true"),
							Properties.VideoType.eq(videoType)).list();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (list == null) {
			list = new ArrayList<DownLoadVideo>();
		}
		return list.size();
	}

	/** 查询选中的课程视频下载数量 */
	public int findDownLoadNumByDiccodeIdOrCourseId(int diccodeId,
			int courseId, int videoType) {
		List<DownLoadVideo> list = null;
		try {
			list = downLoadVideoDao
					.queryBuilder()
					.where(downLoadVideoDao
							.queryBuilder()
							.or(Properties.DiccodeId.eq(diccodeId),
									Properties.CourseId.eq(courseId)),
							Properties.DownloadState
									.eq("true"),
							Properties.VideoType.eq(videoType)).list();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (list == null) {
			list = new ArrayList<DownLoadVideo>();
		}
		return list.size();
	}

	/** 根据视频类型查询全部下载视频 */
	public List<DownLoadVideo> findAllDownLoadByVideoType(int videoType) {
		List<DownLoadVideo> list = null;
		try {
			list = downLoadVideoDao
					.queryBuilder()
					.where(Properties.DownloadState
									.eq("true"),
							Properties.VideoType.eq(videoType)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (list == null) {
			list = new ArrayList<DownLoadVideo>();
		}
		return list;
	}

	/**
	 * 改变存放视频的文件
	 * 
	 * @param id
	 * @param basePath
	 * @param issdcard
	 */
	public void updateVideoPath(long id, String basePath, boolean issdcard) {
		DownLoadVideo v = null;
		try {
			v = downLoadVideoDao.queryBuilder().where(Properties.DuiaId.eq(id)).unique();
			if (v != null) {
				v.setFilePath(basePath);
				v.setIsSavedSD(issdcard);
				downLoadVideoDao.update(v);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the row's raw download state, or an empty string when no row has this DuiaId or the
	 * query failed.
	 */
	public String find(long id) {
		DownLoadVideo v = null;
		try {
			v = downLoadVideoDao.queryBuilder().where(Properties.DuiaId.eq(id)).unique();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return v != null ? v.getDownloadState() : "";
	}

	/**
	 * True whenever a row with this DuiaId exists, whether or not its download has finished.
	 */
	public boolean findBoolean(long id) {
		DownLoadVideo v = null;
		try {
			v = downLoadVideoDao.queryBuilder().where(Properties.DuiaId.eq(id)).unique();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return v != null ? true : false;
	}

	/**
	 * Every DownLoadVideo with this diccodeId gets the new course id.
	 */
	public void updateCourseId(int diccodeId, int courseId) {
		try {
			List<DownLoadVideo> list = downLoadVideoDao.queryBuilder()
					.where(Properties.DiccodeId.eq(diccodeId)).list();
			for (DownLoadVideo v : list) {
				v.setCourseId(courseId);
				downLoadVideoDao.update(v);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** 根据id恢复所属章节id */
	public boolean restoreById(long id, Chapters chapters, int myChapterId) {
		// f becomes true only once the row was updated.
		boolean f = false;
		DownLoadVideo v = null;
		try {
			v = downLoadVideoDao.queryBuilder().where(Properties.DuiaId.eq(id)).unique();
			if (v != null) {
				v.setChapterId(chapters.getId());
				v.setMyChapterId(myChapterId);
				v.setChapterName(chapters.getChapterName());
				downLoadVideoDao.update(v);
				f = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return f;
	}

	// 修改学习人数和视频时长
	public void updateStudyNumAndLength(long id, Lecture v) {
		try {
			DownLoadVideo downloadVideo = downLoadVideoDao.queryBuilder()
					.where(Properties.DuiaId.eq(id)).unique();
			if (downloadVideo != null) {
				downloadVideo.setStudyNum(v.getStudyNum());
				downloadVideo.setVideoLength(v.videoLength);
				downLoadVideoDao.update(downloadVideo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The size is stored as text, and the findDownSize methods later parse it with Double.valueOf.
	 */
	public void updateVideoSize(int id, String videoSize) {
		try {
			DownLoadVideo downloadVideo = downLoadVideoDao.queryBuilder()
					.where(Properties.DuiaId.eq(id)).unique();
			if (downloadVideo != null) {
				downloadVideo.setVideoSize(videoSize);
				downLoadVideoDao.update(downloadVideo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses list() and takes the first element, so several rows sharing a DuiaId give the first
	 * one; the result is null when none match.
	 */
	public DownLoadVideo findByDuiaId(int duiaId) {
		List<DownLoadVideo> list = null;
		try {
			list = downLoadVideoDao.queryBuilder().where(Properties.DuiaId.eq(duiaId))
					.list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list != null && list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * True only when the first row with this DuiaId has the state string "true"; no row, or a
	 * failed query, gives false.
	 */
	public boolean findVideoDownFinish(int id) {
		List<DownLoadVideo> list = null;
		try {
			list = downLoadVideoDao.queryBuilder().where(Properties.DuiaId.eq(id))
					.list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (list != null && list.size() > 0) {
			if (list.get(0).getDownloadState().equals("true")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the stored path of the first matching row, or an empty string when there is none.
	 */
	public String findFilePath(long id) {
		List<DownLoadVideo> list = null;
		try {
			list = downLoadVideoDao.queryBuilder().where(Properties.DuiaId.eq(id))
					.list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list != null && list.size() > 0 ? list.get(0).getFilePath() : "";
	}

	/**
	 * Sums the parsed sizes of a class's finished rows. Empty or null sizes are skipped, so sizes
	 * "12.5", "" and "30" give 42.5.
	 */
	public double findDownSize(int diccodeId) {
		List<DownLoadVideo> list = null;
		try {
			list = downLoadVideoDao
					.queryBuilder()
					.where(Properties.DiccodeId.eq(diccodeId),
							Properties.DownloadState
									.eq("true")).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		double size = 0;
		if (list == null) {
			list = new ArrayList<>();
		}
		for (DownLoadVideo v : list) {
			if (!TextUtils.isEmpty(v.getVideoSize())) {
				size += Double.valueOf(v.getVideoSize());
			}
		}
		return size;
	}

	/**
	 * Same summing rule as findDownSize(int), restricted to one video type.
	 */
	public double findDownSize(int diccodeId, int videoType) {
		List<DownLoadVideo> list = null;
		try {
			list = downLoadVideoDao
					.queryBuilder()
					.where(Properties.DiccodeId.eq(diccodeId),
							Properties.DownloadState
									.eq("true"),
							Properties.VideoType.eq(videoType)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		double size = 0;
		if (list == null) {
			list = new ArrayList<>();
		}
		for (DownLoadVideo v : list) {
			if (!TextUtils.isEmpty(v.getVideoSize())) {
				size += Double.valueOf(v.getVideoSize());
			}
		}
		return size;
	}

	/**
	 * Sums the parsed sizes of one course's finished rows; rows with no size add nothing.
	 */
	public double findDownSizeByCousreId(int courseId) {
		List<DownLoadVideo> list = null;
		try {
			list = downLoadVideoDao.queryBuilder()
					.where(Properties.CourseId.eq(courseId),
							Properties.DownloadState
									.eq("true")).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		double size = 0;
		if (list == null) {
			list = new ArrayList<>();
		}
		for (DownLoadVideo v : list) {
			if (!TextUtils.isEmpty(v.getVideoSize())) {
				size += Double.valueOf(v.getVideoSize());
			}
		}
		return size;
	}

	/**
	 * Totals the sizes of every finished row in the table; a failed query yields 0.
	 */
	public double findAllDownSize() {
		List<DownLoadVideo> list = null;
		try {
			list = downLoadVideoDao.queryBuilder()
					.where(Properties.DownloadState.eq("true"))
					.list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		double size = 0;
		if (list == null) {
			list = new ArrayList<>();
		}
		for (DownLoadVideo v : list) {
			if (!TextUtils.isEmpty(v.getVideoSize())) {
				size += Double.valueOf(v.getVideoSize());
			}
		}
		return size;
	}
}
