package com.branero.contentprovider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raise this whenever a CREATE statement changes. onUpgrade then drops and recreates every
	 * table, so all stored rows are lost. Lowering it makes SQLiteOpenHelper's default onDowngrade
	 * throw.
	 */
	private static final int DATABASE_VERSION = 17;
	private static final String DATABASE_NAME = "shoplink.db";

	public DatabaseHelper(final Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		// adv_playinfo and module_playinfo share the same columns, so one ContentValues layout
		// fits both. Only the position of filename differs, which named access ignores.
		db.execSQL("CREATE TABLE " + AdvPlayInfoTable.TABLE_NAME + " ("
				+ AdvPlayInfoTable._ID + " INTEGER PRIMARY KEY,"
				+ AdvPlayInfoTable.PLAYINFO_TYPE + " INTEGER,"
				+ AdvPlayInfoTable.PLAYINFO_LOCALPATH + " TEXT,"
				+ AdvPlayInfoTable.PLAYINFO_STARTDATE + " TEXT,"
				+ AdvPlayInfoTable.PLAYINFO_EDNDATE + " TEXT,"
				+ AdvPlayInfoTable.PLAYINFO_ADVTYPYE + " INTEGER,"
				+ AdvPlayInfoTable.PLAYINFO_WORKID + " TEXT,"
				+ AdvPlayInfoTable.PLAYINFO_ORDERID + " TEXT,"
				+ AdvPlayInfoTable.PLAYINFO_MODULENAME + " TEXT,"
				+ AdvPlayInfoTable.PLAYINFO_MODELEID + " TEXT,"
				+ AdvPlayInfoTable.PLAYINFO_PLAYTIME + " INTEGER,"
				+ AdvPlayInfoTable.PLAYINFO_MODELE_SEATS + " INTEGER,"
				+ AdvPlayInfoTable.PLAYINFO_SUBINFOS + " TEXT,"
				+ AdvPlayInfoTable.PLAYINFO_PATHS + " TEXT,"
				+ AdvPlayInfoTable.PLAYINFO_FILENAME + " TEXT,"
				+ AdvPlayInfoTable.PLAYINFO_WORKNAME + " TEXT,"
				+
				AdvPlayInfoTable.PLAYINFO_INFOID + " TEXT" + ");");

		db.execSQL("CREATE TABLE " + ModulePlayInfoTable.TABLE_NAME + " ("
				+ ModulePlayInfoTable._ID + " INTEGER PRIMARY KEY,"
				+ ModulePlayInfoTable.PLAYINFO_TYPE + " INTEGER,"
				+ ModulePlayInfoTable.PLAYINFO_LOCALPATH + " TEXT,"
				+ ModulePlayInfoTable.PLAYINFO_STARTDATE + " TEXT,"
				+ ModulePlayInfoTable.PLAYINFO_EDNDATE + " TEXT,"
				+ ModulePlayInfoTable.PLAYINFO_ADVTYPYE + " INTEGER,"
				+ ModulePlayInfoTable.PLAYINFO_WORKID + " TEXT,"
				+ ModulePlayInfoTable.PLAYINFO_ORDERID + " TEXT,"
				+ ModulePlayInfoTable.PLAYINFO_MODULENAME + " TEXT,"
				+ ModulePlayInfoTable.PLAYINFO_MODELEID + " TEXT,"
				+ ModulePlayInfoTable.PLAYINFO_PLAYTIME + " INTEGER,"
				+ ModulePlayInfoTable.PLAYINFO_MODELE_SEATS + " INTEGER,"
				+ ModulePlayInfoTable.PLAYINFO_FILENAME + " TEXT,"
				+ ModulePlayInfoTable.PLAYINFO_SUBINFOS + " TEXT,"
				+ ModulePlayInfoTable.PLAYINFO_PATHS + " TEXT,"
				+ ModulePlayInfoTable.PLAYINFO_WORKNAME + " TEXT,"
				+
				ModulePlayInfoTable.PLAYINFO_INFOID + " TEXT" + ");");

		// Unlike the play tables, ready_info adds downLoadId, loadUrl and filesize and has no
		// moduleSubInfos or paths.
		db.execSQL("CREATE TABLE " + ReadyInfoTable.TABLE_NAME + " ("
				+ ReadyInfoTable._ID + " INTEGER PRIMARY KEY,"
				+ ReadyInfoTable.PLAYINFO_TYPE + " INTEGER,"
				+ ReadyInfoTable.PLAYINFO_LOCALPATH + " TEXT,"
				+ ReadyInfoTable.PLAYINFO_DOWNLOADID + " TEXT,"
				+ ReadyInfoTable.PLAYINFO_LOADURL + " TEXT,"
				+ ReadyInfoTable.PLAYINFO_FILENAME + " TEXT,"
				+ ReadyInfoTable.PLAYINFO_STARTDATE + " TEXT,"
				+ ReadyInfoTable.PLAYINFO_EDNDATE + " TEXT,"
				+ ReadyInfoTable.PLAYINFO_ADVTYPYE + " INTEGER,"
				+ ReadyInfoTable.PLAYINFO_WORKID + " TEXT,"
				+ ReadyInfoTable.PLAYINFO_ORDERID + " TEXT,"
				+ ReadyInfoTable.PLAYINFO_MODULENAME + " TEXT,"
				+ ReadyInfoTable.PLAYINFO_MODELEID + " TEXT,"
				+ ReadyInfoTable.PLAYINFO_PLAYTIME + " INTEGER,"
				+ ReadyInfoTable.PLAYINFO_FILESIZE + " INTEGER,"
				+ ReadyInfoTable.PLAYINFO_MODELE_SEATS + " INTEGER,"
				+ ReadyInfoTable.PLAYINFO_WORKNAME + " TEXT,"
				+ ReadyInfoTable.PLAYINFO_INFOID + " TEXT" + ");");

		// Every version column here is TEXT, so SQL compares them as strings: "10" sorts before
		// "9".
		db.execSQL("CREATE TABLE " + OtherInfoTable.TABLE_NAME + " ("
				+ OtherInfoTable._ID + " INTEGER PRIMARY KEY,"
				+ OtherInfoTable.OTHER_ID + " TEXT,"
				+ OtherInfoTable.MODULE_VERSION_NUM + " TEXT,"
				+ OtherInfoTable.TAG_WALL_VERSION_NUM + " TEXT,"
				+ OtherInfoTable.TERMCONFIG_VERSION_NUM + " TEXT,"
				+ OtherInfoTable.PLAY_ORDER + " TEXT," + OtherInfoTable.ADV_VERSION_NUM + " TEXT" + ");");
	}

	/**
	 * oldVersion and newVersion are ignored. Every upgrade, from any version, wipes all four
	 * tables.
	 */
	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + AdvPlayInfoTable.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + ModulePlayInfoTable.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + ReadyInfoTable.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + OtherInfoTable.TABLE_NAME);
		// The drops must come first, because CREATE TABLE here has no IF NOT EXISTS and would fail
		// on an existing table.
		onCreate(db);
	}
}
