/*
 * Activity base that opens the app database in onCreate and exposes it as a public field.
 */
package com.garteto.app.common.utils;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.garteto.app.db.DBUtil;

public class BaseActivity extends Activity {
	
	
	
	public SQLiteDatabase  db;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// db is null until this line, so subclasses must call super.onCreate before touching it.
		db = DBUtil.getDB(this);
	}
}
