/*
 * Keeps search keywords in a local SQLite table with one row per keyword and type, each stamped
 * with a millisecond time. getDatabase opens a helper on the application object when first needed,
 * and every database access runs inside a static synchronized method, so all of them share the
 * class lock. Saving updates the time of an existing row or inserts a new one. nextTime keeps each
 * new stamp above the current maximum, which lets deleteHistoryByTime use the time as a row key.
 */
package me.welrorio.kz.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.rentalor.appformwork.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import me.welrorio.kz.type.SearchHistory;

/**
 * 搜索历史，存在本地 SQLite 库中。类型 "0" 为职位搜索（默认），"1" 为找人搜索。
 * 同一类型下关键字不重复，再次搜索只更新时间；查询按时间从新到旧。
 * 方法保留 ContentResolver 参数以兼容调用方，数据库用应用的 Context 打开。可在后台线程调用。
 */
public class SearchHistoryDataUtiles {

	/**
	 * Type used when a caller passes a null or empty type; it matches the column default.
	 */
	private static final String TYPE_JOB = "0";

	private static final String DB_NAME = "search_history.db";
	/**
	 * Raising this version makes onUpgrade drop the table, which loses all saved history.
	 */
	private static final int DB_VERSION = 1;
	private static final String TABLE = "search_history";
	private static final String COL_ID = "_id";
	private static final String COL_KEYWORD = "keyword";
	private static final String COL_TIME = "time";
	private static final String COL_TYPE = "type";

	/**
	 * The shared helper and the application object it was opened with; both are changed only
	 * inside synchronized getDatabase.
	 */
	private static HistoryDbHelper sHelper;
	private static Context sHelperContext;

	private static class HistoryDbHelper extends SQLiteOpenHelper {
		HistoryDbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// time holds epoch milliseconds as an INTEGER; type defaults to '0', the same value as
			// TYPE_JOB.
			db.execSQL("CREATE TABLE " + TABLE + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ COL_KEYWORD + " TEXT NOT NULL, " + COL_TIME + " INTEGER NOT NULL, " + COL_TYPE
					+ " TEXT NOT NULL DEFAULT '0')");
			// The index on type then time serves the per-type queries, which filter by type and
			// sort by time.
			db.execSQL("CREATE INDEX idx_" + TABLE + "_type_time ON " + TABLE + " (" + COL_TYPE + ", "
					+ COL_TIME + ")");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}

	/**
	 * Returns null while BaseApplication has no instance; every caller then does nothing or
	 * returns an empty list.
	 */
	private static synchronized SQLiteDatabase getDatabase() {
		BaseApplication app = BaseApplication.getInstance();
		if (app == null) {
			return null;
		}
		// 应用对象换了（如重新创建）时重新打开
		if (sHelper == null || sHelperContext != app) {
			if (sHelper != null) {
				sHelper.close();
			}
			sHelper = new HistoryDbHelper(app);
			sHelperContext = app;
		}
		return sHelper.getWritableDatabase();
	}

	/** 保存职位搜索关键字 */
	public static void saveOrUpdateHistory(ContentResolver resolver, String keyword) {
		saveOrUpdateHistory(resolver, keyword, TYPE_JOB);
	}

	/**
	 * 保存关键字；同类型下已有时只更新时间。空关键字不保存。
	 */
	public static synchronized void saveOrUpdateHistory(ContentResolver resolver, String keyword, String type) {
		// A null, empty or blank keyword is dropped. The trimmed form is stored, so "java " and
		// "java" are one entry.
		if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
			return;
		}
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return;
		}
		String word = keyword.trim();
		String historyType = TextUtils.isEmpty(type) ? TYPE_JOB : type;
		// The same new time serves the update and the insert, so a repeated search moves its row
		// to the top.
		long now = nextTime(db);
		ContentValues values = new ContentValues();
		values.put(COL_TIME, now);
		int updated = db.update(TABLE, values, COL_KEYWORD + " = ? AND " + COL_TYPE + " = ?",
				new String[] { word, historyType });
		// No row matched keyword and type, so the values that already hold the time gain keyword
		// and type and become a new row.
		if (updated == 0) {
			values.put(COL_KEYWORD, word);
			values.put(COL_TYPE, historyType);
			db.insert(TABLE, null, values);
		}
	}

	/**
	 * 当前时间（毫秒）；与已有的最新记录同一毫秒时顺延，使时间可唯一标识一条记录。
	 */
	private static long nextTime(SQLiteDatabase db) {
		long now = System.currentTimeMillis();
		Cursor c = db.rawQuery("SELECT MAX(" + COL_TIME + ") FROM " + TABLE, null);
		try {
			if (c.moveToFirst() && !c.isNull(0)) {
				long max = c.getLong(0);
				// Example: if the newest stored time is 1000 and the clock reads 1000, or less
				// after a clock change, the new time is 1001.
				if (now <= max) {
					now = max + 1;
				}
			}
		} finally {
			c.close();
		}
		return now;
	}

	/**
	 * 全部类型的历史，从新到旧
	 *
	 * @param limit 最多条数，0 为不限
	 */
	public static List<SearchHistory> queryAllHistorys(ContentResolver resolver, int limit) {
		return query(null, limit);
	}

	/**
	 * 某一类型的历史，从新到旧
	 *
	 * @param limit 最多条数，0 为不限
	 */
	public static List<SearchHistory> queryAllHistorysWithType(ContentResolver resolver, int limit, String type) {
		return query(TextUtils.isEmpty(type) ? TYPE_JOB : type, limit);
	}

	/**
	 * Returns keyword and time newest first; a null type means every type. A limit of 0 or below
	 * adds no LIMIT clause, while 5 gives at most five rows.
	 */
	private static synchronized List<SearchHistory> query(String type, int limit) {
		List<SearchHistory> list = new ArrayList<SearchHistory>();
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return list;
		}
		String selection = type == null ? null : COL_TYPE + " = ?";
		String[] args = type == null ? null : new String[] { type };
		Cursor c = db.query(TABLE, new String[] { COL_KEYWORD, COL_TIME }, selection, args,
				null, null, COL_TIME + " DESC", limit > 0 ? String.valueOf(limit) : null);
		try {
			while (c.moveToNext()) {
				list.add(new SearchHistory(c.getString(0), c.getLong(1)));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** 删除保存时间为 time 的记录 */
	public static synchronized void deleteHistoryByTime(ContentResolver resolver, long time) {
		SQLiteDatabase db = getDatabase();
		if (db != null) {
			db.delete(TABLE, COL_TIME + " = ?", new String[] { String.valueOf(time) });
		}
	}

	/** 清空某一类型的历史 */
	public static synchronized void clearHistorysWithType(ContentResolver resolver, String type) {
		SQLiteDatabase db = getDatabase();
		if (db != null) {
			// An empty type clears type '0' rows, not the whole table; clearHistorys is the call
			// that empties everything.
			db.delete(TABLE, COL_TYPE + " = ?", new String[] { TextUtils.isEmpty(type) ? TYPE_JOB : type });
		}
	}

	/** 清空全部历史 */
	public static synchronized void clearHistorys(ContentResolver resolver) {
		SQLiteDatabase db = getDatabase();
		if (db != null) {
			db.delete(TABLE, null, null);
		}
	}
}
