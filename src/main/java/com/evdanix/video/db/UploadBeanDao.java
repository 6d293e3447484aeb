/*
 * Reads and writes locally cached video watch records (UploadBean rows) through greenDAO, behind a
 * lazily created shared instance. Each method takes the generated DAO from the SQLiteHelper
 * session for the given Context. It then queries on record columns such as user, lecture, course,
 * SKU, watch date, update time and upload flag. Results come back as rows, a single row, a count,
 * or changes written back. Saving merges into an existing user-and-lecture row, and many finders
 * get the newest record by ordering on UPDATE_TIME descending and taking the first element.
 */
package com.evdanix.video.db;

import android.content.Context;
import android.util.Log;

import session.UserSession;

import com.evdanix.video.bean.UploadBean;

import org.greenrobot.greendao.internal.SqlUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

public class UploadBeanDao {
	
	/**
	 * Shared instance, created on the first getInstance call; recoverInstance clears it so the
	 * next call builds a fresh one.
	 */
	private static UploadBeanDao instance;
	
	public static UploadBeanDao getInstance() {
		if (instance == null)
			instance = new UploadBeanDao();
		return instance;
	}
	
	public static void recoverInstance() {
		instance = null;
	}
	
	/**
	 * Deletes every record whose update time equals timeMills exactly, in one transaction; nothing
	 * happens when no row matches.
	 */
	public void delUploadBean(long timeMills, Context context) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
		// The generated greenDAO class has the same simple name as this class, so its Properties
		// are reached through the fully qualified name.
		List<UploadBean> uploadBean = uploadBeanDao.queryBuilder().where(com.evdanix.video.bean.UploadBeanDao.Properties.UpdateTime.eq(timeMills)).list();
		if (uploadBean != null && uploadBean.size() > 0) {
			uploadBeanDao.deleteInTx(uploadBean);
		}
	}
	
	/**
	 * Each bean goes through add, so an error on one bean is logged there and the loop carries on
	 * with the rest.
	 */
	public void saveData(Context context, List<UploadBean> listDate) {
		for (UploadBean bean : listDate) {
			add(context,bean);
		}
	}
	
	/**
	 * Upserts one record keyed by the pair of user id and lecture id.
	 */
	public void add(Context context, UploadBean bean) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userId", bean.getUserId());
			map.put("lectureId", bean.getLectureId());
			List<UploadBean> li = uploadBeanDao.queryBuilder().where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(bean.getUserId()),com.evdanix.video.bean.UploadBeanDao.Properties.LectureId.eq(bean.getLectureId())).list();
			// When a row for the same user and lecture exists, its stored watch date, SKU id and
			// time progress overwrite the incoming bean's values before the update; e.g. stored
			// progress 120 and incoming 300 leaves 120 in the database. update writes by the
			// bean's primary key.
			if (li != null && li.size() > 0) {
				bean.setWatchDate(li.get(0).getWatchDate());
				bean.setSkuId(li.get(0).getSkuId());
				bean.setTimeProgress(li.get(0).getTimeProgress());
				uploadBeanDao.update(bean);
			} else {
				// No row for this user and lecture: the bean is inserted, or replaces a row with
				// the same primary key.
				uploadBeanDao.insertOrReplace(bean);
			}
		} catch (Exception e) {
			Log.e("UploadBeanDao",e.toString()+"ddd");
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 获取更新到服务器的视频观看记录
	 */
	public List<UploadBean> findAllUpdateData(Context context,int isUpdate) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
		// Records whose upload flag equals isUpdate, for all users, in no specified order.
		return uploadBeanDao.queryBuilder().where(com.evdanix.video.bean.UploadBeanDao.Properties.IsUpdate.eq(isUpdate)).list();
	}
	
	/**
	 * 查询之前视频记录缓存数据
	 */
	public List<UploadBean> findAllUploadBean(Context context) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
		return uploadBeanDao.queryBuilder().list();
	}
	
	public List<UploadBean> findAllUploadBean(Context context, int userId) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
		// Ascending by update time, so the oldest record of the user comes first.
		return uploadBeanDao.queryBuilder().orderAsc(com.evdanix.video.bean.UploadBeanDao.Properties.UpdateTime).where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId)).distinct().list();
	}
	
	public List<UploadBean> findAllUploadBean(Context context, List<Integer> degreeIds, int userId) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
		// Newest first; only records of userId whose course id is one of degreeIds.
		return uploadBeanDao.queryBuilder().orderRaw("UPDATE_TIME desc").where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId), com.evdanix.video.bean.UploadBeanDao.Properties.CourseId.in(degreeIds)).distinct().list();
	}
	
	public List<UploadBean> findAllUploadBeaneq(Context context) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
		// All users and courses, newest first.
		return uploadBeanDao.queryBuilder().orderRaw("UPDATE_TIME desc").distinct().list();
	}
	
	public List<UploadBean> findAllUploadBeanByCourseId(Context context, List<Integer> degreeIds, int userId) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
		// Same filter and order as the degreeIds overload of findAllUploadBean, without the
		// distinct step.
		return uploadBeanDao.queryBuilder().orderRaw("UPDATE_TIME desc").where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId), com.evdanix.video.bean.UploadBeanDao.Properties.CourseId.in(degreeIds)).list();
	}
	
	/**
	 * 查询所有 有视频播放记录的课程 找出最新的一个
	 */
	public UploadBean findLastOneByCourseId(Context context, List<?> degreeId, int userId) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
		// the built clause is not used by the query below
		SqlUtils.appendPlaceholders(new StringBuilder(" IN ("), degreeId.toArray().length).append(')');
		// Descending update time makes element 0 the most recent record; null when nothing
		// matches.
		List<UploadBean> listUploadBean = uploadBeanDao.queryBuilder().orderDesc(com.evdanix.video.bean.UploadBeanDao.Properties.UpdateTime).where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId), com.evdanix.video.bean.UploadBeanDao.Properties.CourseId.in(degreeId)).list();
		if (listUploadBean != null && listUploadBean.size() > 0) {
			return listUploadBean.get(0);
		}
		return null;
	}
	
	public UploadBean findLastOneByLectureId(Context context, long lectureId, int userId) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
		// Most recent record for this user and lecture, or null when there is none.
		List<UploadBean> listUploadBean = uploadBeanDao.queryBuilder().orderRaw("UPDATE_TIME desc").where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId), com.evdanix.video.bean.UploadBeanDao.Properties.LectureId.eq(lectureId)).list();
		if (listUploadBean != null && listUploadBean.size() > 0) {
			return listUploadBean.get(0);
		}
		return null;
	}
	
	/**
	 * 查询uploadbean 更新时间
	 */
	public long getUploadUpdateTime(Context context, int isUpdate, int userId) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
		List<UploadBean> listUploadBean = uploadBeanDao.queryBuilder().orderRaw("UPDATE_TIME desc").where(com.evdanix.video.bean.UploadBeanDao.Properties.IsUpdate.eq(isUpdate), com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId)).list();
		// Stays 0 when the user has no record with that flag; e.g. matching rows updated at 1000
		// and 2000 give 2000.
		long time = 0;
		if (listUploadBean != null && listUploadBean.size() > 0) {
			time = listUploadBean.get(0).getUpdateTime();
		}
		return time;
	}
	
	/**
	 * 查询所有 有视频播放记录的课程
	 */
	public List<UploadBean> getUploadByCourseId(Context context, int degreeId, int userId) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
		// All of the user's records for one course, newest first; an empty list when none match.
		List<UploadBean> list = uploadBeanDao.queryBuilder().orderRaw("UPDATE_TIME desc").where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId), com.evdanix.video.bean.UploadBeanDao.Properties.CourseId.eq(degreeId)).list();
		return list;
	}
	
	/**
	 * 查询所有 有视频播放记录的课程
	 */
	public UploadBean findByCourseId(Context context, int degreeId, int userId) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
		List<UploadBean> list = uploadBeanDao.queryBuilder().orderRaw("UPDATE_TIME desc").where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId), com.evdanix.video.bean.UploadBeanDao.Properties.CourseId.eq(degreeId)).list();
		// Same query as getUploadByCourseId, keeping only the newest row.
		if (list != null && list.size() > 0) return list.get(0);
		return null;
	}
	
	/**
	 * 查询所有 有视频播放记录的课程 找出最新的一个
	 */
	public UploadBean findLastOne(Context context) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
		// Newest record across all users and courses.
		List<UploadBean> listUploadBean = uploadBeanDao.queryBuilder().orderRaw("UPDATE_TIME desc").list();
		if (listUploadBean != null && listUploadBean.size() > 0) {
			return listUploadBean.get(0);
		}
		return null;
	}
	
	/**
	 * 查询所有 有视频播放记录的课程 找出最新的一个
	 */
	public UploadBean findLastOneByCourseId(Context context, int degreeId) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
		// No user filter, so the newest record for the course may belong to any user.
		List<UploadBean> listUploadBean = uploadBeanDao.queryBuilder().orderRaw("UPDATE_TIME desc").where(com.evdanix.video.bean.UploadBeanDao.Properties.CourseId.eq(degreeId)).list();
		if (listUploadBean != null && listUploadBean.size() > 0) {
			return listUploadBean.get(0);
		}
		return null;
	}
	
	/**
	 * 查询所有 有视频播放记录的课程 找出最新的一个
	 */
	public UploadBean findLastOneByCourseId(Context context, int degreeId, int userId) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
		List<UploadBean> listUploadBean = uploadBeanDao.queryBuilder().orderRaw("UPDATE_TIME desc").where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId), com.evdanix.video.bean.UploadBeanDao.Properties.CourseId.eq(degreeId)).list();
		if (listUploadBean != null && listUploadBean.size() > 0) {
			return listUploadBean.get(0);
		}
		return null;
	}
	
	/**
	 * 查询当前账号的缓存数据
	 */
	public int findByUserIdCount(Context context) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
		// Counts only the session's current user; the id from UserSession is narrowed to int for
		// the comparison. Every matching row is loaded just to take the size.
		List<UploadBean> list = uploadBeanDao.queryBuilder().where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq((int) UserSession.getUserId())).list();
		return list.size();
	}
	
	public int findall(Context context) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
		// Total number of cached records, loaded in full to count them.
		List<UploadBean> list = uploadBeanDao.queryBuilder().list();
		return list.size();
	}
	
	/**
	 * 获取当天已学过的视频数量
	 * 
	 * @param watchDate
	 */
	public int getWatchTodayVideoNum(Context context, String watchDate) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
		// Exact string match on the watch date, so the caller's format must equal the stored one;
		// rows of every user are counted.
		List<UploadBean> list = uploadBeanDao.queryBuilder().where(com.evdanix.video.bean.UploadBeanDao.Properties.WatchDate.eq(watchDate)).list();
		if (list != null) {
			return list.size();
		}
		return 0;
	}
	
	/**
	 * 获取当天已学过的视频数量
	 * 
	 * @param watchDate
	 */
	public int getWatchTodayVideoNum(Context context, String watchDate, int userId) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
		// Same count as the two-argument version, restricted to one user.
		List<UploadBean> list = uploadBeanDao.queryBuilder().where(com.evdanix.video.bean.UploadBeanDao.Properties.WatchDate.eq(watchDate), com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId)).list();
		if (list != null) {
			return list.size();
		}
		return 0;
	}
	
	public void updateUploadBean(long lectureId, int userId, int isUpdate, Context mContext) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(mContext).getDaoSession().getUploadBeanDao();
		// Sets the upload flag on every row for this user and lecture and writes them in one
		// transaction; nothing is written when none match.
		List<UploadBean> listUploadBean = uploadBeanDao.queryBuilder().where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId), com.evdanix.video.bean.UploadBeanDao.Properties.LectureId.eq(lectureId)).list();
		if (listUploadBean != null && listUploadBean.size() > 0) {
			for (UploadBean bean : listUploadBean) {
				bean.setIsUpdate(isUpdate);
			}
			uploadBeanDao.updateInTx(listUploadBean);
		}
	}
	
	public void delUploadBeanByLectureId(int lectureId, Context mContext) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(mContext).getDaoSession().getUploadBeanDao();
		// Deletes the lecture's records for every user, not only the current one.
		List<UploadBean> uploadBean = uploadBeanDao.queryBuilder().where(com.evdanix.video.bean.UploadBeanDao.Properties.LectureId.eq(lectureId)).list();
		if (uploadBean != null && uploadBean.size() > 0) {
			uploadBeanDao.deleteInTx(uploadBean);
		}
	}
	
	public void updateUploadBeanUserId(int currentuserId, Context mContext) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(mContext).getDaoSession().getUploadBeanDao();
		// Reassigns rows stored with user id 0 to currentuserId, written in one transaction.
		List<UploadBean> listUploadBean = uploadBeanDao.queryBuilder().where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(0)).list();
		if (listUploadBean != null && listUploadBean.size() > 0) {
			for (UploadBean bean : listUploadBean) {
				bean.setUserId(currentuserId);
			}
			uploadBeanDao.updateInTx(listUploadBean);
		}
	}
	
	public UploadBean getByLectureId(Context context, int lectureId) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
		// limit(1) keeps unique() from throwing when several rows share the lecture; returns null
		// when none match, and no user filter applies.
		UploadBean uploadBeans = (UploadBean) uploadBeanDao.queryBuilder().where(com.evdanix.video.bean.UploadBeanDao.Properties.LectureId.eq(lectureId)).limit(1).unique();
		return uploadBeans;
	}
	
	public List<UploadBean> getUploadByLectureId(Context context, int lectureId) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
		// Every user's records for the lecture, in no specified order.
		List<UploadBean> list = uploadBeanDao.queryBuilder().where(com.evdanix.video.bean.UploadBeanDao.Properties.LectureId.eq(lectureId)).list();
		return list;
	}
	
	public List<UploadBean> findListUploadBean(Context context, int userId) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
		// Only rows with a non-null title, newest first.
		return uploadBeanDao.queryBuilder().orderRaw("UPDATE_TIME desc").where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId), com.evdanix.video.bean.UploadBeanDao.Properties.Title.isNotNull()).list();
	}
	
	public List<UploadBean> findListUploadBeanBySkuId(Context context, int userId, int skuId) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
		return uploadBeanDao.queryBuilder().orderRaw("UPDATE_TIME desc").where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId), com.evdanix.video.bean.UploadBeanDao.Properties.SkuId.eq(skuId), com.evdanix.video.bean.UploadBeanDao.Properties.Title.isNotNull()).list();
	}
	
	public List<UploadBean> findListUploadBean(Context context, int userId, int limit) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
		// Same as the two-argument version, capped at limit rows.
		return uploadBeanDao.queryBuilder().orderRaw("UPDATE_TIME desc").where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId), com.evdanix.video.bean.UploadBeanDao.Properties.Title.isNotNull()).limit(limit).list();
	}
	
	public List<UploadBean> findListUploadBeanBySkuId(Context context, int userId, int limit, int skuId) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
		// Adds a SKU filter and caps the newest-first list at limit rows.
		return uploadBeanDao.queryBuilder().orderRaw("UPDATE_TIME desc").where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId), com.evdanix.video.bean.UploadBeanDao.Properties.SkuId.eq(skuId), com.evdanix.video.bean.UploadBeanDao.Properties.Title.isNotNull()).limit(limit).list();
	}
	
	public UploadBean findUploadBeanByLectureId(long lectureId, int userId, Context mcontext) {
		AbstractDao uploadBeanDao = SQLiteHelper.getHelper(mcontext).getDaoSession().getUploadBeanDao();
		// unique() returns null when nothing matches and throws when more than one row matches,
		// since no limit is applied.
		return (UploadBean) uploadBeanDao.queryBuilder().orderRaw("UPDATE_TIME desc").where(com.evdanix.video.bean.UploadBeanDao.Properties.LectureId.eq(lectureId), com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId)).unique();
	}
}
