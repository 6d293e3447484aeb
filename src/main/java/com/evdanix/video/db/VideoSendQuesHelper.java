/*
 * Opens the local videosendques.db database at schema version 1 and creates its single
 * videosendques table, keyed by an autoincrement id and storing user, video and send-question
 * fields as text.
 */
package com.evdanix.video.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VideoSendQuesHelper extends SQLiteOpenHelper {

	public VideoSendQuesHelper(Context context) {
		super(context, "videosendques.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table videosendques (id integer primary key autoincrement,userId varchar(40),videoId varchar(40),"
				+ "vId varchar(20),videoName varchar(40),videoSKU varchar(20),isSendQues varchar(20))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
