package com.branero.contentprovider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * DatabaseHelper builds adv_playinfo from these values, so changing one changes the schema and
 * needs a DATABASE_VERSION bump.
 */
public class AdvPlayInfoTable implements BaseColumns {
	public static final String TABLE_NAME = "adv_playinfo";

	public static final String AUTHORITY = "com.branero.tv.provider.advplayinfo";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/adv");
	/**
	 * Rows with the larger type value sort first.
	 */
	public static final String DEFAULT_SORT_ORDER = "type desc";
	public static final String PLAYINFO_WORKID = "workId";
	public static final String PLAYINFO_ADVTYPYE = "advType";
	public static final String PLAYINFO_ORDERID = "orderId";
	public static final String PLAYINFO_FILENAME = "filename";
	public static final String PLAYINFO_TYPE = "type";
	public static final String PLAYINFO_LOCALPATH = "localPath";
	public static final String PLAYINFO_PLAYTIME = "playTime";
	public static final String PLAYINFO_MODELE_SEATS = "module_seats";
	public static final String PLAYINFO_SUBINFOS = "moduleSubInfos";
	public static final String PLAYINFO_MODULENAME = "moduleName";
	public static final String PLAYINFO_MODELEID = "moduleId";
	public static final String PLAYINFO_STARTDATE = "startDate";
	public static final String PLAYINFO_EDNDATE = "endDate";
	public static final String PLAYINFO_PATHS = "paths";
	/**
	 * The string values are the stored column names. Constant spellings like EDNDATE and ADVTYPYE
	 * are only Java identifiers.
	 */
	public static final String PLAYINFO_WORKNAME = "work_name";
	public static final String PLAYINFO_INFOID = "info_id";
}
