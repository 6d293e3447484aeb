/*
 * Stores and reads one UserVideoInfo record through greenDAO behind a lazily created shared
 * instance. setUser inserts or replaces it by key, and getUser returns the first row the unordered
 * query yields, or null when the table is empty.
 */
package com.evdanix.video.db;

import android.content.Context;

import com.evdanix.video.bean.UserVideoInfo;

import java.util.ArrayList;

import org.greenrobot.greendao.AbstractDao;

public class UserVideoInfoDao {

	private static UserVideoInfoDao instence;
	public static UserVideoInfoDao getInstence(){
		if(instence==null)instence = new UserVideoInfoDao();
		return instence;
	}
	public static void recoverInstence(){
		instence = null;
	}
	public void setUser(Context context,UserVideoInfo userinfo){
		AbstractDao intodao = SQLiteHelper.getHelper(context).getDaoSession().getUserVideoInfoDao();
		intodao.insertOrReplace(userinfo);
	}
	public UserVideoInfo getUser(Context context){
		AbstractDao intodao = SQLiteHelper.getHelper(context).getDaoSession().getUserVideoInfoDao();
		ArrayList<UserVideoInfo> userInfo = (ArrayList) intodao.queryBuilder().list();
		if(userInfo!=null && userInfo.size()>0){
			return userInfo.get(0);
		}
		return null;
	}
}
