/*
 * Keeps downloaded-course records in a greenDAO table, with lookups by either CourseId or
 * DiccodeId. A lazily built singleton holds the table DAO obtained from the application context.
 * Each method catches android.database.SQLException, prints it and falls back to a default: false,
 * null or an empty list. Finder methods take the first matching row, while delete and update
 * methods look up one row with unique().
 */
package com.evdanix.video.db;

import android.content.Context;
import android.database.SQLException;

import app.util3.AppContext;

import com.evdanix.video.bean.DownLoadCourse;

import java.util.ArrayList;
import java.util.List;

public class DownLoadCourseDao {
	/**
	 * Stays null if the constructor's SQLException is caught.
	 */
	private com.evdanix.video.bean.DownLoadCourseDao dao;
	private static DownLoadCourseDao instance;

	/**
	 * The context argument is not used; the helper always comes from the application context.
	 */
	public DownLoadCourseDao(Context context) {
		try {
			SQLiteHelper helper = SQLiteHelper.getHelper(AppContext.getApplication());
			dao = helper.getDaoSession().getDownLoadCourseDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built on first use with the application context.
	 */
	public static DownLoadCourseDao getInstance() {
		if (instance == null) {
			instance = new DownLoadCourseDao(AppContext.getApplication());
		}
		return instance;
	}
	
	/**
	 * 添加课程
	 * @param download
	 * @return 是否添加成功
	 */
	public boolean add(DownLoadCourse download){
		// insertOrReplace returns the row id, so success means an id above 0; when an exception is
		// caught, ok stays 0 and the result is false.
		long ok =0;
		try {
			ok = dao.insertOrReplace(download);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return ok > 0;
	}

	/**
	 * 根据课程Id删除课程
	 * @param courseId 课程Id
	 */
	public void deletebyCourseId(int courseId) {
		try {
			// unique() expects at most one row per course id; greenDAO throws a DaoException,
			// which this catch does not handle, when several rows match.
			DownLoadCourse download = dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.CourseId.eq(courseId)).unique();
			if(download != null){
				dao.delete(download);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 根据DiccodeId删除课程
	 * @param diccodeId DiccodeId
	 */
	public void deletebyDiccodeId(int diccodeId) {
		try {
			// Same single-row rule as the course-id delete, applied to DiccodeId.
			DownLoadCourse download = dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.DiccodeId.eq(diccodeId)).unique();
			if(download != null){
				dao.delete(download);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 查找所有课程
	 * @return 所有课程
	 */
	public List<DownLoadCourse> findAll() {
		List<DownLoadCourse> users = null;
		try {
			users = dao.queryBuilder().list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// A caught exception leaves users null, which becomes an empty list here so callers never
		// receive null.
		if (users == null) {
			users = new ArrayList<>();
		}
		return users;
	}

	/**
	 * 根据DiccodeId判断课程是否存在
	 * @return 是否存在
	 */
	public boolean findBoolean(int classtypeId) {
		List<DownLoadCourse> users = null;
		try {
			users = dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.DiccodeId.eq(classtypeId)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// True when at least one row has this DiccodeId; false on none or on error.
		return users != null && users.size()>0;
	}
	/**
	 * 根据课程Id判断课程是否存在
	 * @return 是否存在
	 */
	public boolean findBooleanByCourseId(int courseId) {
		List<DownLoadCourse> users = null;
		try {
			users = dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.CourseId.eq(courseId)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return users != null && users.size()>0;
	}

	/**
	 * 根据课程Id查找课程
	 * @return 第一个匹配的课程，没有则为 null
	 */
	public DownLoadCourse findByCourseId(int courseId) {
		List<DownLoadCourse> users = null;
		try {
			users = dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.CourseId.eq(courseId)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// With several rows for one course, the first in query order is returned.
		if (users != null && users.size()>0) {
			return users.get(0);
		}
		return null;
	}
	/**
	 * 根据DiccodeId查找课程
	 * @return 第一个匹配的课程，没有则为 null
	 */
	public DownLoadCourse findByDiccode(int classtypeId) {
		List<DownLoadCourse> users = null;
		try {
			users = dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.DiccodeId.eq(classtypeId)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (users != null && users.size()>0) {
			return users.get(0);
		}
		return null;
	}


	/**
	 * 判断该课程是否还原数据
	 * @param classtypeId 课程Id
	 * @return 始终为 false
	 */
	public boolean findIsRestore(int classtypeId){
		try {
			dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.DiccodeId.eq(classtypeId)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断该课程是否还原数据
	 *  @param courseId 课程Id
	 *  @return 始终为 false
	 */
	public boolean findIsRestoreByCourseId(int courseId){
		try {
			dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.CourseId.eq(courseId)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置课程封面图片
	 *  @param courseId 课程Id
	  */
	public void setPic(int courseId,String filePath){
		try {
			DownLoadCourse download= dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.CourseId.eq(courseId)).unique();
			// Without a stored row the path is not kept; update() only changes existing rows.
			if (download != null) {
				download.setPicpath(filePath);
				dao.update(download);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置数据还原完成
	 * @param classtypeId 课程Id
	 */
	public void setRestore(int classtypeId,boolean isRestore){
		try {
			// Looks the row up by DiccodeId; the by-course-id variant below does the same through
			// CourseId.
			DownLoadCourse download= dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.DiccodeId.eq(classtypeId)).unique();
			if (download != null) {
				download.setHasrestore(true);
				dao.update(download);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置数据还原完成
	 * @param courseId 课程Id
	 */
	public void setRestoreByCourseId(int courseId,boolean isRestore){
		try {
			DownLoadCourse download= dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.CourseId.eq(courseId)).unique();
			if (download != null) {
				download.setHasrestore(true);
				dao.update(download);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
